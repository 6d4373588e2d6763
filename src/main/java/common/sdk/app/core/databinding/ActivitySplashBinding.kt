/*
 * The view binding of the hot splash's layout (activity_hot_splash), written by hand: its root, the
 * progress bar and the ad container.
 */
package common.sdk.app.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.android.idiom.hero.R

class ActivitySplashBinding(val root: View, val progressBar: ProgressBar, val flAdContainer: FrameLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivitySplashBinding {
            val root = inflater.inflate(R.layout.activity_hot_splash, null, false)
            return ActivitySplashBinding(root, root.findViewById(R.id.progressBar), root.findViewById(R.id.flAdContainer))
        }
    }
}
