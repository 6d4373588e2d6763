/*
 * Wraps a GroMore banner that is placed in a container the caller supplies. setAd stores the
 * loaded ad, and showInView adds the banner view and forwards listener events to the BaseAd
 * callbacks and reporting.
 */
package ad.gromore.format

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import ad.mediation.config.AdPlacementInfo

class BannerAd(adConfig: AdPlacementInfo) : ViewGroupRewardAd(adConfig) {
    private var bannerAd: GMBannerAd?=null

    fun setAd(ad: GMBannerAd) {
        bannerAd = ad
    }

    override fun showInView(adContainer: ViewGroup, activity: Activity) {
        // As in the interstitial wrapper, a null banner skips this branch, so nothing is added,
        // reported or reloaded.
        if (bannerAd?.isReady ==false){
            onEmptyReload?.invoke()
            return
        }
        bannerAd?.bannerView?.let { adContainer.addView(it) }
        bannerAd?.setAdBannerListener(object : GMBannerAdListener {
            override fun onAdClicked() {
                reportClick()?.invoke()
            }

            override fun onAdClosed() {
                onAdClosed?.invoke()
                // This clears every child of the container, not only the banner, before the ad is
                // destroyed.
                adContainer.removeAllViews()
                bannerAd?.destroy()
            }

            override fun onAdLeftApplication() {

            }

            override fun onAdOpened() {

            }

            override fun onAdShow() {
                reportShow()?.invoke()
            }

            override fun onAdShowFail(adError: AdError) {
                "GMBannerAd onAdShowFail: ${adError.message} ${bannerAd?.adNetworkPlatformId}"
                onFailedToShow?.invoke()
            }
        })
    }
    override fun getEcpmInfo(): GMAdEcpmInfo? {
        return bannerAd?.showEcpm
    }
}
