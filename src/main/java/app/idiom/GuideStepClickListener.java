/*
 * Moves the guide one page forward or back on each click by changing the fragment's guideStep,
 * then loads and plays the matching Lottie assets and shows or hides an arrow button. Two
 * instances, one per direction, share that counter, so a click on either keeps the other in step.
 */
package app.idiom;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Drives a three-page guide through fragment.guideStep: 0 shows step 1, 1 shows step 2, 2 shows
 * step 3. Mode 0 steps forward, any other mode steps back.
 */
public final class GuideStepClickListener implements View.OnClickListener {
    public final int mode;
    public final IdiomGameFragment fragment;
    public final ImageView previousView;
    public final LottieAnimationView animationView;
    public final ImageView nextView;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The step is incremented first, then tested: from 0 a click gives 1 and plays
                // step 2; from 1 it gives 2, plays step 3 and hides next. Any other result changes
                // nothing on screen, but the counter still moves.
                int step = ++fragment.guideStep;

                if (step == 1) {
                    previousView.setVisibility(View.VISIBLE);
                    animationView.setImageAssetsFolder("guide_lottie/step_2/images");
                    animationView.setAnimation("guide_lottie/step_2/data.json");
                    animationView.playAnimation();
                } else if (step == 2) {
                    nextView.setVisibility(View.GONE);
                    animationView.setImageAssetsFolder("guide_lottie/step_3/images");
                    animationView.setAnimation("guide_lottie/step_3/data.json");
                    animationView.playAnimation();
                }
                break;

            default:
                // Going back from 2 gives 1: step 2 plays again and previousView, which for this
                // listener is the next button, reappears. Going back to 0 replays step 1.
                step = --fragment.guideStep;

                if (step == 1) {
                    previousView.setVisibility(View.VISIBLE);
                    animationView.setImageAssetsFolder("guide_lottie/step_2/images");
                    animationView.setAnimation("guide_lottie/step_2/data.json");
                    animationView.playAnimation();
                } else if (step == 0) {
                    nextView.setVisibility(View.GONE);
                    animationView.setImageAssetsFolder("guide_lottie/step_1/images");
                    animationView.setAnimation("guide_lottie/step_1/data.json");
                    animationView.playAnimation();
                }
        }
    }

    public GuideStepClickListener(IdiomGameFragment fragment, ImageView previousView, LottieAnimationView animationView, ImageView nextView, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.previousView = previousView;
        this.animationView = animationView;
        this.nextView = nextView;
    }
}
