/*
 * Handles a tap on a row's checkbox. In selection mode it flips that file's selected flag and
 * redraws, so the background and checkbox follow the flag. Outside selection mode it does nothing.
 */
package unnamed;

import android.view.View;

final class ItemCheckClickListener implements View.OnClickListener {
    private RecordingListAdapter manager;
    private int position;

    ItemCheckClickListener(RecordingListAdapter manager, final int n) {
        this.manager = manager;
        this.position = n;
    }

    @Override
    public final void onClick(final View view) {
        if (this.manager.selectionMode) {
            RecordingListAdapter.fileList.get(this.position).selected = !RecordingListAdapter.fileList.get(this.position).selected;
            this.manager.notifyDataSetChanged();
        }
    }
}
