/*
 * Click listener that closes the options menu and toggles the search bar. An open bar loses focus,
 * hides the keyboard and is hidden. A closed bar is shown, focused and given the keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class SearchToggleListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public SearchToggleListener(ListFileActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      ListFileActivity.getMenuView(this.activity).setVisibility(View.GONE);
      if(ListFileActivity.getSearchLayout(this.activity).isShown())
      {
         ListFileActivity.getSearchEdit(this.activity).clearFocus();
         ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ListFileActivity.getSearchEdit(this.activity).getWindowToken(), 0);
         ListFileActivity.getSearchLayout(this.activity).setVisibility(View.GONE);
      }
      else
      {
         ListFileActivity.getSearchLayout(this.activity).setVisibility(View.VISIBLE);
         // requestFocus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT
         // marks the request as not an explicit user request.
         ListFileActivity.getSearchEdit(this.activity).requestFocus();
         ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(ListFileActivity.getSearchEdit(this.activity), InputMethodManager.SHOW_IMPLICIT);
      }
   }
}
