/*
 * Abstract base for ads shown inside a ViewGroup, given an Activity too.
 */
package ad.gromore.format

import android.app.Activity
import android.view.ViewGroup
import ad.mediation.config.AdPlacementInfo

abstract class ShowableAdBase(adConfig: AdPlacementInfo) : BaseAd(adConfig) {
    abstract fun show(adContainer: ViewGroup, activity: Activity)
}
