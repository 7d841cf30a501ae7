/*
 * Text watcher on the file list search box. On every change it refilters, re-sorts and recounts
 * the list, and swaps the search and clear icons. Only onTextChanged does any work.
 */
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

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Sorting runs after filtering with the saved sort type, so the filtered rows keep that
        // order. The count is updated last, so it matches the filtered list.
        listActivity.adapter.filter(s.toString());
        listActivity.sortAdapter(SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(listActivity)));
        listActivity.updateTotalCount();
        // An empty query shows the search icon and hides the clear (X) icon.
        if (s.toString().equals("")) {
            ListFileActivity.getClearSearchButton(listActivity).setVisibility(View.GONE);
            ListFileActivity.getSearchButton(listActivity).setVisibility(View.VISIBLE);
        } else {
            ListFileActivity.getClearSearchButton(listActivity).setVisibility(View.VISIBLE);
            ListFileActivity.getSearchButton(listActivity).setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        //TODO: Do nothing
    }
}
