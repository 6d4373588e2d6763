/*
 * Follows a first start from SplashActivity's privacy dialog to MainActivity's three tabs, and the
 * path where the user disagrees and quits. The first test opens the policy link, goes through
 * disagree, stay and agree, and lets the splash's wait run out. It then reads the tab names and
 * builds a second splash to check that a later start skips the dialog. The second test checks that
 * quitting finishes the splash and starts nothing.
 */
package com.android.idiom.hero;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.android.idiom.hero.ui.activity.SimpleWebActivity;
import com.android.idiom.hero.ui.activity.SplashActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.common.data.config.store.AppConfigStore;

import static com.android.idiom.hero.IdiomTests.*;
import static org.junit.Assert.*;

/** J1: the start, from SplashActivity to MainActivity's three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void j1FirstStartShowsPrivacyThenOpensTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View dialog = splash.findViewById(R.id.dialog_privacy_explanation);
        assertEquals(View.VISIBLE, dialog.getVisibility());

        TextView hint = splash.findViewById(R.id.tv_privacy_hint);
        CharSequence text = hint.getText();
        // The hint's text has to be a Spanned holding exactly two clickable spans; the second one
        // opens the privacy policy page.
        ClickableSpan[] spans = ((android.text.Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[1].onClick(hint);
        Intent web = nextStarted();
        assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(splash.getString(R.string.privacy_policy_url), web.getStringExtra("url"));

        // Disagree shows the retain card and stay goes back to the description card, all inside
        // the same dialog.
        splash.findViewById(R.id.btn_disagree).performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.card_retain).getVisibility());
        splash.findViewById(R.id.btn_stay).performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.card_description).getVisibility());

        splash.findViewById(R.id.btn_agree).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        // The splash moves on only after its delay, so the loop is run for 3 s before checking
        // that it finished and started MainActivity.
        idle(3000);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitDataReady();

        MainActivity main = main();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        String[] names = {"猜成语", "成语库", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_name)).getText());
        }
        assertTrue(main.isSplashFinished);

        // A later start skips the privacy dialog and goes on to MainActivity.
        assertFalse(AppConfigStore.INSTANCE.getMmkv().decodeBool("is_app_first_start", true));
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.dialog_privacy_explanation).getVisibility());
        idle(3000);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void j1DisagreeThenQuitCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_disagree).performClick();
        splash.findViewById(R.id.btn_quit).performClick();
        assertTrue(splash.isFinishing());
        // Even 3 s after quitting, no activity has been started.
        idle(3000);
        assertNull(nextStarted());
        waitDataReady();
    }
}
