/*
 * Loads GroMore native ads once SDK initialization reports its outcome, and hands the results to a
 * callback as BaseAd wrappers. NativeAdLoadStarter is itself a (Boolean) -> Unit, so it can be
 * passed directly as the init-completion function. A false argument ends the request with an
 * error. A true argument builds a GMAdSlotNative from the request and placement and starts the
 * load. Each loaded ad is wrapped by kind, given a cache timeout and hooks that forward to the
 * optional AdListener, and every path ends in a single callback call.
 */
package app.ad.gromore.loader

import android.view.Gravity
import android.widget.FrameLayout
import app.tracking.TbaEventReporter
import ads.loader.AdListener
import ad.gromore.format.BaseAd
import ad.gromore.format.NativeAdWrapper
import ad.gromore.format.NativeAdWrapper2
import ad.mediation.config.AdPlacementInfo
import app.common.util.display.DpConverter
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.garmelio.jaguar.guar.base.App

class NativeAdLoadStarter(
    private val callback: (List<BaseAd>?, code: Int, msg: String?) -> Unit,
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

        val (wPixel, hPixel) = request.adSize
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
                    val ptiForAdPlacement = placement
                    val listenerForAd = listener
                    for (gmad in p0) {
                        val isExpressAd = gmad.isExpressAd
                        // Express ads go to NativeAdWrapper and the rest to NativeAdWrapper2. Only
                        // the express wrapper gets an empty-reload hook.
                        if (isExpressAd) {
                            val wrapper = NativeAdWrapper(ptiForAdPlacement)
                            wrapper.setNativeAd(gmad)
                            // expiredTime is scaled by 60 and 1000, so a value of 30 gives a
                            // 1,800,000 ms timeout.
                            wrapper.setCacheTimeout(ptiForAdPlacement.expiredTime * 60 * 1000L)

                            // With a null listener these hooks do nothing, but the wrappers are
                            // still added.
                            wrapper.setOnAdClick { listenerForAd?.onAdFailed(wrapper)}
                                .setOnAdImpression { listenerForAd?.onAdOpened(wrapper) }
                                .setOnFailedToShow { listenerForAd?.onSkip() }
                                .setOnEmptyReload { listenerForAd?.onResume() }
                                .setOnAdClosed { listenerForAd?.onAdClosed(wrapper) }

                            dest.add(wrapper)
                        } else {
                            val wrapper = NativeAdWrapper2(ptiForAdPlacement)
                            wrapper.bindNativeAd(gmad)
                            wrapper.setCacheTimeout(ptiForAdPlacement.expiredTime * 60 * 1000L)

                            wrapper.setOnAdClick { listenerForAd?.onAdFailed(wrapper)}
                                .setOnAdClosed { listenerForAd?.onAdClosed(wrapper) }
                                .setOnAdImpression { listenerForAd?.onAdOpened(wrapper) }
                                .setOnFailedToShow { listenerForAd?.onSkip() }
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
