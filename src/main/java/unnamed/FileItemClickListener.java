package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    FileItemClickListener(ListFileFragment listFileFragment) {
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position indexes RecordingListAdapter.fileList directly, so it must fall
        // within that list and follow its order.
        String str = RecordingListAdapter.fileList.get(i).file.getPath();
        FilePlayActivity.sendHandlerMessage(29, i);
        FilePlayActivity.sendPathMessage(30, str);
    }
}
