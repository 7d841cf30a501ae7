/*
 * Click listener that hides the options menu and shows the sort menu, with the menu's width set to
 * fit the longest of its six labels.
 */
package unnamed;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;

public final class ShowSortMenuListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public ShowSortMenuListener(ListFileActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      ListFileActivity.getMenuView(this.activity).setVisibility(View.GONE);
      ViewGroup.LayoutParams layoutParams = ListFileActivity.getSortMenuView(this.activity).getLayoutParams();
      ListFileActivity listActivity = this.activity;
      String[] labels = new String[]{listActivity.getString(R.string.descending), listActivity.getString(R.string.ascending), listActivity.getString(R.string.sort_date), listActivity.getString(R.string.sort_duration), listActivity.getString(R.string.sort_name), listActivity.getString(R.string.sort_size)};
      // Length is judged by character count, starting from the first label, and a later label of
      // equal length does not replace it.
      String longest = labels[0];
      int i;
      for(i = 0; i < 6; ++i)
      {
         if(longest.length() < labels[i].length())
         {
            longest = labels[i];
         }
      }

      // Menu width fits the longest label plus 60dp
      float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, listActivity.getResources().getDisplayMetrics());
      // A new TextView supplies the default text size, and the Paint uses it to measure the chosen
      // label in pixels.
      TextView textView = new TextView(listActivity);
      Paint paint = new Paint();
      paint.setTextSize(textView.getTextSize());
      // Example: a 150px label plus 60dp at density 3 (180px) gives 330px. The width is set before
      // the menu becomes visible, so its first layout uses it.
      layoutParams.width = ((int)(paint.measureText(longest, 0, longest.length()) + padding));
      ListFileActivity.getSortMenuView(this.activity).setVisibility(View.VISIBLE);
   }
}
