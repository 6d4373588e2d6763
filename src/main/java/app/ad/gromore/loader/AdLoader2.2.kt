/*
 * Routes each ad-format load request from the AdLoaderCallback interface to a format-specific task
 * object, and hands that task to waitForConfigThen so it runs once the GroMore mediation config is
 * available. Every task gets the caller's result lambda, which receives a list of AdItem, a status
 * code and a message. The native path instead builds a splash slot itself and loads it through
 * GMSplashAd without waiting for the config. The class is its own CoroutineScope, which
 * waitForConfigThen uses to launch the config timeout job.
 */
package app.ad.gromore.loader

import OO0o00O0ooO0.oOO0.O00QQ
import OO0o00O0ooO0.oOO0.Oo0OOQoQO0Q

import android.content.Context

import com.android.idiom.hero.R
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ads.loader.AdListener
import ads.loader.AdLoaderCallback
import ad.mediation.config.AdPlacementInfo
import app.ad.gromore.mediation.core.format.AdItem
import app.tracking.ScenarioIdProvider
import app.util.ui.display.DpConverter

/**
 * context supplies the app id string resource for the native path.
 */
class AdLoader2(val context: Context) : AdLoaderCallback, CoroutineScope {
    // A fresh context is built on every access.
    override val coroutineContext: CoroutineContext
        get() = O00QQ.OOo0oQ(null).plus(Oo0OOQoQO0Q.Oo0O())

    /**
     * Each load method returns what waitForConfigThen returns, which is Unit, so callers get
     * results only through the lambda.
     */
    override fun loadSplash(
        placement: AdPlacementInfo,
        slot: AdRequest,
        listener: AdListener?,
        callback: (list: List<AdItem?>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(
        SplashLoadTask(
            callback,
            slot, placement, listener
        )
    )

    override fun loadInterstitial(
        placement: AdPlacementInfo,
        adSlot: AdRequest,
        listener: AdListener?,
        result: (list: List<AdItem?>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(DrawAdLoader(result, adSlot, placement, this, listener))

    override fun loadBanner(
        placement: AdPlacementInfo, adSlot: AdRequest,
        listener: AdListener?, result: (list: List<AdItem?>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(AdLoader0(result, adSlot, placement, listener))

    override fun loadRewarded(
        placement: AdPlacementInfo, adSlot: AdRequest,
        listener: AdListener?, result: (list: List<AdItem?>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(AdViewHolder(result, adSlot, placement, listener))

    override fun loadNative(
        placement: AdPlacementInfo, adSlot: AdRequest, listener: AdListener?,
        result: (list: List<AdItem?>?, code: Int, message: String) -> Unit
    ) {
        // Without a live activity the load ends at once with code -5200 and a null list, and no
        // SDK call is made.
        val ref = adSlot.activityRef?.get()
        if (ref == null) {
            result(null, -5200, "gromore loadSplashAd activity is null")
            return
        }
        val networkInfo = PangleNetworkRequestInfo(context.getString(R.string.gm_app_id), "000000")
        val builder = GMAdSlotSplash.Builder()
        builder.apply {
            // The image size is the full screen size in pixels. It is read twice from the
            // application context, not from the activity.
            setImageAdSize(
                DpConverter.getScreenSize(com.garmelio.jaguar.guar.base.App.context).x,
                DpConverter.getScreenSize(com.garmelio.jaguar.guar.base.App.context).y
            )
            setSplashPreLoad(true)
            setTimeOut(5000)
            setDownloadType(0)
            setScenarioId(ScenarioIdProvider.getScenarioId(adSlot.getScenarioKey()))
            setSplashButtonType(1)
            setDownloadType(1)
            setBidNotify(true)
        }
        val slot = builder.build()
        // activityRef is read a second time here. Inside apply, this is the GMSplashAd, so
        // AdLoader1 receives the ad being loaded along with result, placement and listener.
        GMSplashAd(adSlot.activityRef?.get(), placement.id).apply {
            loadAd(slot, networkInfo, AdLoader1(result, placement, this, listener))
        }
    }

    override fun loadNativeBanner(
        placement: AdPlacementInfo,
        adSlot: AdRequest,
        listener: AdListener?,
        result: (list: List<AdItem?>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(NativeAdLoadTask(result, adSlot, placement, listener))

    override fun loadAppOpen(
        placement: AdPlacementInfo, adSlot: AdRequest,
        listener: AdListener?, result: (list: List<AdItem?>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(LogAdLoader(result, adSlot, placement, listener))

    override fun loadVideo(
        placement: AdPlacementInfo, adSlot: AdRequest,
        listener: AdListener?, result: (list: List<AdItem?>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(CountdownTimer(result, adSlot, placement, listener))

    override fun loadNativeAd(
        placement: AdPlacementInfo, adSlot: AdRequest,
        listener: AdListener?, result: (list: List<AdItem?>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(InitialConfig(result, adSlot, placement, listener))

    /**
     * Runs [block] right away when the mediation config is loaded; otherwise starts a
     * timeout job and registers a config callback, whichever fires first delivers.
     */
    fun waitForConfigThen(block: (Boolean) -> Unit) {
        // A new flag is made for each call and passed to both the timeout task and the config
        // callback. Through deliverOnce, it lets either of them tell whether block has already
        // run.
        val configCancelled = Ref.BooleanRef()
        if (GMMediationAdSdk.configLoadSuccess()) {
            // When the config is already loaded, block runs at once with true, and no job or
            // callback is created.
            block(true)
        } else {
            // The job is launched before the callback is registered, so the callback is built with
            // a real job handle.
            val timeoutDeferred = launch(block = ConfigTimeoutTask(configCancelled, block))
            GMMediationAdSdk.registerConfigCallback(ConfigLoadedCallback(timeoutDeferred, configCancelled, block))
        }
    }

    companion object {
        /** Invokes [callback] only if [delivered] has not been set yet. */
        @JvmStatic
        fun deliverOnce(delivered: Ref.BooleanRef, callback: (Boolean) -> Unit, configLoaded: Boolean) {
            if (!delivered.element) {
                delivered.element = true
                callback(configLoaded)
            }
        }
    }
}
