/*
 * Pager adapter that reads its pages directly from TabbedActivity.fragments. The list must be
 * filled before this adapter is attached, and each position is an index into it.
 */
package app.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public final TabbedActivity activity;

    public TabPagerAdapter(TabbedActivity activity, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException if position is not below the list size.
        return activity.fragments.get(position);
    }
}
