/*
 * Base for reward ads that display themselves from an Activity through showAd.
 */
package ad.gromore.format

import ad.mediation.config.AdPlacementInfo
import android.app.Activity

abstract class ActivityRewardAd(adConfig: AdPlacementInfo) :BaseAd(adConfig) {
    abstract fun showAd(activity: Activity)
}
