package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the player. Mode 2 (list mode) shows the file details and the playlist; any other mode
 * shows the details only. The details are page 0 in every mode.
 */
public final class FilePagerAdapter extends FragmentPagerAdapter {
    public int mode;

    public FilePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return FileDetailFragment.newInstance();
        }
        return ListFileFragment.newInstance();
    }

    @Override
    public int getCount() {
        return mode == 2 ? 2 : 1;
    }
}
