/*
 * Acts as a callback that takes a Boolean. When it is true and an activity is available, it loads
 * a GroMore banner sized from request.size and wraps the loaded GMBannerAd in a BannerAd. The
 * BannerAd's impression, close, click, empty-reload and failed-to-show hooks are forwarded to the
 * optional AdListener. The load outcome goes to onResult either as a one-element list with code
 * 200, or as null with the SDK's error code.
 */
package app.ad.gromore.loader

import ad.gromore.format.BannerAd
import ad.gromore.format.BaseAd
import ad.mediation.config.AdPlacementInfo
import ads.loader.AdListener
import app.tracking.TbaEventReporter
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner

class BannerAdLoader(
    private val onResult: (List<BaseAd>?, Int, String) -> Unit,
    private val request: AdRequest,
    private val placement: AdPlacementInfo,
    private val listener: AdListener?
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {

            // This is checked before the slot is built, so a missing activity ends with code -5200
            // and the SDK is never called.
            if (request.activityRef?.get() == null) {
                onResult.invoke(null, -5200, "gromore loadInterstitialAd activity is null")
                return
            }
            // request.size is destructured into width and then height, and both are passed to
            // setImageAdSize as the size for template ads.
            val (expressViewAcceptedWidth, expressViewAcceptedHeight) = request.size
            val adSlotBanner = GMAdSlotBanner.Builder()
                .setBannerSize(2) //BANNER大小
                .setDownloadType(0)
                .setRefreshTime(30) //设置广告轮播时间
                .setScenarioId(TbaEventReporter.extractValue(request.scene)) //场景ID
                .setAllowShowCloseBtn(true) //是否允许用户自行关闭广告
                .setImageAdSize(
                    expressViewAcceptedWidth,
                    expressViewAcceptedHeight
                ) //用于模板广告拉回的实际宽高
                .setBidNotify(true) // 是否开启回调竞价
                .build()

            val gmAd = GMBannerAd(request.activityRef?.get(), placement.id)
            gmAd.loadAd(adSlotBanner, object : GMBannerAdLoadCallback {
                override fun onAdLoaded() {
                    val bannerAd = BannerAd(placement)
                    bannerAd.setAd(gmAd)
                    // expiredTime is multiplied by 60 * 1000 as a Long, so a value of 30 gives a
                    // cache timeout of 1,800,000 ms.
                    bannerAd.setCacheTimeout(placement.expiredTime * 60 * 1000L)
                    // Every hook calls the listener through ?., so with a null listener the
                    // BannerAd is still returned but its events reach no one.
                    bannerAd.setOnAdImpression {
                        listener?.onAdOpened(bannerAd)
                    }
                    bannerAd.setOnAdClosed {
                        listener?.onAdClosed(bannerAd)
                    }
                    bannerAd.setOnAdClick {
                        listener?.onAdClicked(bannerAd)
                    }
                    bannerAd.setOnEmptyReload {
                        listener?.onEmptyReload()

                    }
                    bannerAd.setOnFailedToShow {
                        listener?.onFailedToShow()

                    }


                    onResult.invoke(
                        arrayListOf<BaseAd>(bannerAd),
                        200,
                        "gromore load gmBannerAd successfully:" + gmAd.adNetworkPlatformId
                    )
                }

                // On failure the SDK's own error code is passed through rather than a fixed code.
                override fun onAdFailedToLoad(adError: AdError) {
                    onResult.invoke(
                        null,
                        adError.code,
                        "gromore load gmBannerAd failed  ${adError.message}"
                    )
                }

            })

        } else {
            onResult.invoke(null, -5100, "gromore init failed")
        }
    }
}
