/*
 * Wraps a GMInterstitialAd so it can be shown on an Activity, forwarding its events to the
 * inherited callbacks. setAd must supply the ad before showAd runs. showAd then attaches a
 * listener and starts display, and getEcpmInfo reads the shown eCPM.
 */
package ad.gromore.format

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener
import ad.mediation.config.AdPlacementInfo

/**
 * @Desc 插屏广告
 */
class InterstitialAd2(adConfig: AdPlacementInfo) : ActivityRewardAd(adConfig) {

    private var ad: GMInterstitialAd? = null  //广告实例

    override fun showAd(activity: Activity) {
        // A set but not-ready ad triggers onEmptyReload instead of showing. A null ad passes this
        // check, and every later safe call is then skipped, so nothing is shown.
        if (ad != null && ad!!.isReady.not()) {
            onEmptyReload?.invoke()
            return
        }

        "onAdShow: ${ad?.adNetworkPlatformId}   ${ad?.adNetworkRitId} ${ad?.preEcpm}"

        // The listener is attached before showAd so that show, click, failure and close events are
        // all captured.
        ad?.setAdInterstitialListener(object : GMInterstitialAdListener {
            override fun onInterstitialAdClick() {
                reportClick()?.invoke()
            }

            override fun onInterstitialClosed() {
                onAdClosed?.invoke()
                // The ad is destroyed after the close callback, so it cannot be shown again.
                ad?.destroy()
            }

            override fun onInterstitialShow() {
                "onAdShow: ${ad?.adNetworkPlatformId}   ${ad?.adNetworkRitId} ${ad?.preEcpm}"
                reportShow()?.invoke()
            }

            override fun onInterstitialShowFail(adError: AdError) {
                "GMInterstitialAd onInterstitialShowFail: ${adError.message}  ${ad?.adNetworkPlatformId}"
                onFailedToShow?.invoke()
            }

            override fun onAdOpened() {
            }

            override fun onAdLeftApplication() {
            }
        })
        "GMInterstitialAd isReady: ${ad?.isReady}"
        ad?.showAd(activity)
    }

    fun setAd(ad: GMInterstitialAd) {
        this.ad = ad
    }

    override fun getEcpmInfo(): GMAdEcpmInfo? = ad?.showEcpm
}
