/*
 * Runs when the fragment's animation ends: counts a solved puzzle when the fragment has no error,
 * then asks the presenter for the next chapter.
 */
package app.idiom;

import android.view.animation.Animation;

import app.core.common.data.config.store.AppConfigStore;
import puzzle.PuzzlePresenter;

public class AnimationEndListener implements Animation.AnimationListener {
    public final IdiomGameFragment fragment;

    public AnimationEndListener(IdiomGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The stored total goes up by one and the label is refreshed from the store, but the
        // chapter loads whether or not hasError is set.
        if (!fragment.hasError) {
            int newValue = AppConfigStore.INSTANCE.getTotalRight() + 1;
            AppConfigStore.INSTANCE.setTotalRight(newValue);

            fragment.totalRightView.setText(String.valueOf(AppConfigStore.INSTANCE.getTotalRight()));
        }

        ((PuzzlePresenter) fragment.presenter).loadChapter();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
