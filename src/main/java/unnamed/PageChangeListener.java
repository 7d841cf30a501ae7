/*
 * Keeps FilePlayActivity's current page and its two indicator dots in step with the ViewPager;
 * only page selection is handled, and the scroll callbacks are left empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.R;

/**
 * Remembers the page shown and lights the dot that belongs to it.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private FilePlayActivity activity;

    public PageChangeListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page is stored first, and the dot test reads it back through the getter.
        FilePlayActivity.setCurrentPage(activity, position);
        // The player's adapter gives one or two pages, so any position other than 0 is the second
        // page and lights the second dot.
        if (FilePlayActivity.getCurrentPage(activity) == 0) {
            FilePlayActivity.getFirstDot(activity).setImageResource(R.drawable.ic_dot_on);
            FilePlayActivity.getSecondDot(activity).setImageResource(R.drawable.ic_dot_off);
        } else {
            FilePlayActivity.getFirstDot(activity).setImageResource(R.drawable.ic_dot_off);
            FilePlayActivity.getSecondDot(activity).setImageResource(R.drawable.ic_dot_on);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
