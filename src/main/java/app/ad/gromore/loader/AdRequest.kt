/*
 * One ad request: the activity that will show the ad, the scene ("page|scenario"), how many ads are
 * wanted and their size. Callers build it with any of the builder spellings below, and the loaders
 * read it in property or function form.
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
    val adSize get() = size
    val imageSize get() = size
    var requestTime = 0L
        private set

    fun activityRef() = activityRef
    fun scene() = scene
    fun adCount() = adCount
    fun imageSize() = size
    fun setRequestTime(time: Long) {
        requestTime = time
    }

    open class Builder(private val context: Context?) {
        private var scene = ""
        private var adCount = 1
        private var size = Pair(0, 0)

        fun setScene(scene: String?) = apply { this.scene = scene.orEmpty() }
        fun scene(scene: String?) = setScene(scene)
        fun setAdScene(scene: String?) = setScene(scene)
        fun slotId(scene: String?) = setScene(scene)
        fun setAdCount(count: Int) = apply { adCount = count }
        fun setSize(width: Int, height: Int) = apply { size = Pair(width, height) }
        fun setAdSize(width: Int, height: Int) = setSize(width, height)
        fun setImageSize(width: Int, height: Int) = setSize(width, height)
        fun build() = AdRequest((context as? Activity)?.let { WeakReference(it) }, scene, adCount, size)
    }

    class AdRequestConfig(context: Context?) : Builder(context)

    class RequestParams(context: Context?) : Builder(context)
}
