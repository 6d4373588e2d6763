/*
 * Turns the outcome of mediation SDK initialization into a native ad load. Invoked with false, it
 * reports an init error through onResult. Invoked with true, it builds a native slot from the
 * request's image size, scene and ad count. It then hands loading to GMUnifiedNativeAd with a
 * NativeAdLoadCallback, which reports results back through the same onResult.
 */
package app.ad.gromore.loader

import android.view.Gravity
import android.widget.FrameLayout
import ad.mediation.config.AdPlacementInfo
import ad.gromore.format.BaseAd
import ads.loader.AdListener
import app.tracking.TbaEventReporter
import ad.util.ui.display.DpConverter
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.garmelio.jaguar.guar.base.App
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import ad.gromore.format.NativeAdWrapper2

internal class SelfDrawnNativeAdLoader(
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
        // The GDT ad logo is pinned to the bottom-left corner at 40 by 13 dp, converted to pixels
        // for the app context's display.
        val layoutParams = FrameLayout.LayoutParams(DpConverter.dp2px(App.context, 40), DpConverter.dp2px(App.context, 13), Gravity.BOTTOM or Gravity.LEFT)
        val size = request.size
        // Each zero dimension falls back on its own, so a size of (0, 0) loads at 640 by 340,
        // while (720, 0) becomes 720 by 340.
        val rawWidth = size.first.takeIf { it != 0 } ?: 640
        val rawHeight = size.second.takeIf { it != 0 } ?: 340
        val nativeAdSlot = GMAdSlotNative.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layoutParams).build())
            .setAdStyleType(2)
            .setImageAdSize(rawWidth, rawHeight)
            .setScenarioId(TbaEventReporter.extractValue(request.scene))
            .setDownloadType(0)
            .setAdCount(request.adCount)
            .setBidNotify(true)
            .setMuted(false)
            .build()
        val unifiedNativeAd = GMUnifiedNativeAd(App.context, placement.id)
        unifiedNativeAd.loadAd(nativeAdSlot, NativeAdLoadCallback(onResult, placement, listener))
    }
}

/**
 * Turns the GroMore native load callback into the caller's result lambda. On success, each
 * GMNativeAd is wrapped with the placement, given a cache timeout and hooked to the listener, and
 * the list is reported with code 200. On failure, the SDK error passes through.
 */
class NativeAdLoadCallback(
    val result: (list: List<BaseAd>?, code: Int, message: String) -> Unit,
    val placement: AdPlacementInfo,
    val listener: AdListener?
) : GMNativeAdLoadCallback {

    override fun onAdLoaded(p0: MutableList<GMNativeAd>) {
        // An empty list is reported as failure -10000, not as a success with no items.
        if (p0.isEmpty()) {
            result.invoke(null, -10000, "gromore load NativeAd0 ads is null or empty")
            return
        }
        val items = mutableListOf<BaseAd>().apply {
            p0.forEach { ad ->
                val wrapper = NativeAdWrapper2(placement).apply {
                    bindNativeAd(ad)
                    // expiredTime is treated as minutes: 30 gives 30 * 60 * 1000 = 1,800,000 ms.
                    // The final 1000L makes the product a Long.
                    setCacheTimeout(placement.expiredTime * 60 * 1000L)
                    setOnAdClick { listener?.onAdClicked(this) }
                        .setOnAdImpression(NativeShowAction(listener, this))
                        .setOnFailedToShow(FailedToShowAction(listener))
                        .setOnEmptyReload { listener?.onEmptyReload() }
                }
                add(wrapper)
                val successMessage = "gromore load nativeAd0 success:${ad.adNetworkPlatformId}"
            }
        }
        result.invoke(items, 200, "gromore nativeAd0 load success:")
    }

    override fun onAdLoadedFail(p0: AdError) {
        // The SDK's own error code is passed through unchanged.
        result.invoke(null, p0.code, "gromore native0 ad load fail: ${p0.message}")
    }
}
