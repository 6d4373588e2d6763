/*
 * Runs after GroMore initialization finishes: when invoked with the init result, it checks the
 * init result and the request's Activity, builds a single-ad draw slot, and starts a unified draw
 * load. Each ad that loads is wrapped according to its express flag, given a cache timeout and
 * listener hooks, and collected into one list. Every outcome goes through callback as a list or
 * null, a status code and a message.
 */
package app.ad.gromore.loader

import ad.mediation.config.AdPlacementInfo
import ad.gromore.format.BaseAd
import ad.gromore.format.DrawAdBinder
import ad.gromore.format.DrawAdWrapper
import ads.loader.AdListener
import app.tracking.TbaEventReporter
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAd
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAdLoadCallback
import com.bytedance.msdk.api.v2.ad.draw.GMUnifiedDrawAd
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotDraw

/**
 * 初始化 GroMore 后执行具体加载
 */
class DrawAdLoader(
    private val callback: (ads: List<BaseAd>?, code: Int, msg: String) -> Unit,
    private val adRequest: AdRequest,
    private val adPlacement: AdPlacementInfo,
    private val listener: AdListener?,
) : (Boolean) -> Unit {

    override fun invoke(initialized: Boolean) {
        // A. 是否初始化完成
        if (!initialized) {
            // Failed initialization stops here with -5100, before the Activity is read.
            callback(null, -5100, "gromore init failed")
            return
        }
        // B. 检查Activity
        if (adRequest.activityRef?.get() == null) {
            // The Activity must still be alive because the loader is built from it; a missing
            // reference or a collected referent both give -5200.
            callback(null, -5200, "gromore load activity is null")
            return
        }

        // C. 创建加载参数
        val (expressW, expressH) = adRequest.size
        val gdt  = GMAdOptionUtil.getGMAdSlotGDTOption().build()

        // The slot is sized from size, requests exactly one ad, takes its scenario from
        // extractValue, and turns on bid notification.
        val slot: GMAdSlotDraw = GMAdSlotDraw.Builder()
            .setImageAdSize(expressW, expressH)
            .setGMAdSlotGDTOption(gdt)
            .setAdCount(1)
            .setScenarioId(TbaEventReporter.extractValue(adRequest.scene))
            .setBidNotify(true)
            .build()

        // D. 加载广告
        val drawUnifiedNative = GMUnifiedDrawAd(adRequest.activityRef?.get(), adPlacement.id)
        // D.2 加载
        drawUnifiedNative.loadAd(slot, object : GMDrawAdLoadCallback {

            // 加载广告失败
            override fun onAdLoadFail(adError: AdError?) {
                // If adError is null, the interpolated message reads "null".
                callback(null, -1, "gromore draw ad load fail: ${adError?.message}")
            }

            // 加载广告成功
            override fun onAdLoadSuccess(ads: MutableList<GMDrawAd>?) {
                // A success call with no ads is reported as a failure (-10000), so callers never
                // get an empty list with 200.
                if (ads.isNullOrEmpty()) {
                    callback(null, -10000, "gromore load draw ads is null or empty")
                    return
                }

                val result = mutableListOf<BaseAd>()

                ads.forEach { ad ->
                    val message = "onAdLoaded: ${ad.isExpressAd}"
                    // Express ads get a DrawAdWrapper; all others get a DrawAdBinder.
                    if (ad.isExpressAd) {
                        // 模板广告
                        val drawAdWrapper = DrawAdWrapper(adPlacement)
                        drawAdWrapper.setAd(ad)
                        // The timeout is expiredTime multiplied by 60*1000; for example, 30 gives
                        // 1,800,000.
                        drawAdWrapper.setCacheTimeout(adPlacement.expiredTime*60*1000L)
                        // Each hook passes this wrapper to the listener; when listener is null,
                        // events are dropped.
                        drawAdWrapper.setOnAdClick { listener?.onAdClicked(drawAdWrapper) }  // 广告被点击
                            .setOnAdImpression {  listener?.onAdOpened(drawAdWrapper) } // 展示广告
                            .setOnFailedToShow { listener?.onFailedToShow() }               // 广告渲染失败
                            .setOnEmptyReload { listener?.onEmptyReload() }
                            .setOnAdClosed { listener?.onAdClosed(drawAdWrapper) }  // 点击关闭广告
                        result.add(drawAdWrapper)
                    } else {
                        // 自渲染广告
                        val drawAdBinder = DrawAdBinder(adPlacement)
                        drawAdBinder.setAd(ad)      // 自渲染广告设置
                        drawAdBinder.setCacheTimeout(adPlacement.expiredTime*60*1000L)  // 广告不可用的超时
                        // Unlike the express branch, no empty-reload hook is set here.
                        drawAdBinder.setOnAdClick { listener?.onAdClicked(drawAdBinder) }    // 广告点击回调
                            .setOnAdClosed { listener?.onAdClosed(drawAdBinder) }   // 广告关闭回调
                            .setOnAdImpression { listener?.onAdOpened(drawAdBinder) }   // 广告展现回调
                            .setOnFailedToShow { listener?.onFailedToShow() }
                        result.add(drawAdBinder)
                    }
                }
                // Code 200 carries one entry per ad returned by the SDK.
                callback(result, 200, "gromore load draw success")
            }
        })
    }
}
