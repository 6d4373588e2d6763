/*
 * Adds skip, time-over and tick callbacks for formats that render into a container. Each callback
 * is set through a chaining setter that returns this SkippableAd, and subclasses implement
 * showInContainer and define what its Boolean result means.
 */
package ad.gromore.format

import android.content.Context
import android.view.ViewGroup
import ad.mediation.config.AdPlacementInfo

abstract class SkippableAd(adConfig: AdPlacementInfo) : BaseAd(adConfig) {
    var onAdTimeOver: (() -> Unit)? = null
    var onSkip: (() -> Unit)? = null
    var onAdTick: ((Long) -> Unit)? = null

    fun setOnAdTimeOver(adTimeOver: () -> Unit): SkippableAd {
        this.onAdTimeOver = adTimeOver
        return this
    }

    fun setOnSkip(adSkip: () -> Unit): SkippableAd {
        onSkip = adSkip
        return this
    }

    fun setOnAdTick(onAdTick: ((Long) -> Unit)): SkippableAd {
        this.onAdTick = onAdTick
        return this
    }

    abstract fun showInContainer(context: Context, adContainer: ViewGroup): Boolean
}
