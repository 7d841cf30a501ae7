package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class CopyToCardListener implements View.OnClickListener {
    private ListFileActivity activity;


    public CopyToCardListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The options dialog closes before the task starts, so it is not left open over it.
        this.activity.itemDialog.dismiss();
        new FileCopyTask(this.activity, (byte) 0).execute(new Void[0]);
    }

}
