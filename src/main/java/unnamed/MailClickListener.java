/*
 * Click handler on the info screen that passes a fixed support address and the localized
 * title_mail subject to FeedbackHelper.sendEmail. The clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.InfoActivity;
import com.welbevex.media.voice.recorder.pro.R;

public final class MailClickListener implements View.OnClickListener {
    private InfoActivity activity;
    public MailClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String emailSubject = activity.getResources().getString(R.string.title_mail);
        FeedbackHelper.sendEmail(activity, "support@mail.example", emailSubject);
    }
}
