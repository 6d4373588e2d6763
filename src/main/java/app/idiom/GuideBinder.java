/*
 * Sets up the guide view's controls. Skip gets a GuideClickListener that dismisses the
 * DownloadEvent. Next and previous each get a GuideStepClickListener, and both listeners move the
 * fragment's shared guideStep counter.
 */
package app.idiom;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.idiom.hero.R;

import event.DownloadEvent;
import guide.GuideViewBinder;

/**
 * Fills the guide view: starts step 1 and wires skip, next and previous. Only an IdiomGameFragment
 * keeps the step count, so a guide built with an IdiomSearchFragment shows step 1 and skip alone.
 */
public final class GuideBinder implements GuideViewBinder {
    public final Object target;

    @Override
    public void bind(View view, DownloadEvent event) {
        IdiomGameFragment fragment = target instanceof IdiomGameFragment ? (IdiomGameFragment) target : null;
        LottieAnimationView animationView = view.findViewById(R.id.lav_guide);
        animationView.setImageAssetsFolder("guide_lottie/step_1/images");
        animationView.setAnimation("guide_lottie/step_1/data.json");
        animationView.playAnimation();

        ImageView nextButton = view.findViewById(R.id.iv_guide_next);

        ImageView previousButton = view.findViewById(R.id.iv_guide_pre);
        // Previous starts hidden because the guide opens on step 1; a forward click shows it
        // again.
        previousButton.setVisibility(View.GONE);

        View skipView = view.findViewById(R.id.tv_guide_skip);
        GuideClickListener listener = new GuideClickListener(event);
        skipView.setOnClickListener(listener);
        // Returning here leaves next and previous with no click listeners.
        if (fragment == null) {
            nextButton.setVisibility(View.GONE);
            return;
        }

        // The two listeners get the buttons in swapped roles. Forward reveals previous and hides
        // next at the last step; backward does the reverse, so going back to step 0 hides
        // previous.
        GuideStepClickListener nextListener = new GuideStepClickListener(fragment, previousButton, animationView, nextButton, 0);
        nextButton.setOnClickListener(nextListener);

        GuideStepClickListener previousListener = new GuideStepClickListener(fragment, nextButton, animationView, previousButton, 1);
        previousButton.setOnClickListener(previousListener);
    }

    public GuideBinder(IdiomGameFragment fragment) {
        this.target = fragment;
    }

    public GuideBinder(IdiomSearchFragment fragment) {
        this.target = fragment;
    }
}
