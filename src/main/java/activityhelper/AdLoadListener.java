package activityhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.idiom.hero.ui.activity.SplashActivity;

/**
 * End of the splash progress animation: runs the splash's next step.
 */
public class AdLoadListener extends AnimatorListenerAdapter {
    public final SplashActivity activity;

    public AdLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.runNextStep();
    }
}
