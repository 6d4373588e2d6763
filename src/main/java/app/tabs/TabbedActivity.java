/*
 * Activity base for a tabbed pager. Subclasses give the TabLayout and ViewPager ids, fill the
 * fragment list and supply one custom view per tab. onCreate passes the list to a TabPagerAdapter,
 * links the TabLayout to the pager and routes page selection to onPageSelected.
 */
package app.tabs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class TabbedActivity extends BaseActivity {
    public ViewPager pager;
    public List<Fragment> fragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list must exist before populateFragments fills it and before the adapter reads its
        // size.
        fragments = new ArrayList<>();
        TabLayout tabLayout = findViewById(getTabLayoutId());
        pager = findViewById(getPagerId());
        populateFragments(fragments);

        // With this behavior only the visible page is resumed; off-screen pages stay at most
        // started.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pager.setAdapter(tabPagerAdapter);
        PageChangeListener pageChangeListener = new PageChangeListener(this);
        pager.addOnPageChangeListener(pageChangeListener);
        // Creates one tab per adapter page; the loop below then swaps in custom views by index.
        tabLayout.setupWithViewPager(pager);
        // Keeps up to four pages on each side alive, so with five or fewer tabs no page view is
        // destroyed on switching.
        pager.setOffscreenPageLimit(4);

        // getTabAt returns null for an index without a tab, and such indexes are skipped.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                Fragment fragment = fragments.get(i);
                tab.setCustomView(getTabView(fragment));
            }
        }
        TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(pager);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    public abstract View getTabView(Fragment fragment);

    public abstract void populateFragments(List<Fragment> fragments);

    public abstract int getTabLayoutId();

    public abstract int getPagerId();

    /**
     * Hook called with the newly selected page index; it does nothing by default.
     */
    public void onPageSelected(int position) {

    }


}
