package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class SearchTextWatcher implements TextWatcher {
    private ListFileActivity listActivity;
    public SearchTextWatcher(ListFileActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //TODO: Do nothing
    }

    /**
     * Order matters: filter on the new query, reapply the stored sort type to the filtered items,
     * then refresh the list.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listActivity.adapter.filter(s.toString());
        listActivity.updateSortType(SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getPrefsContext(listActivity)));
        listActivity.refreshList();
        // An empty query shows the list and hides the empty view.
        if (s.toString().equals("")) {
            ListFileActivity.getEmptyView(listActivity).setVisibility(View.GONE);
            ListFileActivity.getListView(listActivity).setVisibility(View.VISIBLE);
        } else {
            ListFileActivity.getEmptyView(listActivity).setVisibility(View.VISIBLE);
            ListFileActivity.getListView(listActivity).setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        //TODO: Do nothing
    }
}
