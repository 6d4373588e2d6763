/*
 * One ad request: the activity that will show the ad, the scene ("page|scenario"), how many ads are
 * wanted and their size. Callers build it with its Builder, and the loaders read its properties.
 */
package app.ad.gromore.loader

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

class AdRequest(
    val activityRef: WeakReference<Activity>?,
    val scene: String,
    val adCount: Int,
    val size: Pair<Int, Int>,
) {
    var requestTime = 0L

    class Builder(private val context: Context?) {
        private var scene = ""
        private var adCount = 1
        private var size = Pair(0, 0)

        fun setScene(scene: String?) = apply { this.scene = scene.orEmpty() }
        fun setAdCount(count: Int) = apply { adCount = count }
        fun setSize(width: Int, height: Int) = apply { size = Pair(width, height) }
        fun build() = AdRequest((context as? Activity)?.let { WeakReference(it) }, scene, adCount, size)
    }
}
