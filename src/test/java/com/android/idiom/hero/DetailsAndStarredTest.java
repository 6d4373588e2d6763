/*
 * Robolectric tests for IdiomDetailsActivity and StarIdiomActivity, run on idiom data loaded by
 * IdiomTests.loadData. The details helper posts the list as a sticky AppEvent before building the
 * activity and passes the chosen idiom as JSON in the intent, so the details screen can page
 * through the list around it. The starred test inserts rows into starIdiomDao and checks listing,
 * search, back, and unstarring from the details screen.
 */
package com.android.idiom.hero;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.idiom.hero.dao.base.DataManager;
import com.android.idiom.hero.dao.bean.Idiom;
import com.android.idiom.hero.dao.bean.StarIdiom;
import com.android.idiom.hero.ui.activity.start.IdiomDetailsActivity;
import com.android.idiom.hero.ui.activity.start.StarIdiomActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.event.AppEvent;

import static com.android.idiom.hero.IdiomTests.*;
import static org.junit.Assert.*;

/** J4: the idiom details; J5: the starred idioms. */
@RunWith(RobolectricTestRunner.class)
public class DetailsAndStarredTest {

    private static ActivityController<IdiomDetailsActivity> details(Idiom idiom, List<? extends Idiom> list) {
        // The event is sticky and posted before the build, so the activity still receives it when
        // it subscribes during setup.
        EventBus.getDefault().postSticky(new AppEvent("show_idiom_details", list));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdiomDetailsActivity.class)
                .putExtra("idiom_json", new Gson().toJson(idiom));
        return Robolectric.buildActivity(IdiomDetailsActivity.class, intent).setup();
    }

    private static String word(IdiomDetailsActivity a) {
        return ((TextView) a.findViewById(R.id.tv_word)).getText().toString();
    }

    @Test
    public void j4DetailsShowStarAndStep() {
        loadData();
        // The first three idioms are used, and index 1 is opened so there is one idiom on each
        // side of it.
        List<Idiom> list = DataManager.idiomDao.queryBuilder().limit(3).list();
        ActivityController<IdiomDetailsActivity> controller = details(list.get(1), list);
        IdiomDetailsActivity a = controller.get();
        assertEquals(list.get(1).getWord(), word(a));
        assertEquals("[" + list.get(1).getPinyin() + "]", ((TextView) a.findViewById(R.id.tv_pinyin)).getText().toString());
        assertEquals(list.get(1).getExplanation(), ((TextView) a.findViewById(R.id.tv_explanation)).getText().toString());

        // The like button toggles: the first click stores a StarIdiom under the idiom's id, and
        // the second click deletes it.
        a.findViewById(R.id.btn_like).performClick();
        assertEquals(list.get(1).getWord(), DataManager.starIdiomDao.load(list.get(1).getId()).getWord());
        a.findViewById(R.id.btn_like).performClick();
        assertNull(DataManager.starIdiomDao.load(list.get(1).getId()));

        a.findViewById(R.id.tv_next).performClick();
        assertEquals(list.get(2).getWord(), word(a));
        // From the last item, next stays put and shows the no_last_one toast; from the first item,
        // last shows no_next_one.
        a.findViewById(R.id.tv_next).performClick();
        assertEquals(a.getString(R.string.no_last_one), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_last).performClick();
        // Two steps back from index 2 reach index 0.
        a.findViewById(R.id.tv_last).performClick();
        assertEquals(list.get(0).getWord(), word(a));
        a.findViewById(R.id.tv_last).performClick();
        assertEquals(a.getString(R.string.no_next_one), ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void j5StarredListOpensSearchesAndEmpties() {
        loadData();
        for (Idiom i : DataManager.idiomDao.queryBuilder().limit(2).list()) {
            // Each StarIdiom reuses the idiom's id, which is what the details screen's like toggle
            // looks up to unstar it.
            DataManager.starIdiomDao.insert(new StarIdiom(i.getId(), i.getWord(), i.getPinyin(), i.getDerivation(),
                    i.getExample(), i.getExplanation(), i.getAbbreviation()));
        }
        ActivityController<StarIdiomActivity> controller = Robolectric.buildActivity(StarIdiomActivity.class).setup();
        StarIdiomActivity s = controller.get();
        // The starred list loads asynchronously, so 100 ms of main-looper time is run first.
        idle(100);
        assertEquals(2, s.idioms.size());
        assertEquals(View.GONE, s.findViewById(R.id.ll_empty_page).getVisibility());

        EditText query = s.findViewById(R.id.edit_query);
        // The first two characters of the second starred word are searched for, and exactly one of
        // the two starred idioms must match.
        query.setText(s.idioms.get(1).getWord().substring(0, 2));
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(s.searchMode);
        assertEquals(1, s.idioms.size());

        // The back button leaves search mode and restores both idioms.
        s.findViewById(R.id.btn_back).performClick();
        assertFalse(s.searchMode);
        assertEquals(2, s.idioms.size());

        // Open a starred idiom and unstar it there: back on the list it is gone; with none left,
        // the list is emptied and the empty page shows.
        for (int left = 1; left >= 0; left--) {
            idle(100);
            ((RecyclerView) s.findViewById(R.id.rv_idiom_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent open = nextStarted();
            assertEquals(IdiomDetailsActivity.class.getName(), open.getComponent().getClassName());
            ActivityController<IdiomDetailsActivity> d = Robolectric.buildActivity(IdiomDetailsActivity.class, open).setup();
            // The idiom is starred, so this click unstars it.
            d.get().findViewById(R.id.btn_like).performClick();
            d.destroy();
            // The list is only seen to shrink after the restart and resume cycle. On the second
            // pass, with left 0, both the list and the adapter are empty.
            controller.pause().stop().restart().start().resume();
            assertEquals(left, s.idioms.size());
            assertEquals(left, s.adapter.getItemCount());
        }
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_empty_page).getVisibility());
        controller.destroy();
    }
}
