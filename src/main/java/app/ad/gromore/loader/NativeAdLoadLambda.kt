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
import app.ad.mediation.core.gromore.format.AdItem
import ads.loader.AdListener
import app.tracking.TbaEventReporter
import app.common.util.display.DpConverter
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.garmelio.jaguar.guar.base.App

internal class NativeAdLoadLambda(
    private val onResult: (List<AdItem>?, Int, String) -> Unit,
    private val request: AdLoadRequest,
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
        val layoutParams = FrameLayout.LayoutParams(DpConverter.dp(App.context, 40), DpConverter.dp(App.context, 13), Gravity.BOTTOM or Gravity.LEFT)
        val size = request.imageSize()
        // Each zero dimension falls back on its own, so a size of (0, 0) loads at 640 by 340,
        // while (720, 0) becomes 720 by 340.
        val rawWidth = size.first.takeIf { it != 0 } ?: 640
        val rawHeight = size.second.takeIf { it != 0 } ?: 340
        val nativeAdSlot = GMAdSlotNative.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layoutParams).build())
            .setAdStyleType(2)
            .setImageAdSize(rawWidth, rawHeight)
            .setScenarioId(TbaEventReporter.extractValue(request.scene()))
            .setDownloadType(0)
            .setAdCount(request.adCount())
            .setBidNotify(true)
            .setMuted(false)
            .build()
        val unifiedNativeAd = GMUnifiedNativeAd(App.context, placement.id)
        unifiedNativeAd.loadAd(nativeAdSlot, NativeAdLoadCallback(onResult, placement, listener))
    }
}
