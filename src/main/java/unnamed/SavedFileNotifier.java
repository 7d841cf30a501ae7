package unnamed;

import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

import java.io.File;

/**
 * Runnable that is executed when a file has been saved from the audio editor onto the
 * file system successfully (See {@link RingtoneEditActivity}).
 *
 */
final class SavedFileNotifier implements Runnable {
	private SaveAudioThread thread;
	private File file;
	
	/**
	 * Keeps the save thread so its title, path and duration can be passed to finishSaveOf.
	 */
	SavedFileNotifier(SaveAudioThread thread,
			File file) {
		this.thread = thread;
		this.file = file;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Any Throwable from finishSaveOf is printed and reported as a write error, so it never
		// propagates out of the handler's run.
		try {
			RingtoneEditActivity.finishSaveOf(thread.activity,
					thread.titleText,
		            thread.outPath,
		            file,
		            thread.duration
		    );
		} catch (Throwable thrown) {
			thrown.printStackTrace();
			RingtoneEditActivity.showErrorOf(thread.activity, "WriteError",
					thread.activity.getResources().getText(R.string.write_error), null);
		}
	}
}
