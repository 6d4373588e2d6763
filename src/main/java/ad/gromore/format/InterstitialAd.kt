/*
 * Wraps a GroMore full-screen interstitial: setAd stores the loaded ad, showAd attaches a listener
 * and shows it on the given activity, and getEcpmInfo exposes its bid info to the reporting in
 * BaseAd. Listener events map onto the base callbacks and the reportShow and reportClick paths.
 */
package ad.gromore.format

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import ad.mediation.config.AdPlacementInfo
import ad.gromore.cache.AdCacheHelper

class InterstitialAd(adConfig: AdPlacementInfo) : ActivityRewardAd(adConfig) {
    private var interstitialAd: GMInterstitialFullAd? = null
    var isShowing = false

    fun setAd(ad: GMInterstitialFullAd) {
        interstitialAd = ad
    }

    override fun showAd(activity: Activity) {
        AdCacheHelper.beforeShow(interstitialAd)
        // Only an ad that exists and reports not ready triggers onEmptyReload. When interstitialAd
        // is null the check is false, and the null-safe calls below do nothing, so no callback
        // fires at all.
        if (interstitialAd?.isReady==false) {
            onEmptyReload?.invoke()
            return
        }

        interstitialAd?.setAdInterstitialFullListener(object : GMInterstitialFullAdListener {
            override fun onInterstitialFullShow() {
                reportShow()?.invoke()
                "onAdShow: ${interstitialAd?.adNetworkPlatformId}   ${interstitialAd?.adNetworkRitId} ${interstitialAd?.preEcpm}"
            }

            override fun onInterstitialFullClick() {
                reportClick()?.invoke()
            }

            // The ad is destroyed after it closes, so this wrapper cannot show it again.
            override fun onInterstitialFullClosed() {
                onAdClosed?.invoke()
                interstitialAd?.destroy()
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdOpened() {
            }

            override fun onInterstitialFullShowFail(adError: AdError) {
                "GMInterstitialAd onInterstitialFullShowFail: ${adError.message}  ${interstitialAd?.adNetworkPlatformId}"
                onFailedToShow?.invoke()
            }

            override fun onVideoComplete() {
            }

            // A video error is handled the same way as a show failure.
            override fun onVideoError() {
                onFailedToShow?.invoke()
            }

            override fun onRewardVerify(rewardItem: RewardItem) {
            }

            override fun onSkippedVideo() {
            }
        })
        "GMInterstitialFullAd isReady: ${interstitialAd?.isReady}"
        interstitialAd?.showAd(activity)
    }

    override fun getEcpmInfo(): GMAdEcpmInfo? {
        return interstitialAd?.showEcpm
    }
}
