/*
 * Tabbed home screen that gives its base class a layout, the ids of the tab layout and pager,
 * three fragments and a tab view for each fragment. The game tab gets a pale yellow status bar,
 * which is also set at creation. Creation also clears the app's first-start flag in MMKV.
 */
package com.android.idiom.hero;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.mmkv.MMKV;

import java.util.List;

import app.idiom.MeFragment;
import app.idiom.IdiomGameFragment;
import app.idiom.IdiomSearchFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import statusbar.StatusBarHelper;
import app.core.common.data.config.store.AppConfigStore;
import app.tabs.TabbedActivity;

public final class MainActivity extends TabbedActivity {
    /** True once the splash has finished: SplashActivity opens this screen after its last step. */
    public boolean isSplashFinished = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public int getTabLayoutId() {
        return R.id.tab_layout;
    }

    @Override
    public int getPagerId() {
        return R.id.vp;
    }

    @Override
    @SuppressLint({"UseCompatLoadingForDrawables"})
    @NotNull
    public View getTabView(@Nullable Fragment item) {
        // Inflated with a null parent, so the item root's layout params are not applied until the
        // caller attaches the view.
        View itemView = LayoutInflater.from(this).inflate(R.layout.main_tablayout_item, null);
        TextView tabName = itemView.findViewById(R.id.tv_tab_name);
        ImageView tabIcon = itemView.findViewById(R.id.tv_tab_icon);
        // Label and icon depend on the fragment's type; a null or unknown fragment gets the
        // inflated item with its defaults.
        if (item instanceof IdiomGameFragment) {
            tabName.setText(this.getResources().getString(R.string.guess_idiom));
            tabIcon.setBackground(this.getResources().getDrawable(R.drawable.main_tab_guess_idiom));
        } else if (item instanceof IdiomSearchFragment) {
            tabName.setText(this.getResources().getString(R.string.idiom_storage));
            tabIcon.setBackground(this.getResources().getDrawable(R.drawable.main_tab_idiom_storage));
        } else if (item instanceof MeFragment) {
            tabName.setText(this.getResources().getString(R.string.about_me));
            tabIcon.setBackground(this.getResources().getDrawable(R.drawable.main_tab_me));
        }

        return itemView;
    }

    /**
     * The order of the adds sets the tab order: game at index 0, then search, then me. A null list
     * is left untouched.
     */
    @Override
    public void populateFragments(@Nullable List<Fragment> fragments) {
        if (fragments != null) {
            fragments.add(new IdiomGameFragment());
        }

        if (fragments != null) {
            fragments.add(new IdiomSearchFragment());
        }

        if (fragments != null) {
            fragments.add(new MeFragment());
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Only the game tab recolors the status bar; other positions keep whatever color was set
        // last. The position must be a valid index into fragments.
        if (this.fragments.get(position) instanceof IdiomGameFragment) {
            StatusBarHelper.setColor(this, Color.parseColor("#FFEFBD"), true);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV mmkv = AppConfigStore.INSTANCE.getMmkv();
        // The default of true makes a missing key count as a first start. False is written only
        // when true was read, so later launches skip the write.
        if (mmkv.decodeBool("is_app_first_start", true)) {
            mmkv.encode("is_app_first_start", false);
        }

        // Same color that onPageSelected sets for the game tab, which populateFragments places
        // first.
        StatusBarHelper.setColor(this, Color.parseColor("#FFEFBD"), true);
    }

}
