package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener{
	// Outer instance
	private FilePlayActivity activity;
	
	public DismissDialogClickListener(FilePlayActivity playerActivity) {
		activity = playerActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FilePlayActivity.getWarningDialog(activity).dismiss();
	}

}
