package com.android.idiom.hero;

import android.content.Intent;
import android.os.Looper;

import com.android.idiom.hero.dao.base.DataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.core.common.data.config.store.AppConfigStore;
import puzzle.PuzzlePresenter;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the idiom app's tests. */
final class IdiomTests {
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts MainActivity and waits for the game tab's first board, so that no server reply of
     * this test is left to arrive in the next one.
     */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PuzzlePresenter game = (PuzzlePresenter) ((app.idiom.IdiomGameFragment) main.fragments.get(0)).presenter;
        for (int i = 0; i < 1000 && game.words.isEmpty(); i++) {
            idle(20);
            sleep(10);
        }
        if (game.words.isEmpty()) throw new AssertionError("no board");
        return main;
    }

    /** Runs the start step's idiom data load and waits for it. */
    static void loadData() {
        DataManager.INSTANCE.load(RuntimeEnvironment.getApplication(), null);
        waitDataReady();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitDataReady() {
        for (int i = 0; i < 500 && !AppConfigStore.INSTANCE.isDataReady(); i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!AppConfigStore.INSTANCE.isDataReady()) throw new AssertionError("idiom data not ready");
    }
}
