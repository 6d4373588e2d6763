/*
 * Runs once the ad SDK reports whether initialization worked and, if it did, loads a full-screen
 * video ad for the placement. Every outcome is reported to the caller's lambda. A failed init ends
 * early with code -5100 and a missing activity with -5200. A load failure passes on the SDK's
 * error code. A load success wraps the ad with its cache lifetime and listener hooks and reports
 * it with code 200.
 */
package app.ad.gromore.loader

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo
import ad.gromore.format.BaseAd
import ad.gromore.format.FullVideoAdWrapper
import ad.mediation.config.AdPlacementInfo
import ads.loader.AdListener
import app.tracking.TbaEventReporter

/**
 * 全屏视频广告初始化回调。
 */
class FullVideoAdLoader(
    private val callback: (List<BaseAd>?, Int, String) -> Unit,
    private val request: AdRequest,
    private val placement: AdPlacementInfo,
    private val listener: AdListener?
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (!success) {
            callback(null, -5100, "gromore init failed")
            return
        }

        // The activity comes from a reference whose get() may return null, and no ad is created
        // without it.
        if (request.activityRef?.get() == null) {
            callback(null, -5200, "gromore load activity is null")
            return
        }

        // The slot uses the value extracted from the request's scene as its scenario id, along
        // with fixed network options, sound on and bid notification enabled.
        val slotVideo = GMAdSlotFullVideo.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setUserID("user321")
            .setDownloadType(0)
            .setScenarioId(TbaEventReporter.extractValue(request.scene))
            .setMuted(false)
            .setOrientation(1)
            .setBidNotify(true)
            .build()

        val ad = GMFullVideoAd(request.activityRef!!.get(), placement.id)
        ad.loadAd(slotVideo, object : GMFullVideoAdLoadCallback {
            override fun onFullVideoLoadFail(error: AdError) {
                callback(null, error.code, "gromore load FullVideo failed:${error.message}")
            }

            override fun onFullVideoAdLoad() {
                val wrapper = FullVideoAdWrapper(placement).apply {
                    // This converts minutes to milliseconds, so an expiredTime of 2 gives 120000.
                    setCacheTimeout(placement.expiredTime * 60 * 1000L)
                    setAd(ad)
                    setOnAdImpression { listener?.onAdOpened(this) }
                        .setOnAdClick { listener?.onAdClicked(this) }
                        .setOnAdClosed { listener?.onAdClosed(this) }
                        .setOnEmptyReload { listener?.onEmptyReload() }
                        .setOnFailedToShow { listener?.onFailedToShow() }
                }
                callback(
                    arrayListOf(wrapper),
                    200,
                    "gromore load FullscreenVideoAd successfully:${ad.adNetworkPlatformId}"
                )
            }

            // Only the load event triggers the callback, and the cached event is ignored.
            override fun onFullVideoCached() = Unit
        })
    }
}
