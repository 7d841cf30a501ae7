/*
 * Records from the microphone on its own thread and writes PCM to a file behind a WAV header. At
 * the end it renames the file from `.temp` to `.wav`. It loops while the shared AudioRecorder
 * state is 2 (reading) or 3 (sleeping in 100 ms steps). Each buffer is written little-endian and
 * also posted to the UI thread for the visualizer. Failures set the state to -2 or post a stop
 * notification and a broadcast. The finally block always releases the AudioRecord and finalizes
 * the file.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.android.misoundrecorder.MicOccupiedException;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RecordingThread extends Thread {
  private int bufferSize;
  private int sampleRate;
  private int channelConfig;
  private int audioFormat;
  private long maxSize;
  private String filePath;
  private AudioRecord audioRecord;
  private AudioRecorder recorder;

  public RecordingThread(AudioRecorder recorder, String filePath, int state, int sampleRate,
      int channelConfig, int audioFormat, long maxFileSize) {
    this.recorder = recorder;
    this.filePath = filePath;
    // getMinBufferSize returns a size in bytes, but run() uses it as a count of shorts for both
    // the sample array and the read size.
    this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    this.audioRecord =
        new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat,
            bufferSize);
    this.sampleRate = sampleRate;
    this.channelConfig = channelConfig;
    this.audioFormat = audioFormat;
    this.maxSize = maxFileSize;
  }

  public final void run() {
    DataOutputStream dataOutputStream = null;
    short[] samples = new short[bufferSize];
    // Any channel config other than CHANNEL_IN_MONO counts as two channels, and only
    // ENCODING_PCM_8BIT gives 8 bits. These values go into the WAV header only.
    short numChannels = (short) (channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2);
    short bitsPersample = (short) (AudioFormat.ENCODING_PCM_8BIT == audioFormat ? 8 : 16);
    try {
      audioRecord.startRecording();
      // Opening the stream truncates an existing file at this path.
      dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filePath)));
      long totalAudioSamplesBytes = 0L;
      int state = recorder.state.get();
      RecordingThread.this.recorder.state.getAndSet(state);
      WavHeaderAndGuideHelper.writeWavHeader(new WavFormat(sampleRate, numChannels, bitsPersample), filePath);
      // Reserves 44 bytes, the size of a standard WAV header, so samples start after it. The
      // header is written again over this area once the stream is closed.
      dataOutputStream.write(new byte[44]);
      // State 2 is recording, state 3 is paused.
      for (int i = 0, samplesRead;
          state == 2 || state == 3; state = recorder.state.getAndSet(recorder.state.get())) {
        if (state == 3) {
          // A pause only sleeps. If interrupted here, the thread ends through the
          // InterruptedException branch with state -2.
          sleep(100L);
        } else {
          samplesRead = audioRecord.read(samples, 0, bufferSize);
          if (samplesRead <= 0) {
            // A non-positive result on the very first read is taken as the mic being held
            // elsewhere. The stream is closed and the error handler posts a conflict broadcast.
            // Later failures just end the loop and finish the file normally.
            if (i == 0) {
              Log.d("RecorderService", "lan dau tien");
              MicOccupiedException micOccupied = new MicOccupiedException("mic occupied by another app");
              dataOutputStream.close();
              throw micOccupied;
            } else {
              break;
            }
          }
          i++;
          // Posts the same array that the next read overwrites, so the UI may see newer samples
          // than this pass wrote.
          MainActivity.getInstance().runOnUiThread(new SamplesPostRunnable(this, samples));
          for (int j = 0; j < samplesRead; ++j) {
            // Writes low byte then high byte, which is the little-endian order WAV uses. Sample
            // 0x1234 becomes 0x34, 0x12.
            dataOutputStream.writeByte(samples[j] & 255);
            dataOutputStream.writeByte((samples[j] >> 8) & 255);
          }
          // Counts the bytes written, two per sample, and stops once one more buffer would pass
          // maxSize.
          totalAudioSamplesBytes += samplesRead * 2;
          // Example: with bufferSize 4096 and maxSize 2147483648, recording stops once
          // totalAudioSamplesBytes exceeds 2147475456. This leaves room for one more full buffer.
          if ((totalAudioSamplesBytes + bufferSize * 2) > maxSize) {
            Log.d(AudioRecorder.TAG, "Max file size has been reached. Stopping recording thread.");
            // Setting -1 makes the loop update read -1 and exit after this pass.
            RecordingThread.this.recorder.state.getAndSet(-1);
            new Thread(new RecorderCleanupTask(RecordingThread.this.recorder, (byte) 0)).run();
          }
        }
      }
      if (audioRecord != null) {
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
      }

    } catch (IOException ioex) {
      // IOException from opening or writing the file marks failure. Unless the user keeps
      // notifications, it posts an auto-cancelling "stopped" notification, then broadcasts
      // BROADCAST_STOP.
      recorder.state.getAndSet(-2);
      if (!SoundRecorderPreferenceActivity.getKeepNotification(recorder.context)) {
        NotificationManager mNotMgr = (NotificationManager)
                recorder.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent ni = new Intent(Intent.ACTION_VIEW);
        ni.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(
                recorder.context, 0, ni, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationBuilder(recorder.context).
                setContentIntent(pi).
                setSmallIcon(R.drawable.recordhot_48)
                .setTicker(recorder.context.getString(R.string.notification_stopped))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(recorder.context.getString(R.string.app_name))
                .setContentText(recorder.context.getString(R.string.notification_stopped)).build();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        mNotMgr.notify(RecorderService.NOTIFICATION_ID, n);
      }
      recorder.context.sendBroadcast(new Intent(RecorderService.BROADCAST_STOP));
      ioex.printStackTrace();
    } catch (InterruptedException iex) {
      // Only the pause sleep can raise this. No notification or broadcast is sent.
      recorder.state.getAndSet(-2);
      Log.d(AudioRecorder.TAG, "InterruptedException occurred for audioFile: " + filePath);
    } catch (IllegalStateException isex) {
      // AudioRecord throws IllegalStateException, for example on startRecording when it failed to
      // initialize. The state is left as it was, and a conflict broadcast is sent.
      if (!SoundRecorderPreferenceActivity.getKeepNotification(recorder.context)) {
        NotificationManager mNotMgr = (NotificationManager)
                recorder.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent ni = new Intent(Intent.ACTION_VIEW);
        ni.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(
                recorder.context, 0, ni, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationBuilder(recorder.context).
                setContentIntent(pi).
                setSmallIcon(R.drawable.recordhot_48)
                .setTicker(recorder.context.getString(R.string.notification_stopped))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(recorder.context.getString(R.string.app_name))
                .setContentText(recorder.context.getString(R.string.notification_stopped)).build();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        mNotMgr.notify(RecorderService.NOTIFICATION_ID, n);
      }
      recorder.context.sendBroadcast(new Intent(RecorderService.BROADCAST_CONFLICT));
      isex.printStackTrace();
    } catch (MicOccupiedException moex) {
      if (!SoundRecorderPreferenceActivity.getKeepNotification(recorder.context)) {
        NotificationManager mNotMgr = (NotificationManager)
                recorder.context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent ni = new Intent(Intent.ACTION_VIEW);
        ni.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(
                recorder.context, 0, ni, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationBuilder(recorder.context).
                setContentIntent(pi).
                setSmallIcon(R.drawable.recordhot_48)
                .setTicker(recorder.context.getString(R.string.notification_stopped))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(recorder.context.getString(R.string.app_name))
                .setContentText(recorder.context.getString(R.string.notification_stopped)).build();

        n.flags = Notification.FLAG_AUTO_CANCEL;
        mNotMgr.notify(RecorderService.NOTIFICATION_ID, n);
      }
      recorder.context.sendBroadcast(new Intent(RecorderService.BROADCAST_CONFLICT));
      moex.printStackTrace();
    } finally {
      // Runs on every exit path. The normal path has already released and nulled the recorder, so
      // this only acts after an exception.
      if (audioRecord != null) {
        // stop throws for a recorder that never initialized, as when startRecording failed.
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
          audioRecord.stop();
        }
        audioRecord.release();
        audioRecord = null;
      }
      try {
        if (dataOutputStream != null) {
          dataOutputStream.flush();
          dataOutputStream.close();
          // The header is rewritten after close so it can reflect the final file. After a mic
          // conflict the stream was already closed.
          WavHeaderAndGuideHelper.writeWavHeader(new WavFormat(sampleRate, numChannels, bitsPersample), filePath);
          File pcmFile = new File(filePath);
          // Only the `.temp` part of the path is swapped. A path without it maps to itself.
          String wavFilePath = filePath.replace(".temp", ".wav");
          File wavFile = new File(wavFilePath);
          // A failed rename leaves the file under its temporary name and marks the session failed
          // with -2.
          if (!pcmFile.renameTo(wavFile)) {
            Log.e(AudioRecorder.TAG, "Jordan: PCM file was not renamed.");
            RecordingThread.this.recorder.state.getAndSet(-2);
          }
        }
      } catch (IOException ioex) {
        ioex.printStackTrace();
        RecordingThread.this.recorder.state.getAndSet(-2);
      }
    }
  }

  /**
   * Splits each short into its low byte then its high byte, giving an array twice the input
   * length. The bigEndian argument does not change the order.
   */
  static byte[] toByteArray(short[] data, boolean bigEndian) {
    byte[] buffer = new byte[data.length * 2];
    for (int i = 0; i < data.length; i++) {
      byte b1 = (byte) (data[i] & 255);
      byte b2 = (byte) ((data[i] >> 8) & 255);
      buffer[i * 2 + 0] = b1;
      buffer[i * 2 + 1] = b2;
    }
    return buffer;
  }
}
