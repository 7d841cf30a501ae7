/*
 * Toggles the list screen's search box on each click. A click either opens the box with focus and
 * the soft keyboard, or closes it. Either way, the search is then reset through ListFileActivity.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class ClearSearchClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public ClearSearchClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A focused search box is closed: focus cleared, text emptied and keyboard hidden.
        if (ListFileActivity.getSearchEdit(activity).isFocused()) {
            ListFileActivity.getSearchEdit(activity).clearFocus();
            // The text is emptied before the keyboard is hidden and before resetSearch runs, so
            // the box already holds no text when the reset happens.
            ListFileActivity.getSearchEdit(activity).setText("");
           ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ListFileActivity.getSearchEdit(activity).getWindowToken(), 0);
        } else {
            // SHOW_IMPLICIT asks for the keyboard as a hint, not as a forced request, so the
            // system may decline to show it.
            ListFileActivity.getSearchEdit(activity).requestFocus();
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(ListFileActivity.getSearchEdit(activity), InputMethodManager.SHOW_IMPLICIT);
        }
        // The list is refreshed whether search was opened or closed.
        ListFileActivity.resetSearch(activity);
    }
}
