/*
 * Writes one or two ranges of the editor's sound file to a new file on a background thread. It
 * then reads the written file back, dismisses the progress dialog, posts a success notifier to the
 * editor's handler and broadcasts the path. Any exception along the way dismisses the dialog and
 * posts a write error reporter instead.
 */
package unnamed;

import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

import java.io.File;

/**
 * A thread that writes the edited audio of the audio editor to a file
 * in the background (See {@link RingtoneEditActivity}).
 * 
 */
public final class SaveAudioThread extends Thread {
	final RingtoneEditActivity activity;
	final String outPath;
	private int mode;	
	private int startPos;
	private int endPos;
	private int secondStart;
	private int secondEnd;
	final CharSequence titleText;
	final int duration;
	
	public SaveAudioThread(RingtoneEditActivity activity, int command, String foutfile, int fstartPos, int fendPos,
						int fsecondStart, int fsecondEnd,
						CharSequence ftitleText, int fduration) {
		this.activity = activity;
		this.outPath = foutfile;
		this.startPos = fstartPos;
		this.endPos = fendPos;
		this.titleText = ftitleText;
		this.duration = fduration;
		this.secondStart = fsecondStart;
		this.secondEnd = fsecondEnd;
		this.mode = command;
	}
	
	@Override
	public final void run()
	{
		// Write the new file
        File outFile = new File(outPath);
		try {	        
	        // Mode 1 writes two ranges and mode 2 writes them with the cut-fade writer. Any other
	        // mode writes nothing but still goes on to load the path.
	        switch(mode) {
    		case 0:
    			// Takes lengths, not end positions. For example, start 100 and end 350 pass a
    			// length of 250. The second range is given the same way.
    			RingtoneEditActivity.getSoundFileOf(activity).writeFile(outFile, startPos, endPos - startPos);
        		break;
    		case 1:
    			RingtoneEditActivity.getSoundFileOf(activity).writeFile(outFile, startPos, endPos - startPos, secondStart, secondEnd - secondStart);
    			break;
    		case 2:
    			RingtoneEditActivity.getSoundFileOf(activity).writeCutFadeFile(outFile, startPos, endPos - startPos, secondStart, secondEnd - secondStart);
    			break;
    		default: break;
	        }
    		
    		// The callback always returns true, so loading the output back runs to the end; a
    		// failure here goes to the catch like a write failure.
    		AudioFileLoader.load(outPath,
	        		new ContinueProgressCallback(this));
        	RingtoneEditActivity.getProgressDialogOf(activity).dismiss();
        	RingtoneEditActivity.getHandlerOf(activity).post(new SavedFileNotifier(this, outFile));
            UtilsFun.sendBroadcastFile(activity.mSelf, outFile.getPath());
        } catch (final Exception e) {
        	RingtoneEditActivity.getProgressDialogOf(activity).dismiss();
        	Exception altErr = e;
    		CharSequence finalMessage;
    		// Only an exception message exactly equal to this text gets the no-space message, and
    		// then no exception is passed on. Everything else becomes a write error carrying the
    		// exception.
    		if ("No space left on device".equals(e.getMessage()))
    		{
    			finalMessage = activity.getResources().getText(R.string.no_space_error);
				altErr = null;
    		} else {
    			finalMessage = activity.getResources().getText(R.string.write_error);
    		}
    		RingtoneEditActivity.getHandlerOf(activity).post(new WriteErrorReporter(this, finalMessage, altErr));
		}
	}
}
