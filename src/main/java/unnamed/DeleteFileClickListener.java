/*
 * Shows a custom confirmation dialog naming the file at FilePlayActivity.currentPath, and only
 * when that file exists on disk. Its OK button gets a ConfirmDeleteClickListener carrying this
 * listener, the File and the dialog; that listener reads the activity field back through this
 * object. Cancel gets a CancelDialogClickListener that only dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.R;

import java.io.File;

/**
 * Asks for confirmation before deleting the current file.
 *
 */
public final class DeleteFileClickListener implements View.OnClickListener{
	// Outer instance
	final FilePlayActivity activity;

	public DeleteFileClickListener(FilePlayActivity playerActivity) {
		activity = playerActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// currentPath is read at click time, so the dialog targets whichever file the player shows
		// at that moment.
		final File file = new File(FilePlayActivity.currentPath);
		if (file.exists()) {
			final String strName = file.getName();
	        final Dialog dialog = new Dialog(FilePlayActivity.getPlayerActivity(activity));
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // A transparent window background means only the inflated layout is drawn.
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
	        dialog.setContentView(R.layout.dialog_delete_a_file);
	        TextView txtFile = (TextView) dialog.findViewById(R.id.name_file);
	        txtFile.setText(strName);
	        TextView btnDelete = (TextView) dialog.findViewById(R.id.btn_ok);
	        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
	        btnDelete.setOnClickListener(new ConfirmDeleteClickListener(this, file, dialog));
	        btnCancel.setOnClickListener(new CancelDialogClickListener(this, dialog));
	        dialog.show();
		}
	}
}
