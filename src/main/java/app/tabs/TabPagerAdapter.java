package app.tabs;

import androidx.fragment.app.l1IIl11I1_2;
import androidx.fragment.app.lII1l11_2;

public class TabPagerAdapter extends l1IIl11I1_2 {
    public final TabbedActivity activity;

    public TabPagerAdapter(TabbedActivity activity, lII1l11_2 fm, int behavior) {
        super(fm, behavior);
        this.activity = activity;
    }

    @Override
    public int lIllI1l11I() {
        // The page count always follows the activity's fragments list, read at call time.
        return activity.fragments.size();
    }
}
