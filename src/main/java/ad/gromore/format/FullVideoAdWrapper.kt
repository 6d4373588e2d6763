/*
 * Wraps a mediated full-screen video ad that is shown over an activity. setAd stores the ad, and
 * showAd checks readiness, installs adListener and calls showFullAd. The listener forwards click,
 * show, close and show-failure events to the inherited hooks; reward, skip and video events arrive
 * but are ignored.
 */
package ad.gromore.format

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener
import ad.mediation.config.AdPlacementInfo

class FullVideoAdWrapper(adConfig: AdPlacementInfo) : ActivityRewardAd(adConfig) {



    private var fullVideoAd: GMFullVideoAd? = null

    val adListener = object : GMFullVideoAdListener {

        //广告被点击时的回调，包括所有可点击区域。
        override fun onFullVideoAdClick() {
            reportClick()?.invoke()
        }

        //广告播放完毕或者点击关闭的回调。
        override fun onFullVideoAdClosed() {
            onAdClosed?.invoke()
        }

        override fun onFullVideoAdShow() {
            "onAdShow: ${fullVideoAd?.adNetworkPlatformId}   ${fullVideoAd?.adNetworkRitId} ${fullVideoAd?.preEcpm}"
            reportShow()?.invoke()
        }

        override fun onFullVideoAdShowFail(adError: AdError) {
            "GMSplashAd GMFullVideoAd: ${adError.message} ${fullVideoAd?.adNetworkPlatformId}"
            // Show failures go to onFailedToShow rather than onAdClosed, so callers can tell a
            // failure apart from a close.
            onFailedToShow?.invoke()
        }

        override fun onRewardVerify(rewardItem: RewardItem) {

        }

        override fun onSkippedVideo() {

        }

        override fun onVideoComplete() {
        }

        override fun onVideoError() {
        }
    }


    override fun showAd(activity: Activity) {


        // A stored ad that is not ready triggers a reload instead. With no ad stored, the safe
        // calls make showAd do nothing.
        if ((fullVideoAd != null) && (!fullVideoAd!!.isReady)) {
            onEmptyReload?.invoke()
            return
        }

        // The listener is set before showFullAd so the show events reach it.
        fullVideoAd?.setFullVideoAdListener(adListener)

        "GMFullVideoAd isReady: ${fullVideoAd?.isReady}"
        fullVideoAd?.showFullAd(activity)

    }

    fun setAd(ad: GMFullVideoAd) {
        fullVideoAd = ad
    }


    override fun getEcpmInfo() = fullVideoAd?.showEcpm

}
