/*
 * Turns GroMore rewarded-video load callbacks into the app's result callback. Success is reported
 * only once the video is cached: the existing GMRewardAd is wrapped in a RewardAdController, the
 * controller's event hooks are forwarded to the optional AdListener, and a one-item list is
 * returned with code 200. A failed load returns null with the SDK's error code and message.
 */
package app.ad.gromore.loader

import ad.gromore.format.BaseAd
import ad.gromore.format.RewardAdController
import ad.mediation.config.AdPlacementInfo
import ads.loader.AdListener
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback

/**
 * 激励视频广告加载监听器
 */
class RewardVideoLoadListener(
    private val callback: (List<BaseAd>?, Int, String) -> Unit,
    private val adPlacementInfo: AdPlacementInfo,
    private val rewardAd: GMRewardAd,
    private val listener: AdListener?
) : GMRewardedAdLoadCallback {
    override fun onRewardVideoAdLoad() {
        // do nothing
    }

    override fun onRewardVideoCached() {
        // 构造RewardAdController
        val adController = RewardAdController(adPlacementInfo)
        adController.setRewardAd(rewardAd)
        // The expiry value is treated as minutes and converted to milliseconds, so 30 becomes 30 *
        // 60 * 1000 = 1,800,000 ms.
        adController.setCacheTimeout(adPlacementInfo.expiredTime * 60 * 1000L)
        // Every hook uses a safe call, so with a null listener the controller still works and its
        // events are dropped.
        adController.setExitListener {
            listener?.onVideoExit()
        }.setPlayRewardAgainListener {
            listener?.onPlayRewardAgain()
        }.setRewardedListener {
            listener?.onRewardVerified(adController)
        }.setPlayFailedListener {
            listener?.onPlayFailed()
        }.setPlayCompletedListener {
            listener?.onPlayCompleted()
        }.setSkippedListener {
            listener?.onVideoSkipped(adController)
        }.setOnAdClick {
            listener?.onAdClicked(adController)
        }.setOnAdClosed {
            listener?.onAdClosed(adController)
        }.setOnEmptyReload {
            listener?.onEmptyReload()
        }.setOnAdImpression {
            listener?.onAdOpened(adController)
        }.setOnFailedToShow {
            listener?.onFailedToShow()
        }

        callback(arrayListOf<BaseAd>(adController), 200, "gromore reward ad load success")
    }

    override fun onRewardVideoLoadFail(adError: AdError) {
        // The SDK error code becomes the status, in contrast to the fixed 200 used on success.
        callback(null, adError.code, "gromore load RewardedAd fail ${adError.message}")
    }
}
