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
		final File file = new File(FilePlayActivity.currentPath);
		if (file.exists()) {
			final String strName = file.getName();
	        final Dialog d = new Dialog(FilePlayActivity.getPlayerActivity(activity));
	        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
	        d.setContentView(R.layout.dialog_delete_a_file);
	        TextView txtFile = (TextView) d.findViewById(R.id.name_file);
	        txtFile.setText(strName);
	        TextView btnDelete = (TextView) d.findViewById(R.id.btn_ok);
	        TextView btnCancel = (TextView) d.findViewById(R.id.btn_cancel);
	        btnDelete.setOnClickListener(new ConfirmDeleteClickListener(this, file, d));
	        btnCancel.setOnClickListener(new CancelDialogClickListener(this, d));
	        d.show();
		}
	}
}
