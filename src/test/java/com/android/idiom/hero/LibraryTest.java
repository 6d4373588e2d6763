/*
 * Robolectric tests for the idiom library, the second tab of MainActivity, using the IdiomTests
 * helpers. The first test loads the data before starting the activity, then checks paging in steps
 * of 20, keyword search and back, opening the details screen with a sticky list, and a one-page
 * guide. The second test starts without data and checks that the error view gives way to the first
 * page once the data is loaded.
 */
package com.android.idiom.hero;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.idiom.hero.dao.bean.Idiom;
import com.android.idiom.hero.ui.activity.start.IdiomDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.event.AppEvent;
import app.idiom.GuideBinder;
import app.idiom.IdiomSearchFragment;
import cardstack.CardStackConfig;
import event.DownloadEvent;
import guide.GuideBuilder;

import static com.android.idiom.hero.IdiomTests.*;
import static org.junit.Assert.*;

/** J3: the idiom library tab, paged, searched, and opening the details. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Search is triggered through the IME search action on the query field, as the keyboard would.
     */
    private static void search(IdiomSearchFragment f, String keyWord) {
        EditText query = f.view.findViewById(R.id.edit_query);
        query.setText(keyWord);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void j3ListPagesSearchesAndOpensDetails() {
        // The data is loaded before MainActivity starts, so the tab opens on a first page of 20.
        loadData();
        MainActivity main = main();
        idle(100);
        IdiomSearchFragment f = (IdiomSearchFragment) main.fragments.get(1);
        assertEquals(20, f.idioms.size());

        RecyclerView list = f.view.findViewById(R.id.rv_idiom_list);
        // Scrolling to the last adapter item asks for the next page, so 20 becomes 40.
        list.scrollToPosition(f.adapter.getItemCount() - 1);
        idle(100);
        assertEquals(40, f.idioms.size());
        // The last, short page ends the paging: the footer goes and no more pages are asked for.
        for (int size = 0; size != f.idioms.size(); idle(100)) {
            size = f.idioms.size();
            list.scrollToPosition(f.adapter.getItemCount() - 1);
        }
        assertEquals(f.idioms.size(), f.adapter.getItemCount());

        // Every result contains the searched character, and there are more than three of them.
        search(f, "心");
        assertTrue(f.idioms.size() > 3);
        for (Idiom idiom : f.idioms) assertTrue(idiom.getWord().contains("心"));
        assertEquals(View.VISIBLE, f.view.findViewById(R.id.btn_search_back).getVisibility());

        // A search with no match keeps the results shown and says so.
        int shown = f.idioms.size();
        search(f, "没有这个");
        assertEquals("没有搜索到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, f.idioms.size());

        // Search back restores the first page of 20 and hides its own button.
        f.view.findViewById(R.id.btn_search_back).performClick();
        assertEquals(20, f.idioms.size());
        assertEquals(View.GONE, f.view.findViewById(R.id.btn_search_back).getVisibility());

        list.scrollToPosition(0);
        idle(100);
        // Tapping item 2 starts the details screen with that idiom as JSON, and posts the same
        // list instance as a sticky AppEvent.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent details = nextStarted();
        assertEquals(IdiomDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("idiom_json").contains(f.idioms.get(2).getWord()));
        assertSame(f.idioms, EventBus.getDefault().getStickyEvent(AppEvent.class).getData());

        // The guide over the library shows its first step, and skip takes it away.
        GuideBuilder guide = new GuideBuilder(f);
        CardStackConfig page = new CardStackConfig();
        page.layoutId = R.layout.guide_idiom;
        page.binder = new GuideBinder(f);
        guide.cardStacks.add(page);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        int children = decor.getChildCount();
        new DownloadEvent(guide).show();
        decor.getChildAt(children).findViewById(R.id.tv_guide_skip).performClick();
        assertEquals(children, decor.getChildCount());
    }

    @Test
    public void j3ErrorViewUntilTheDataIsLoaded() {
        // The data is not loaded here, so the library shows its error view and has no adapter
        // until loadData runs. After that the error view is hidden and the first 20 idioms are
        // shown.
        MainActivity main = main();
        idle(100);
        IdiomSearchFragment f = (IdiomSearchFragment) main.fragments.get(1);
        assertEquals(View.VISIBLE, f.view.findViewById(R.id.view_error).getVisibility());
        assertNull(f.adapter);

        loadData();
        assertEquals(View.GONE, f.view.findViewById(R.id.view_error).getVisibility());
        assertEquals(20, f.idioms.size());
    }
}
