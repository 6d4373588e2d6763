/*
 * Routes each ad-format load request from the AdLoaderCallback interface to a format-specific task
 * object, and hands that task to waitForConfigThen so it runs once the GroMore mediation config is
 * available. Every task gets the caller's result lambda, which receives a list of BaseAd, a status
 * code and a message. The splash path instead builds its slot itself and loads it through
 * GMSplashAd without waiting for the config. The class is its own CoroutineScope, which
 * waitForConfigThen uses to launch the config timeout job.
 */
package app.ad.gromore.loader

import android.content.Context
import com.android.idiom.hero.R
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ads.loader.AdListener
import ads.loader.AdLoaderCallback
import ad.mediation.config.AdPlacementInfo
import ad.gromore.format.BaseAd
import app.tracking.TbaEventReporter
import ad.util.ui.display.DpConverter
import android.view.Gravity
import android.widget.FrameLayout
import ad.gromore.format.NativeAdWrapper
import ad.gromore.format.NativeAdWrapper2
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.garmelio.jaguar.guar.base.App

/**
 * context supplies the app id string resource for the splash path.
 */
class AdLoader2(val context: Context) : AdLoaderCallback, CoroutineScope {
    // A fresh context is built on every access.
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob(null).plus(Dispatchers.Main)

    /**
     * Each load method returns what waitForConfigThen returns, which is Unit, so callers get
     * results only through the lambda.
     */
    override fun loadInterstitial(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (list: List<BaseAd>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(
        InterstitialAdLoader(
            callback,
            request, placement, listener
        )
    )

    override fun loadNative(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (list: List<BaseAd>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(NativeAdLoadStarter(callback, request, placement, this, listener))

    override fun loadBanner(
        placement: AdPlacementInfo, request: AdRequest,
        listener: AdListener?, callback: (list: List<BaseAd>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(BannerAdLoader(callback, request, placement, listener))

    override fun loadRewarded(
        placement: AdPlacementInfo, request: AdRequest,
        listener: AdListener?, callback: (list: List<BaseAd>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(RewardAdLoader(callback, request, placement, listener))

    override fun loadSplash(
        placement: AdPlacementInfo, request: AdRequest, listener: AdListener?,
        callback: (list: List<BaseAd>?, code: Int, message: String) -> Unit
    ) {
        // Without a live activity the load ends at once with code -5200 and a null list, and no
        // SDK call is made.
        val ref = request.activityRef?.get()
        if (ref == null) {
            callback(null, -5200, "gromore loadSplashAd activity is null")
            return
        }
        val networkInfo = PangleNetworkRequestInfo(context.getString(R.string.gm_app_id), "000000")
        val builder = GMAdSlotSplash.Builder()
        builder.apply {
            // The image size is the full screen size in pixels. It is read twice from the
            // application context, not from the activity.
            setImageAdSize(
                DpConverter.getScreenSize(App.context).x,
                DpConverter.getScreenSize(App.context).y
            )
            setSplashPreLoad(true)
            setTimeOut(5000)
            setDownloadType(0)
            setScenarioId(TbaEventReporter.extractValue(request.scene))
            setSplashButtonType(1)
            setDownloadType(1)
            setBidNotify(true)
        }
        val slot = builder.build()
        // activityRef is read a second time here. Inside apply, this is the GMSplashAd, so
        // SplashLoadCallback receives the ad being loaded along with callback, placement and listener.
        GMSplashAd(request.activityRef?.get(), placement.id).apply {
            loadAd(slot, networkInfo, SplashLoadCallback(callback, placement, this, listener))
        }
    }

    override fun loadNativeBanner(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (list: List<BaseAd>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(SelfDrawnNativeAdLoader(callback, request, placement, listener))

    override fun loadInterstitialFull(
        placement: AdPlacementInfo, request: AdRequest,
        listener: AdListener?, callback: (list: List<BaseAd>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(InterstitialFullAdLoader(callback, request, placement, listener))

    override fun loadFullScreenVideo(
        placement: AdPlacementInfo, request: AdRequest,
        listener: AdListener?, callback: (list: List<BaseAd>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(FullVideoAdLoader(callback, request, placement, listener))

    override fun loadDraw(
        placement: AdPlacementInfo, request: AdRequest,
        listener: AdListener?, callback: (list: List<BaseAd>?, code: Int, message: String) -> Unit
    ) = waitForConfigThen(DrawAdLoader(callback, request, placement, listener))

    /**
     * Runs [block] right away when the mediation config is loaded; otherwise starts a
     * timeout job and registers a config callback, whichever fires first delivers.
     */
    fun waitForConfigThen(block: (Boolean) -> Unit) {
        // A new flag is made for each call and passed to both the timeout task and the config
        // callback. Through runOnceDelegate, it lets either of them tell whether block has already
        // run.
        val configCancelled = Ref.BooleanRef()
        if (GMMediationAdSdk.configLoadSuccess()) {
            // When the config is already loaded, block runs at once with true, and no job or
            // callback is created.
            block(true)
        } else {
            // The job is launched before the callback is registered, so the callback is built with
            // a real job handle.
            val timeoutDeferred = launch { configTimeout(configCancelled, block) }
            GMMediationAdSdk.registerConfigCallback(ConfigLoadedCallback(timeoutDeferred, configCancelled, block))
        }
    }

    companion object {
        /** Invokes [callback] only if [delivered] has not been set yet. */
        @JvmStatic
        fun runOnceDelegate(delivered: Ref.BooleanRef, callback: (Boolean) -> Unit, configLoaded: Boolean) {
            if (!delivered.element) {
                delivered.element = true
                callback(configLoaded)
            }
        }
    }
}

/**
 * Loads GroMore native ads once SDK initialization reports its outcome, and hands the results to a
 * callback as BaseAd wrappers. NativeAdLoadStarter is itself a (Boolean) -> Unit, so it can be
 * passed directly as the init-completion function. A false argument ends the request with an
 * error. A true argument builds a GMAdSlotNative from the request and placement and starts the
 * load. Each loaded ad is wrapped by kind, given a cache timeout and hooks that forward to the
 * optional AdListener, and every path ends in a single callback call.
 */
class NativeAdLoadStarter(
    private val callback: (List<BaseAd>?, code: Int, msg: String) -> Unit,
    private val request: AdRequest,
    private val placement: AdPlacementInfo,
    private val outer: AdLoader2,
    private val listener: AdListener?
) : (Boolean) -> Unit {

    override fun invoke(ok: Boolean) {
        if (!ok) {
            callback(null, -5100, "gromore init failed");
            return
        }
        val appCtx = App.context
        // A 40 by 13 dp logo layout anchored bottom-left, passed only to the GDT option.
        val params = FrameLayout.LayoutParams(
            DpConverter.dp2px(appCtx, 40),
            DpConverter.dp2px(appCtx, 13),
            Gravity.BOTTOM or Gravity.LEFT
        )

        val (wPixel, hPixel) = request.size
        var expectedWidth: Int = wPixel
        var expectedHeight: Int = hPixel
        // For these two placement types the height is forced to 0 and only the width gets a
        // fallback, so a request of (0, 200) becomes (screen width in dp, 0). Other types fill
        // each missing side on its own, so (0, 200) becomes (640, 200) and (0, 0) becomes (640,
        // 340).
        if (placement.type == "50000" || placement.type == "50005") {
            if (expectedWidth == 0) {
                // fall back to the screen width in dp
                expectedWidth = DpConverter.px2dp(outer.context, DpConverter.getScreenSize(outer.context).x)
            }
            expectedHeight = 0
        } else {
            if (expectedWidth == 0) {
                expectedWidth = 640
            }
            if (expectedHeight == 0) {
                expectedHeight = 340
            }
        }
        val nativeConfig = GMAdSlotNative.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(
                    GMAdOptionUtil.getGMAdSlotGDTOption()
                    .setNativeAdLogoParams(params)
                    .build()
            )
            .setAdStyleType(1)
            .setImageAdSize(expectedWidth, expectedHeight)
            .setDownloadType(0)
            .setScenarioId(TbaEventReporter.extractValue(request.scene))
            .setAdCount(request.adCount)
            .setBidNotify(true)
            .setMuted(false)
            .build()

        // The load uses App.context, while the width fallback above reads outer.context.
        GMUnifiedNativeAd(appCtx, placement.id).loadAd(nativeConfig, object : GMNativeAdLoadCallback {
            override fun onAdLoaded(p0: MutableList<GMNativeAd>) {
                // An empty result is reported as a failure with a null list, never as a success
                // with an empty list.
                if (p0.isEmpty()) {
                    callback(null, -10000, "gromore load native ads is null or empty")
                } else {
                    val dest = mutableListOf<BaseAd>()
                    for (gmad in p0) {
                        val isExpressAd = gmad.isExpressAd
                        // Express ads go to NativeAdWrapper and the rest to NativeAdWrapper2. Only
                        // the express wrapper gets an empty-reload hook.
                        if (isExpressAd) {
                            val wrapper = NativeAdWrapper(placement)
                            wrapper.setAd(gmad)
                            // expiredTime is scaled by 60 and 1000, so a value of 30 gives a
                            // 1,800,000 ms timeout.
                            wrapper.setCacheTimeout(placement.expiredTime * 60 * 1000L)

                            // With a null listener these hooks do nothing, but the wrappers are
                            // still added.
                            wrapper.setOnAdClick { listener?.onAdClicked(wrapper)}
                                .setOnAdImpression { listener?.onAdOpened(wrapper) }
                                .setOnFailedToShow { listener?.onFailedToShow() }
                                .setOnEmptyReload { listener?.onEmptyReload() }
                                .setOnAdClosed { listener?.onAdClosed(wrapper) }

                            dest.add(wrapper)
                        } else {
                            val wrapper = NativeAdWrapper2(placement)
                            wrapper.bindNativeAd(gmad)
                            wrapper.setCacheTimeout(placement.expiredTime * 60 * 1000L)

                            wrapper.setOnAdClick { listener?.onAdClicked(wrapper)}
                                .setOnAdClosed { listener?.onAdClosed(wrapper) }
                                .setOnAdImpression { listener?.onAdOpened(wrapper) }
                                .setOnFailedToShow { listener?.onFailedToShow() }
                            dest.add(wrapper)
                        }
                    }
                    // The list keeps the order in which the SDK returned the ads.
                    callback(dest, 200, "gromore load native success")
                }
            }

            override fun onAdLoadedFail(p0: AdError) {
                // The SDK's own error code is passed through unchanged, with its message appended.
                callback(null, p0.code, "gromore native ad load fail: ${p0.message}")
            }
        })
    }

}
