package unnamed;

import android.content.DialogInterface;

import com.ringdroid.RingdroidEditActivity;

public final class CancelDialogListener implements DialogInterface.OnCancelListener{
	// Outer instance
    private RingdroidEditActivity activity;

    public CancelDialogListener(RingdroidEditActivity edit) {
            activity = edit;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
            RingdroidEditActivity.setKeepGoing(activity, false);
            RingdroidEditActivity.setFinishOnLoad(activity, true);
    }
}
