/*
 * A rewarded SimpleAdBase; its init hook runs on construction and does nothing.
 */
package ad.gromore.format

import ad.mediation.config.AdPlacementInfo

class SimpleRewardAd(adConfig: AdPlacementInfo) : SimpleAdBase(adConfig) {
    init {
        init()
    }
    private fun init() {
    }
}
