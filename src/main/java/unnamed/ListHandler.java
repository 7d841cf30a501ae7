/*
 * Handler for the file list screen that acts on two message codes. Code 0 hands playback
 * completion to the activity. Code 1 shows and animates the player controls, refreshes the list,
 * sends a command to ServiceMediaPlayer and turns the playback flag on. Messages that arrive after
 * the activity is destroyed are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

public final class ListHandler extends Handler {
    private ListFileActivity activity;

    public ListHandler(ListFileActivity listFileActivity) {
        this.activity = listFileActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Delayed messages can arrive after the activity is gone. This check keeps them from
        // touching its views.
        if (!ListFileActivity.wasDestroyed(this.activity)) {
            switch (message.what) {
                // 0: the track ended
                case 0:
                    ListFileActivity.onPlaybackCompleted(this.activity);
                    break;
                case 1:

                    // Both the top bar and the player bar must be visible before
                    // the slide-in animation starts.
                    ListFileActivity.getSlideLayout(this.activity).setVisibility(View.VISIBLE);
                    ListFileActivity.getControlLayout(this.activity).setVisibility(View.VISIBLE);
                    // Only the control layout is animated. The slide layout just becomes visible.
                    Animation animation = AnimationUtils.loadAnimation(ListFileActivity.getContext(this.activity), R.anim.right_to_left_top_list);
                    // start animation
                    ListFileActivity.getControlLayout(this.activity).startAnimation(animation);
                    // update states of file list
                    ListFileActivity.showPlaybackControls(this.activity);
                    // update list adapter
                    this.activity.adapter.notifyDataSetChanged();
                    // Command 6 with -1 goes out after the list refresh and before the flag is
                    // set.
                    ServiceMediaPlayer.sendCommand(ListFileActivity.getContext(this.activity), null, 6, -1);
                    // update playback flag
                    PlaybackFlag.setEnabled(true);

                    break;
                // Any other what value is ignored.
                default:
                    break;
            }
        }
    }
}
