/*
 * Handler for save requests. Each message carries the name in obj and an output kind in arg1; the
 * kind is stored on the activity, then saveRingtoneOf is called with the name.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class SaveNameHandler extends Handler {
    private RingtoneEditActivity activity;

    public SaveNameHandler(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // obj must be a CharSequence, or the cast throws ClassCastException.
        CharSequence text = (CharSequence) message.obj;
        RingtoneEditActivity.setOutputKindOf(this.activity, message.arg1);
        RingtoneEditActivity.saveRingtoneOf(this.activity, text);
    }
}
