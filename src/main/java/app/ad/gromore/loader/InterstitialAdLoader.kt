/*
 * Runs once the mediation SDK reports whether it initialized. On success it builds an interstitial
 * slot request from the load parameters, loads one interstitial through GMInterstitialAd, and
 * reports the result to the callback as a list of ads, a status code and a message. Failures
 * before loading return negative codes without calling the SDK. A successful load wraps the SDK ad
 * in InterstitialAd2, connects its lifecycle hooks to the listener, and returns a one-item list.
 */
package app.ad.gromore.loader

import ad.mediation.config.AdPlacementInfo
import app.tracking.TbaEventReporter
import ad.gromore.format.BaseAd
import ad.gromore.format.InterstitialAd2
import ads.loader.AdListener
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial

class InterstitialAdLoader(
    private val callback: (ads: List<BaseAd>?, errorCode: Int, message: String) -> Unit,
    private val request: AdRequest,
    private val placement: AdPlacementInfo,
    private val listener: AdListener?
) : (Boolean) -> Unit {
    override fun invoke(initialized: Boolean) {
        // A false init result stops here with code -5100 and no ads, and nothing is loaded.
        if (!initialized) return callback.invoke(
            null,
            -5100,
            "gromore init failed"
        )

        // 检查 Activity 是否为空
        if (request.activityRef?.get() == null) {
            return callback.invoke(
                null,
                -5200,
                "gromore  activity is null"
            )
        }

        // size is destructured into two components, which are passed in order as the two
        // arguments of setImageAdSize.
        val (width, height) = request.size

        val slot = GMAdSlotInterstitial.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setImageAdSize(width, height)
            .setScenarioId(TbaEventReporter.extractValue(request.scene))
            .setDownloadType(0)
            .setBidNotify(true)
            .build()

        // The SDK ad is keyed by placement.id. The same instance is later attached to the wrapper,
        // and its platform id is read for the success message.
        val interstitialAd = GMInterstitialAd(request.activityRef?.get(), placement.id)

        val interstitialAdLoadCallback = object : GMInterstitialAdLoadCallback {
            override fun onInterstitialLoad() {
                val ad = InterstitialAd2(placement)
                ad.setAd(interstitialAd)
                // expiredTime is converted to milliseconds: 30 minutes gives 30 * 60 * 1000 =
                // 1,800,000. The final 1000L makes the last multiplication a Long.
                ad.setCacheTimeout(placement.expiredTime * 60 * 1000L)

                ad.setOnAdImpression {
                    listener?.onAdOpened(ad)
                }
                    .setOnAdClosed(InterstitialCloseAction(listener, ad))
                    .setOnAdClick {
                        listener?.onAdClicked(ad)
                    }
                    .setOnEmptyReload {
                        listener?.onEmptyReload()
                    }
                    .setOnFailedToShow {
                        listener?.onFailedToShow()
                    }

                // Success always reports code 200 with a single-element list that holds the
                // wrapped ad.
                val ads = arrayListOf<BaseAd>(ad)
                callback.invoke(
                    ads,
                    200,
                    "gromore load interstitial success:${interstitialAd.adNetworkPlatformId}"
                )
            }

            override fun onInterstitialLoadFail(mAdError: AdError) {
                // A load failure passes the SDK's own error code and message through unchanged,
                // with a null ad list.
                callback.invoke(
                    null,
                    mAdError.code,
                    "gromore load interstitial failed:${mAdError.message}"
                )
            }
        }

        // Loading starts only after the callback object exists, because every load result is
        // delivered through it.
        interstitialAd.loadAd(slot, interstitialAdLoadCallback)
    }
}
