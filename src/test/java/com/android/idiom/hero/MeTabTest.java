/*
 * Checks that the Me tab's buttons open their pages, and that the feedback page checks its text
 * and takes a picture. The first test takes the main activity's third fragment and clicks each
 * button through click. It then builds SimpleWebActivity from the privacy intent to check its
 * title, its loaded URL and how it handles a tapped link, and builds AboutActivity to check its
 * version text. The second test puts three inputs through FeedBackActivity's submit button. It
 * then answers its picture request with a PNG written to the cache directory and removes the
 * picture again.
 */
package com.android.idiom.hero;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.idiom.hero.ui.activity.AboutActivity;
import com.android.idiom.hero.ui.activity.FeedBackActivity;
import com.android.idiom.hero.ui.activity.SimpleWebActivity;
import com.android.idiom.hero.ui.activity.start.StarIdiomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.idiom.MeFragment;

import static com.android.idiom.hero.IdiomTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J6: the Me tab and its pages: starred list, feedback, about, privacy and terms. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Clicks the view with the given id under root and returns what nextStarted gives right after,
     * so each button's started intent is read before the next button is clicked.
     */
    private static Intent click(View root, int id) {
        root.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void j6MeTabOpensItsPages() {
        MainActivity main = main();
        // Lets the main loop run (idle from IdiomTests) before the tab's view is read.
        idle(100);
        // Index 2 is the third entry of main.fragments; getView stays null until that fragment has
        // created its view, so a fragment that has not been shown yet would fail here.
        View me = ((MeFragment) main.fragments.get(2)).getView();
        assertEquals(StarIdiomActivity.class.getName(), click(me, R.id.btn_collect).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), click(me, R.id.btn_feedback).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(me, R.id.btn_about).getComponent().getClassName());
        // The terms intent is kept because its URL extra is used again further down as the link
        // tapped inside the web page.
        Intent terms = click(me, R.id.btn_terms);
        assertEquals(main.getString(R.string.term_of_use_url), terms.getStringExtra("url"));
        Intent privacy = click(me, R.id.btn_privacy);
        assertEquals("隐私政策", privacy.getStringExtra("title"));

        // Building the activity from the privacy button's own intent hands it the same title and
        // URL extras that the button set.
        SimpleWebActivity web = Robolectric.buildActivity(SimpleWebActivity.class, privacy).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The WebView is read as the first child of the container, so the activity has to add it
        // there before anything else.
        android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.container)).getChildAt(0);
        assertEquals(main.getString(R.string.privacy_policy_url), shadowOf(view).getLastLoadedUrl());
        // A tapped link is loaded once, by the client, which tells the WebView it is handled.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, terms.getStringExtra("url")));
        assertEquals(terms.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // An intent with no extras makes SimpleWebActivity finish during setup.
        assertTrue(Robolectric.buildActivity(SimpleWebActivity.class,
                new Intent(main, SimpleWebActivity.class)).setup().get().isFinishing());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /** Under the start's host (native graphics), which decodes the picked file through its descriptor. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void j6FeedbackChecksTheTextAndTakesPictures() throws Exception {
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = f.findViewById(R.id.edit_feedback);
        // Each case pairs an input with the name of the string resource its toast should show:
        // blank text, three characters, and an 18-character text that is accepted.
        String[][] cases = {{"   ", "empty_feedback_hint"}, {"太短了", "input_content_too_short"},
                {"成语库的搜索很好用，希望多加一些成语", "feedback_success_hint"}};
        for (String[] c : cases) {
            text.setText(c[0]);
            f.findViewById(R.id.btn_submit).performClick();
            // The resource name is turned into an id at run time, so the toast is compared with
            // the text as the app's resources hold it.
            int id = f.getResources().getIdentifier(c[1], "string", f.getPackageName());
            assertEquals(f.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // The counter shows the last input's length over the 200 limit; the accepted text is 18
        // characters long, so it reads 18/200.
        assertEquals("18/200", ((TextView) f.findViewById(R.id.tv_feedback_count)).getText().toString());

        f.findViewById(R.id.btn_select_pic).performClick();
        // The picture request goes out as a start for a result, so it is read from that list, and
        // the same intent is passed back to receiveResult.
        Intent pick = shadowOf(f).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 4×4 PNG is written so that something decodable sits behind the file URI; the
        // native graphics mode lets the activity decode it.
        java.io.File png = new java.io.File(f.getCacheDir(), "pic.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(View.VISIBLE, f.findViewById(R.id.layout_img_1).getVisibility());
        assertNotNull(((android.widget.ImageView) f.findViewById(R.id.img_content_1)).getDrawable());
        // One picture fills only the first slot, so the second slot stays hidden.
        assertEquals(View.GONE, f.findViewById(R.id.layout_img_2).getVisibility());
        f.findViewById(R.id.btn_delete_pic_1).performClick();
        assertEquals(View.GONE, f.findViewById(R.id.layout_img_1).getVisibility());
    }
}
