package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.InfoActivity;
import com.welbevex.media.voice.recorder.pro.R;

public final class FeedbackClickListener implements View.OnClickListener {
    private InfoActivity activity;
    public FeedbackClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the choice to email apps. The chooser lets the user
     * pick one.
     */
    @Override
    public void onClick(View view) {
        // Create the base intent.

        Intent baseIntent = new Intent(Intent.ACTION_SENDTO);
        // Add the data uri for the email intent type with the address for the base case.
        baseIntent.setData(Uri.parse("mailto:support@mail.example"));
        baseIntent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getResources().getString(R.string.title_mail));
        // Make the call to the chooser.
        try {
            // If no app handles the intent, the exception is swallowed, so the click simply does
            // nothing.
            activity.startActivity(Intent.createChooser(baseIntent,
                    activity.getResources().getString(R.string.settings_feed_back)));
        } catch (ActivityNotFoundException ex) {
            // Don't know how to handle this. Ignore.
        }
    }
}
