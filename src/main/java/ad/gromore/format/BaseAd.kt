/*
 * Holds the callbacks and reporting that every ad format wrapper shares. Subclasses store a loaded
 * mediation ad and forward its show and click events to reportShow and reportClick, then invoke
 * the callback those return. Reporting reads bid data from getEcpmInfo, which subclasses override,
 * and sends it to two trackers, plus a server show log for some formats. The fluent setters return
 * the same instance so callbacks can be chained before showing, and createTime with cacheTimeout
 * decide when a cached wrapper is stale.
 */
package ad.gromore.format

import com.bytedance.msdk.api.GMAdEcpmInfo
import com.garmelio.jaguar.guar.base.App
import com.garmelio.jaguar.guar.bean.request.AdShowLogBean
import com.ixvolin.shiranui.main.TBAManager
import ad.mediation.config.AdPlacementInfo
import app.account.remote.AppApi
import app.tracking.AdEventReporter
import app.tracking.TbaEventReporter

open class BaseAd(val adConfig: AdPlacementInfo) {
    var onEmptyReload: (() -> Unit)? = null
    var onFailedToShow: (() -> Unit)? = null
    var onAdClosed: (() -> Unit)? = null
    var onAdClick: (() -> Unit)? = null
    var onAdImpression: (() -> Unit)? = null
    /**
     * Set once when the wrapper is constructed; isExpired measures cache age from this value.
     */
    var createTime = System.currentTimeMillis()

    //缓存超时时间，默认29分钟
    private var cacheTimeout = 29 * 60 * 1000L

    fun getConfig() = adConfig

    fun setOnAdClick(adClick: () -> Unit): BaseAd {
        this.onAdClick = adClick
        return this
    }

    fun setOnAdClosed(adClosed: () -> Unit): BaseAd {
        this.onAdClosed = adClosed
        return this
    }

    /**
     * Sends the impression to both trackers, leaving the bid fields null when getEcpmInfo returns
     * null. It returns onAdImpression instead of invoking it, so listeners call
     * reportShow()?.invoke().
     */
    fun reportShow(): (() -> Unit)? {
        val info = getEcpmInfo()
        TBAManager.trackAdShow(
            adConfig.adPlacement,
            TbaEventReporter.extractScene(adConfig.scene),
            adConfig.adSource,
            adConfig.id,
            getAdType(),
            priceId = info?.adNetworkRitId,
            ecpm =  info?.preEcpm,
            platId =   info?.adNetworkPlatformId,
            adSource =   info?.adnName
        )
        AdEventReporter.reportAdImpression(
            adConfig.adPlacement,
            TbaEventReporter.extractScene(adConfig.scene),
            adConfig.adSource,
            adConfig.id,
            getAdType(),
            priceId = info?.adNetworkRitId,
            ecpm =  info?.preEcpm,
            platId =   info?.adNetworkPlatformId,
            adSource =   info?.adnName
        )
        // Only these wrapper types send the server show log, with the ecpm converted to Double.
        if (this is ActivityRewardAd || this is SkippableAd || this is NativeAdWrapper2 ||this is NativeAdWrapper) {
            AppApi.ShakeApi.uploadAdShowLog(
                AdShowLogBean(
                    adConfig.adPlacement,
                    adConfig.id,
                    info?.adNetworkRitId,
                    info?.preEcpm?.toDouble(),
                    getAdType()
                )
            )
        }
        return onAdImpression
    }


    fun setOnAdImpression(adImpression: () -> Unit): BaseAd {
        this.onAdImpression = adImpression
        return this
    }

    fun setOnFailedToShow(failedToShow: () -> Unit): BaseAd {
        this.onFailedToShow = failedToShow
        return this
    }

    /**
     * Follows the same return-then-invoke contract as reportShow, and also schedules
     * resetShowState on the app handler after 3000 ms.
     */
    fun reportClick(): (() -> Unit)? {
        val info = getEcpmInfo()
        TBAManager.trackAdClick(
            adConfig.adPlacement,
            TbaEventReporter.extractScene(adConfig.scene),
            adConfig.adSource,
            adConfig.id,
            priceId = info?.adNetworkRitId,
            ecpm =  info?.preEcpm,
            platId =   info?.adNetworkPlatformId,
            adSource =   info?.adnName )

        AdEventReporter.reportAdClick(
            adConfig.adPlacement,
            TbaEventReporter.extractScene(adConfig.scene),
            adConfig.adSource,
            adConfig.id,
            priceId = info?.adNetworkRitId,
            ecpm = info?.preEcpm,
            platId = info?.adNetworkPlatformId,
            adSource = info?.adnName
        )

        App.getInstance().handler.postDelayed({
            resetShowState()
        }, 3000)
        return onAdClick
    }

    /**
     * 点击广告后，若状态值为 true，则关闭开屏标志
     */
    private fun resetShowState() {
        // Comparing with == true also skips the change when the live data holds null.
        if (App.getInstance().inBackgroundLiveData.value == true) {
            App.allowSplash = false
        }
    }



    /**
     * The when takes the first matching branch, so a class that matches several checks gets the
     * earlier label, and any unlisted wrapper reports other.
     */
    fun getAdType(): String {
        return when (this) {
            is RewardAdController -> {
                "reward"
            }

            is FullVideoAdWrapper, is InterstitialAd, is InterstitialAd2 -> {
                "interstitial"
            }

            is SplashAd -> {
                "splash"
            }

            is NativeAdWrapper2, is NativeAdWrapper-> {
                "native"
            }
            is BannerAd -> {
                "banner"
            }
            else -> {
                "other"
            }
        }
    }

    fun setOnEmptyReload(emptyToReLoad: () -> Unit): BaseAd {
        this.onEmptyReload = emptyToReLoad
        return this
    }

    /**
     * The base version returns null, which makes every reported bid field null.
     */
    open fun getEcpmInfo(): GMAdEcpmInfo? {
        return null
    }

    /**
     * 缓存是否已过期
     */
    open fun isExpired(): Boolean {
        // For example, an ad created at 0 and checked at 1,800,000 ms is expired, since 1,800,000
        // > 1,740,000; an age exactly equal to the timeout is not yet expired.
        return System.currentTimeMillis() - createTime > cacheTimeout
    }

    /**
     * 修改缓存超时时间
     */
    open fun setCacheTimeout(timeout: Long) {
        cacheTimeout = timeout
    }
}
