/*
 * Turns the splash ad load callbacks into a single report to the caller's lambda. Success sends a
 * list of one wrapped ad with code 200, while timeout or failure sends null with an error code and
 * message. The wrapper holds the loaded ad, a cache lifetime taken from the placement, and actions
 * that pass skip, click, close, impression, reload and show-failure events on to the listener.
 */
package app.ad.gromore.loader

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import ad.gromore.format.BaseAd
import ad.gromore.format.SplashAd
import ad.mediation.config.AdPlacementInfo
import ads.loader.AdListener

/**
 * 开屏广告加载回调。
 */
class SplashLoadCallback(
    private val callback: (List<BaseAd>?, Int, String) -> Unit,
    private val placement: AdPlacementInfo,
    private val ad: GMSplashAd,
    private val listener: AdListener?
) : GMSplashAdLoadCallback {

    /**
     * Whichever of timeout, failure or success arrives first sets this, so the caller is told at
     * most once.
     */
    private var hasNotified = false

    override fun onAdLoadTimeout() {
        if (!hasNotified) {
            hasNotified = true
            // A timeout has no SDK error, so it reports the fixed code -1.
            callback(null, -1, "gromore loadSplash timeout")
        }
    }

    override fun onSplashAdLoadFail(error: AdError) {
        if (!hasNotified) {
            hasNotified = true
            callback(null, error.code, "gromore load Splash failed ${error.message}")
        }
    }

    override fun onSplashAdLoadSuccess() {
        if (!hasNotified) {
            hasNotified = true
            val wrapper = SplashAd(placement).apply {
                setSplashAd(ad)
                // expiredTime is in minutes and becomes milliseconds here: 5 gives 5 * 60 * 1000 =
                // 300000.
                setCacheTimeout(placement.expiredTime * 60 * 1000L)
                setOnSkip(SplashSkipAction(listener, this))
                    .setOnAdClick(SplashClickAction(listener, this))
                    .setOnAdClosed(SplashCloseAction(listener, this))
                    .setOnAdImpression(SplashShowAction(listener, this))
                    .setOnEmptyReload(EmptyReloadAction(listener))
                    .setOnFailedToShow { listener?.onFailedToShow() }
            }

            callback(
                arrayListOf(wrapper),
                200,
                "gromore load SplashAd success：${ad.adNetworkPlatformId}   ${ad.adNetworkRitId}"
            )
        }
    }
}
