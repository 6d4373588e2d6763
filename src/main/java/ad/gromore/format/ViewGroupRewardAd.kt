/*
 * Base for reward ads drawn into a caller-supplied ViewGroup, which showInView receives together
 * with the host Activity.
 */
package ad.gromore.format

import ad.mediation.config.AdPlacementInfo
import android.app.Activity
import android.view.ViewGroup

abstract class ViewGroupRewardAd(adConfig: AdPlacementInfo) :BaseAd(adConfig) {
    abstract fun showInView(adContainer: ViewGroup, activity: Activity)
}
