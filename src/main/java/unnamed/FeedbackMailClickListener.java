/*
 * Opens a chooser of mail apps with a feedback message already filled in: a fixed recipient, a
 * subject from string resources and an empty body.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class FeedbackMailClickListener implements View.OnClickListener {
    private SettingActivity activity;

    public FeedbackMailClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle mailto.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:feedback@recorder.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.title_mail));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            // The chooser title also comes from resources. An ActivityNotFoundException is caught
            // and dropped, so the click then ends with no message to the user.
            this.activity.startActivity(Intent.createChooser(emailIntent, this.activity.getResources().getString(R.string.settings_feed_back)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
