package com.welbevex.media.voice.recorder.pro;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;
import com.welbevex.media.voice.recorder.pro.wav.WAVRecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchEditorOnRecording {
    @Test
    public void run() throws Exception {
        for (int ext = 0; ext < 2; ext++) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(RecordScreenTest.PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecordScreenTest.setFreeBlocks(1 << 19);
        ShadowAudioRecord.setSource(new RecordScreenTest.ToneSource());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SoundRecorderPreferenceActivity.setExtension(app, ext);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_record_start).performClick();
        ShadowLooper.idleMainLooper();
        Intent svc = null;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().contains("RecorderService") || i.getComponent().getClassName().contains("WAVRecordService")) svc = i;
        }
        if (ext == 0) Robolectric.buildService(RecorderService.class, svc).create().startCommand(0, 0);
        else Robolectric.buildService(WAVRecordService.class, svc).create().startCommand(0, 0);
        MainActivity.cancelUpdateTimer();
        Thread.sleep(2500);
        System.out.println("SCRATCH during " + (ext == 0 ? RecorderService.getFilePath() : WAVRecordService.getFilePath()) + " " + new File(ext == 0 ? RecorderService.getFilePath() : WAVRecordService.getFilePath()).length());
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_record_start).performClick();
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        String path = ext == 0 ? RecorderService.getFilePath() : WAVRecordService.getFilePath();
        System.out.println("SCRATCH dir " + java.util.Arrays.toString(new File(path).getParentFile().list()));
        File[] fs = new File(path).getParentFile().listFiles();
        java.util.Arrays.sort(fs, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : fs) if (f.getName().endsWith(ext == 0 ? ".mp3" : ".wav")) { path = f.getPath(); break; }
        System.out.println("SCRATCH recorded " + path + " " + new File(path).length());
        Intent edit = new Intent("android.intent.action.EDIT", Uri.parse(path)).setClassName(app, RingtoneEditActivity.class.getName());
        RingtoneEditActivity ed = Robolectric.buildActivity(RingtoneEditActivity.class, edit).setup().get();
        for (int i = 0; i < 300 && !RingtoneEditActivity.getWaveformOf(ed).initialized; i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
        System.out.println("SCRATCH info: " + ((TextView) ed.findViewById(R.id.info)).getText() + " frames=" + RingtoneEditActivity.getSoundFileOf(ed).getNumFrames());
        int[] g = RingtoneEditActivity.getSoundFileOf(ed).getFrameGains();
        System.out.println("SCRATCH gains " + java.util.Arrays.toString(java.util.Arrays.copyOf(g, Math.min(20, g.length))));
        }
    }
}
