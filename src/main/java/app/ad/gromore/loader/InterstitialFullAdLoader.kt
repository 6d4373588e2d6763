/*
 * Loads a full-screen interstitial once mediation SDK initialization finishes, and is invoked with
 * the init outcome. It fails fast with distinct codes when init failed or the request's activity
 * is gone. Otherwise it builds a slot and loads a GMInterstitialFullAd against that activity. Only
 * the cached callback produces a successful result: the loaded ad is wrapped in InterstitialAd,
 * its events are forwarded to the listener, and onResult receives a one-item list with code 200. A
 * load failure passes the SDK's own error code and message through.
 */
package app.ad.gromore.loader

import ad.mediation.config.AdPlacementInfo
import ad.gromore.format.BaseAd
import ad.gromore.format.InterstitialAd
import ads.loader.AdListener
import app.tracking.TbaEventReporter
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull

internal class InterstitialFullAdLoader(
    private val onResult: (List<BaseAd>?, Int, String) -> Unit,
    private val request: AdRequest,
    private val placement: AdPlacementInfo,
    private val listener: AdListener?
) : (Boolean) -> Unit {

    override fun invoke(ok: Boolean) {
        if (!ok) {
            onResult(null, -5100, "gromore init failed")
            return
        }
        val activityRef = request.activityRef
        // A missing reference and a cleared one both end here with -5200, before any slot is
        // built.
        if (activityRef?.get() == null) {
            onResult(null, -5200, "gromore  activity is null")
            return
        }
        val slot = GMAdSlotInterstitialFull.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setImageAdSize(600, 600)
            .setScenarioId(TbaEventReporter.extractValue(request.scene))
            .setUserID("user_id")
            .setMuted(false)
            .setDownloadType(0)
            .setOrientation(1)
            .setBidNotify(true)
            .build()
        val full = GMInterstitialFullAd(request.activityRef?.get(), placement.id)
        full.loadAd(slot, object : GMInterstitialFullAdLoadCallback {
            override fun onInterstitialFullAdLoad() {
                val adInfo = "onInterstitialFullAdLoad: ${full.adNetworkPlatformId}"
            }

            override fun onInterstitialFullCached() {
                val interstitialAd = InterstitialAd(placement)
                interstitialAd.setAd(full)
                interstitialAd.isShowing = true
                // expiredTime is treated as minutes and converted to milliseconds, so 30 gives 30
                // * 60 * 1000 = 1,800,000 ms; the Long literal keeps the product in Long
                // arithmetic.
                interstitialAd.setCacheTimeout(placement.expiredTime * 60 * 1000L)
                // Each chained setter wires one ad event to a listener call; with a null listener
                // the events are dropped.
                interstitialAd.setOnAdImpression {
                    listener?.onAdOpened(interstitialAd)
                }.setOnAdClosed {
                    listener?.onAdClosed(interstitialAd)
                }.setOnAdClick {
                    listener?.onAdClicked(interstitialAd)
                }.setOnEmptyReload {
                    listener?.onEmptyReload()
                }.setOnFailedToShow {
                    listener?.onFailedToShow()
                }
                onResult(arrayListOf(interstitialAd), 200, "gromore load interstitialfull success:${full.adNetworkPlatformId}")
            }

            override fun onInterstitialFullLoadFail(error: AdError) {
                onResult(null, error.code, "gromore load interstitialfull failed:${error.message}")
            }
        })
    }
}
