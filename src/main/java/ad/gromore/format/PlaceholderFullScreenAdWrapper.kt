/*
 * Fills a full-screen placement with a wrapper whose showAd returns without displaying anything or
 * invoking any callback.
 */
package ad.gromore.format

import android.app.Activity
import ad.mediation.config.AdPlacementInfo

class PlaceholderFullScreenAdWrapper(adConfig: AdPlacementInfo) : ActivityRewardAd(adConfig) {

    init {
        init()
    }


    fun init() {

    }

    override fun showAd(activity: Activity) {

    }
}
