/*
 * Background thread that prepares audio playback for the editor. It first stores the
 * subset-playback flag, computed by EditorPlaybackInfo.canSubset from the activity's private
 * preferences. It then builds a MediaPlayer on the activity's file on the music stream, prepares
 * it synchronously and hands it to the activity. Read errors go to the UI thread through the
 * activity's handler.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

import java.io.IOException;

public final class MediaPlayerLoadThread extends Thread {
    final RingtoneEditActivity activity;


    public MediaPlayerLoadThread(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.setCanSubsetOf(this.activity, EditorPlaybackInfo.canSubset(this.activity.getPreferences(Context.MODE_PRIVATE)));
        System.out.println("Seek test done, creating media player.");

        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(RingtoneEditActivity.getFileOf(this.activity).getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks until the player is ready, which is why this work runs on a separate
            // thread.
            player.prepare();
            // The player is stored only after prepare has succeeded.
            RingtoneEditActivity.setPlayerOf(this.activity, player);
        } catch (IOException e) {
            // On IOException the player is released, never stored. The error is reported through
            // the handler.
            player.release();
            RingtoneEditActivity.getHandlerOf(this.activity).post(new ReadErrorRunnable(this, e));
        }
    }
}
