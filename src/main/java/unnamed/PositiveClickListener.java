package unnamed;

import android.content.DialogInterface;

import com.ringdroid.RingdroidEditActivity;

public final class PositiveClickListener implements DialogInterface.OnClickListener{
	// Outer instance
    private RingdroidEditActivity activity;

    public PositiveClickListener(RingdroidEditActivity edit) {
            activity = edit;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
            RingdroidEditActivity.setDialogShowing(activity, false);
            RingdroidEditActivity.setFinishOnLoad(activity, true);
    }
}
