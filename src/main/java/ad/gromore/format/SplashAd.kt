/*
 * Wraps a GMSplashAd for display inside a caller-supplied ViewGroup, forwarding its click,
 * dismiss, show, failure and skip events to the inherited callbacks. setSplashAd must run first.
 * showInContainer then caches the ad, attaches the listener, and either shows the ad or requests a
 * reload.
 */
package ad.gromore.format

import android.content.Context
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import ad.mediation.config.AdPlacementInfo
import ad.gromore.cache.AdCacheHelper

class SplashAd(adConfig: AdPlacementInfo) : SkippableAd(adConfig) {

    private var splashAd: GMSplashAd? = null  //开屏广告

    fun setSplashAd(ad: GMSplashAd) {
        this.splashAd = ad
    }

    override fun showInContainer(context: Context, adContainer: ViewGroup): Boolean {
        AdCacheHelper.beforeShow(splashAd)
        splashAd?.setAdSplashListener(object : GMSplashAdListener {
            override fun onAdClicked() {
                reportClick()?.invoke()
            }

            override fun onAdDismiss() {
                onAdClosed?.invoke()
            }

            override fun onAdShow() {
                "onAdShow: ${splashAd?.adNetworkPlatformId}   ${splashAd?.adNetworkRitId} ${splashAd?.preEcpm}"
                reportShow()?.invoke()
            }

            override fun onAdShowFail(adError: AdError) {
                "GMSplashAd onAdShowFail: ${adError.message}   ${splashAd?.adNetworkPlatformId}"
                onFailedToShow?.invoke()
            }

            override fun onAdSkip() {
                // Dismiss and skip are reported separately, to onAdClosed and onSkip.
                onSkip?.invoke()
            }
        })
        //尝试展示开屏页广告
        splashAd?.let {
            // The result is true whenever an ad was set, even when it was not ready and
            // onEmptyReload ran instead. False means no ad was set, so neither the listener nor
            // the display step did anything.
            if (it.isReady) {
                it.showAd(adContainer)
            } else {
                onEmptyReload?.invoke()
            }
            return true
        }
        return false
    }

    override fun getEcpmInfo(): GMAdEcpmInfo? = splashAd?.showEcpm

}
