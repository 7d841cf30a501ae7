/*
 * Runs when playback ends. It sets the shared completion flag, then sends one message to the list
 * screen if it is visible, or otherwise to the play screen.
 */
package unnamed;

import android.media.MediaPlayer;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        ServiceMediaPlayer.playbackCompleted = true;
        if (ServiceMediaPlayer.isListVisible) {
            ListFileActivity.sendMessage(0, -1);
            return;
        }
        FilePlayActivity.sendHandlerMessage(0, -1);
    }
}
