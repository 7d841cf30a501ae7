/*
 * Handles a tap on a recording row by sending the tapped position, then the file path, to
 * FilePlayActivity as messages 29 and 30.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The fragment argument is not kept.
     */
    FileItemClickListener(ListFileFragment listFileFragment) {
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The path comes from RecordingListAdapter's static fileList at the tapped position, so
        // that list must be in the same order as the rows shown.
        String path = RecordingListAdapter.fileList.get(position).file.getPath();
        FilePlayActivity.sendHandlerMessage(29, position);
        FilePlayActivity.sendPathMessage(30, path);
    }
}
