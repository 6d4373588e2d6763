/*
 * Wraps ObjectAnimator.setAutoCancel in a static method; the class requires API 18
 * (JELLY_BEAN_MR2), so callers must check the platform version before calling it.
 */
package app.compat;

import android.animation.ObjectAnimator;
import android.os.Build;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AnimatorCompat {

    @DoNotInline
    public static void setAutoCancel(@NonNull ObjectAnimator objectAnimator, boolean cancel) {
        objectAnimator.setAutoCancel(cancel);
    }
}
