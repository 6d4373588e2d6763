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
    public final IdiomGameFragment controller;
    public final ImageView previousView;
    public final LottieAnimationView animationView;
    public final ImageView nextView;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                IdiomGameFragment fragment = controller;
                ImageView previous = previousView;
                LottieAnimationView animation = this.animationView;
                ImageView next = nextView;

                // The counter is changed before it is checked, so a click past either end still
                // moves it out of the 0..2 range without changing any view.
                int step = fragment.guideStep + 1;
                fragment.guideStep = step;

                if (step == 1) {
                    // previousView here is the button that steps back, which stays hidden on step
                    // 1 until the first forward click.
                    previous.setVisibility(View.VISIBLE);
                    animation.setImageAssetsFolder("guide_lottie/step_2/images");
                    animation.setAnimation("guide_lottie/step_2/data.json");
                    animation.playAnimation();
                } else if (step == 2) {
                    // Step 3 is the last page, so the forward button is hidden.
                    next.setVisibility(View.GONE);
                    animation.setImageAssetsFolder("guide_lottie/step_3/images");
                    animation.setAnimation("guide_lottie/step_3/data.json");
                    animation.playAnimation();
                }
                break;

            // GuideBinder builds this mode with the two buttons swapped, so previousView is the
            // forward button and nextView the back button.
            default:
                fragment = controller;
                previous = previousView;
                animation = this.animationView;
                next = nextView;

                step = fragment.guideStep - 1;
                fragment.guideStep = step;

                if (step == 1) {
                    previous.setVisibility(View.VISIBLE);
                    animation.setImageAssetsFolder("guide_lottie/step_2/images");
                    animation.setAnimation("guide_lottie/step_2/data.json");
                    animation.playAnimation();
                } else if (step == 0) {
                    // Back on step 1, the back button is hidden again.
                    next.setVisibility(View.GONE);
                    animation.setImageAssetsFolder("guide_lottie/step_1/images");
                    animation.setAnimation("guide_lottie/step_1/data.json");
                    animation.playAnimation();
                }
        }
    }

    public GuideStepClickListener(IdiomGameFragment controller, ImageView previousView, LottieAnimationView animationView, ImageView nextView, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.previousView = previousView;
        this.animationView = animationView;
        this.nextView = nextView;
    }
}
