// Stand-in for a rating/feedback prompt library, which is not served. show() never prompts
// (returns false); sendEmail opens the mail chooser the way FeedbackClickListener does.
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welbevex.media.voice.recorder.pro.R;

public final class FeedbackHelper {

    /** Returns whether a prompt was shown: never. */
    public static boolean show(Context context, int mode, String address, String subject) {
        return false;
    }

    public static void sendEmail(Context context, String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            context.startActivity(Intent.createChooser(intent,
                    context.getResources().getString(R.string.settings_feed_back)));
        } catch (ActivityNotFoundException ex) {
            // No mail app: nothing happens.
        }
    }
}
