package unnamed;

import android.telephony.PhoneStateListener;

import com.welbevex.media.voice.recorder.pro.wav.WAVRecordService;

/**
 * Phone state listener for the record service; call state changes are ignored.
 */
public final class CallStateListener extends PhoneStateListener {
	/**
	 * The service is not stored, and call state changes are ignored, so registering this listener
	 * has no effect on recording.
	 */
	public CallStateListener(WAVRecordService service) {}
		
	/* (non-Javadoc)
	 * @see android.telephony.PhoneStateListener#onCallStateChanged(int, java.lang.String)
	 */
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {}
}
