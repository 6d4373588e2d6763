package com.android.idiom.hero;

import android.content.Intent;
import android.os.Looper;

import com.android.idiom.hero.dao.base.DataManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.core.common.data.config.store.AppConfigStore;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the idiom app's tests. */
final class IdiomTests {
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the start step's idiom data load and waits for it. */
    static void loadData() {
        DataManager.INSTANCE.load(RuntimeEnvironment.getApplication(), null);
        waitDataReady();
    }

    static void waitDataReady() {
        for (int i = 0; i < 500 && !AppConfigStore.INSTANCE.isDataReady(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!AppConfigStore.INSTANCE.isDataReady()) throw new AssertionError("idiom data not ready");
    }
}
