/*
 * Opens the privacy policy page in any app that handles ACTION_VIEW for a web link.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.InfoActivity;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    private InfoActivity activity;
    public PrivacyPolicyClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("https://policy.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app matches, resolveActivity returns null and the tap is ignored, instead of
        // startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
