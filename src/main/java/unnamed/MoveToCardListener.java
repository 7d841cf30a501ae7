/*
 * Closes the item dialog first, then starts a new FileMoveTask for the activity with a byte
 * argument of 0, run through execute with no parameters.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class MoveToCardListener implements View.OnClickListener {
    private ListFileActivity activity;


    public MoveToCardListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.itemDialog.dismiss();
        new FileMoveTask(this.activity, (byte) 0).execute(new Void[0]);
    }

}
