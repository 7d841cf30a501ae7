/*
 * Click listener that toggles the options popup of the file list. When neither the options menu
 * nor the sort menu is shown, it sizes the options menu to its widest label and shows it.
 * Otherwise it hides both menus.
 */
package unnamed;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;

public final class OptionMenuToggleListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public OptionMenuToggleListener(ListFileActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      // If either menu is visible the popup counts as open, so one tap closes whichever menu is
      // showing.
      if(!ListFileActivity.getMenuView(this.activity).isShown() && !ListFileActivity.getSortMenuView(this.activity).isShown())
      {
         ViewGroup.LayoutParams layoutParams = ListFileActivity.getMenuView(this.activity).getLayoutParams();
         ListFileActivity listActivity = this.activity;
         String[] labels = new String[]{listActivity.getString(R.string.tv_delete_multi), listActivity.getString(R.string.tv_sort), listActivity.getString(R.string.query_hint)};
         // The longest label is chosen by character count, not by measured width, and on a tie the
         // earlier label is kept.
         String longest = labels[0];
         int i;
         for(i = 0; i < 3; ++i)
         {
            if(longest.length() < labels[i].length())
            {
               longest = labels[i];
            }
         }

         // Menu width fits the longest label plus 60dp
         float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, listActivity.getResources().getDisplayMetrics());
         // A throwaway TextView supplies the default text size, and the Paint uses that size to
         // measure the chosen label in pixels.
         TextView textView = new TextView(listActivity);
         Paint paint = new Paint();
         paint.setTextSize(textView.getTextSize());
         // Example: a label measuring 120px, plus 60dp at density 2 (120px), gives a width of
         // 240px. The cast drops any fraction.
         layoutParams.width = ((int)(paint.measureText(longest, 0, longest.length()) + padding));
         ListFileActivity.getMenuView(this.activity).setVisibility(View.VISIBLE);
      }
      else
      {
         ListFileActivity.getMenuView(this.activity).setVisibility(View.GONE);
         ListFileActivity.getSortMenuView(this.activity).setVisibility(View.GONE);
      }
   }
}
