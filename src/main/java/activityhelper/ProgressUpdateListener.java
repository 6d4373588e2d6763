/*
 * On each animation frame, sets the seek bar's progress to the animator's current value.
 */
package activityhelper;

import android.animation.ValueAnimator;
import android.widget.SeekBar;

/**
 * Moves the splash progress bar to each animated value.
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SeekBar seekBar;

    public ProgressUpdateListener(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int-valued animator; a Float value throws ClassCastException.
        seekBar.setProgress((Integer) animation.getAnimatedValue());
    }
}
