/*
 * Forwards ViewPager page selection to TabbedActivity.onPageSelected, where position indexes the
 * activity's fragments list. Scroll callbacks are ignored; TabbedActivity registers one of these
 * in onCreate.
 */
package app.tabs;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final TabbedActivity activity;

    public PageChangeListener(TabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
