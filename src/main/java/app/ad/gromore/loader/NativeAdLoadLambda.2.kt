/*
 * Turns the GroMore native load callback into the caller's result lambda. On success, each
 * GMNativeAd is wrapped with the placement, given a cache timeout and hooked to the listener, and
 * the list is reported with code 200. On failure, the SDK error passes through.
 */
package app.ad.gromore.loader

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback

import ads.loader.AdListener
import ad.mediation.config.AdPlacementInfo
import app.ad.gromore.mediation.core.format.AdItem
import ad.gromore.format.NativeAdWrapper2

class NativeAdLoadCallback(
    val result: (list: List<AdItem?>?, code: Int, message: String) -> Unit,
    val placement: AdPlacementInfo,
    val listener: AdListener?
) : GMNativeAdLoadCallback {

    override fun onAdLoaded(p0: MutableList<GMNativeAd>) {
        // An empty list is reported as failure -10000, not as a success with no items.
        if (p0.isEmpty()) {
            result.invoke(null, -10000, "gromore load NativeAd0 ads is null or empty")
            return
        }
        val items = mutableListOf<AdItem>().apply {
            p0.forEach { ad ->
                val wrapper = NativeAdWrapper2(placement).apply {
                    bindNativeAd(ad)
                    // expiredTime is treated as minutes: 30 gives 30 * 60 * 1000 = 1,800,000 ms.
                    // The final 1000L makes the product a Long.
                    setCacheTimeout(placement.expiredTime * 60 * 1000L)
                    setOnAdClick { listener?.onAdFailed(this) }
                        .setOnAdImpression { listener?.onAdClosed(this) }
                        .setOnFailedToShow { listener?.onSkip() }
                        .setOnEmptyReload { listener?.onResume() }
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
