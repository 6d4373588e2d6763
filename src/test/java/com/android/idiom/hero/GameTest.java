package com.android.idiom.hero;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.common.data.config.store.AppConfigStore;
import app.idiom.IdiomGameFragment;
import puzzle.PuzzlePresenter;

import static com.android.idiom.hero.IdiomTests.*;
import static org.junit.Assert.*;

/** J2: the guess-idiom game. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Waits for the chapter after `chapter` to be on the board. */
    private static void waitBoard(IdiomGameFragment game, int chapter) {
        for (int i = 0; i < 1000 && AppConfigStore.INSTANCE.getChapter() <= chapter; i++) {
            idle(20);
            sleep(10);
        }
        assertEquals(chapter + 1, AppConfigStore.INSTANCE.getChapter());
    }

    private static View answerButton(IdiomGameFragment game, String answer) {
        return game.tagViews.get("answer:" + answer);
    }

    /** Fills the selected blank with the right answer, and so on until the board is full. */
    private static void solve(IdiomGameFragment game) {
        for (int left = ((PuzzlePresenter) game.presenter).answers.size(); left > 0; left--) {
            answerButton(game, game.selectedTag.substring("question:".length())).performClick();
            idle(400);
        }
    }

    @Test
    public void j2PlayTwoChapters() {
        MainActivity main = main();
        IdiomGameFragment game = (IdiomGameFragment) main.fragments.get(0);
        PuzzlePresenter presenter = (PuzzlePresenter) game.presenter;
        assertEquals(1, AppConfigStore.INSTANCE.getChapter());
        assertTrue(presenter.words.size() >= 2);
        assertEquals(presenter.words.size(), game.answerContainer.getChildCount());
        assertEquals("1", game.chapterView.getText().toString());

        // The intro guide shows once, over the screen; its skip button takes it away.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        int children = decor.getChildCount();
        idle(1000);
        assertEquals(children + 1, decor.getChildCount());
        assertFalse(AppConfigStore.INSTANCE.getShouldGuide());
        decor.findViewById(R.id.iv_guide_next).performClick();
        assertEquals(View.VISIBLE, decor.findViewById(R.id.iv_guide_pre).getVisibility());
        decor.findViewById(R.id.tv_guide_skip).performClick();
        assertEquals(children, decor.getChildCount());

        // A wrong answer shows in red in the selected blank, and the error guide shows once.
        TextView slot = game.selectedView;
        String right = game.selectedTag.substring("question:".length());
        String wrong = presenter.answers.get(presenter.answers.get(0).equals(right) ? 1 : 0);
        answerButton(game, wrong).performClick();
        assertEquals(wrong, slot.getText().toString());
        assertEquals(main.getColor(R.color.color_EC0000), slot.getCurrentTextColor());
        assertTrue(game.hasError);
        idle(1000);
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertEquals(children, decor.getChildCount());
        assertFalse(AppConfigStore.INSTANCE.getShouldGuideOnError());

        // Tapping the red blank clears it; then the board is filled right.
        slot.performClick();
        assertEquals("", slot.getText().toString());
        solve(game);
        idle(2000);

        // The chapter with a wrong answer is not counted; the next one, played without one, is.
        waitBoard(game, 1);
        assertEquals(0, AppConfigStore.INSTANCE.getTotalRight());
        assertFalse(game.hasError);
        solve(game);
        idle(2000);
        waitBoard(game, 2);
        assertEquals(1, AppConfigStore.INSTANCE.getTotalRight());
        assertEquals("1", game.totalRightView.getText().toString());
        assertEquals("3", game.chapterView.getText().toString());
    }
}
