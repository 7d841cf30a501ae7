/*
 * Background thread that decodes the activity's audio file with AudioFileLoader.load, reports
 * progress through the given ProgressCallback, and stores the result on the activity. Each path
 * dismisses the progress dialog. A null result posts an extension error message. A successful load
 * while isLoadingOf is true posts PostLoadTask. Otherwise the activity is finished. Exceptions
 * post a ReadErrorReporter.
 */
package unnamed;

import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

import java.util.Locale;

public final class SoundFileLoadThread extends Thread {
    final RingtoneEditActivity activity;
    private ProgressCallback task;

    public SoundFileLoadThread(RingtoneEditActivity activity, ProgressCallback task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            RingtoneEditActivity.setSoundFileOf(this.activity, AudioFileLoader.load(RingtoneEditActivity.getFileOf(this.activity).getAbsolutePath(), this.task));
            // A null result means the loader did not handle the file. The message is then built
            // from the file name's extension.
            if (RingtoneEditActivity.getSoundFileOf(this.activity) == null) {
                RingtoneEditActivity.getProgressDialogOf(this.activity).dismiss();
                // Example: memo.amr splits into memo and amr, so the message names amr. A name
                // with no dot, or a trailing dot as in memo., gives one part, because split drops
                // trailing empty strings.
                String[] parts = RingtoneEditActivity.getFileOf(this.activity).getName().toLowerCase(Locale.getDefault()).split("\\.");

                String message;
                if (parts.length < 2) {
                    message = this.activity.getResources().getString(R.string.no_extension_error);
                } else {
                    message = this.activity.getResources().getString(R.string.bad_extension_error) + " " + parts[parts.length - 1];
                }

                // The message is posted to the handler because this code runs on a worker thread.
                RingtoneEditActivity.getHandlerOf(this.activity).post(new UnsupportedExtensionReporter(this, message));
                return;
            }

            RingtoneEditActivity.getProgressDialogOf(this.activity).dismiss();
            // When isLoadingOf is false, the decoded file is not used further, and the activity is
            // finished below.
            if (RingtoneEditActivity.isLoadingOf(this.activity)) {
                RingtoneEditActivity.getHandlerOf(this.activity).post(new PostLoadTask(this));
                return;
            }

            this.activity.finish();
        } catch (Exception e) {
            // The dialog is dismissed here too, because the exception may have come before either
            // earlier dismiss.
            RingtoneEditActivity.getProgressDialogOf(this.activity).dismiss();
            e.printStackTrace();
            RingtoneEditActivity.getHandlerOf(this.activity).post(new ReadErrorReporter(this, e));
        }
    }
}
