/*
 * Handles a tap on a recording row. In selection mode it only flips the file's selected flag.
 * Otherwise it makes this row the highlighted one and stores its path on the activity. It then
 * clears the search, hides two layouts, sends the path to ServiceMediaPlayer and redraws. The path
 * is read by the position captured at bind time, before the search is cleared, so the index points
 * into the list as it stood when tapped. Bottom menus are hidden in both cases.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

final class ItemClickListener implements View.OnClickListener {
    private RecordingListAdapter manager;
    private int position;

    ItemClickListener(RecordingListAdapter manager, final int n) {
        this.manager = manager;
        this.position = n;
    }

    @Override
    public final void onClick(final View v) {
        if (this.manager.selectionMode) {
            RecordingListAdapter.fileList.get(this.position).selected = !RecordingListAdapter.fileList.get(this.position).selected;
            this.manager.notifyDataSetChanged();
        } else {
            RecordingListAdapter.selectedPosition = this.position;
            final ListFileActivity activity = (ListFileActivity) manager.activity;
            activity.currentFilePath = RecordingListAdapter.getFiles().get(position).file.getPath();
            activity.clearSearch();
            activity.slideLayout.setVisibility(View.GONE);
            activity.controlLayout.setVisibility(View.GONE);
            ServiceMediaPlayer.sendCommand(activity.listActivity, activity.currentFilePath, 1, -1);
            this.manager.notifyDataSetChanged();
        }
        ((ListFileActivity) manager.activity).hideBottomMenus();
    }
}
