package unnamed;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class ListAdListener extends AdEventListener {
    private ListFileActivity listActivity;
    public ListAdListener(ListFileActivity activity) {
        this.listActivity = activity;
    }

    /**
     * When an ad closes, the activity decides again whether the ad area should show.
     */
    @Override
    public void onAdClosed() {
        ListFileActivity.refreshAdVisibility(listActivity);
    }
}
