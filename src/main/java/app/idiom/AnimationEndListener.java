package app.idiom;

import android.view.animation.Animation;

import app.game.GamePresenter;
import app.mvp.Presenter;
import app.prefs.AppPrefs;

/**
 * Once the animation ends, counts a correct answer unless the fragment flagged an error, then
 * loads the next chapter.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    public final IdiomGameFragment guideController;

    public AnimationEndListener(IdiomGameFragment fragment) {
        this.guideController = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!guideController.hasError) {
            // Reads, adds one and writes back; nothing else guards the read-modify-write.
            int newValue = AppPrefs.chapterRight() + 1;
            AppPrefs.prefs.setInt("chapter_right", newValue);

            // Reads the stored value again so the label shows what was saved.
            guideController.totalRightView.setText(String.valueOf(AppPrefs.chapterRight()));
        }

        Presenter presenter = guideController.presenter;
        ((GamePresenter) presenter).loadChapter();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
