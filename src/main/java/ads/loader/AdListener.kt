/*
 * Base class for receiving ad events: subclasses must implement onAdsLoaded and onError, while all
 * other hooks default to doing nothing.
 */
package ads.loader

import ad.gromore.format.AdItem

/**
 * 广告监听器基类
 */
abstract class AdListener {

    /**
     * 广告加载完成
     */
    abstract fun onAdsLoaded(ads: ArrayList<AdItem>)

    /**
     * 广告加载失败
     */
    abstract fun onError(errorCode: Int, message: String)

    /**
     * Per-ad hooks receive the AdItem concerned; events a subclass does not override are silently
     * ignored.
     */
    open fun onAdClicked(ad: AdItem) {}

    open fun onAdClosed(ad: AdItem) {}

    open fun onAdExpired(ad: AdItem) {}

    open fun onAdFailed(ad: AdItem) {}

    open fun onAdImpression(ad: AdItem) {}


    open fun onAdRewarded(ad: AdItem) {}

    open fun onAdOpened(ad: AdItem) {}

    open fun onDismiss() {}
    open fun onTimeout(timeout: Long) {}
    open fun onSkip() {}
    open fun onStart() {}
    open fun onPause() {}
    open fun onResume() {}
    open fun onStop() {}
    open fun onReset() {}

    // The names AdLoader reports its results and ad events under.
    fun onLoaded(ads: ArrayList<AdItem>) = onAdsLoaded(ads)
    fun onLoadFailed(code: Int, msg: String) = onError(code, msg)
    fun onAdShow(ad: AdItem) = onAdOpened(ad)
    fun onAdClose(ad: AdItem) = onAdClosed(ad)
    fun onAdClick(ad: AdItem) = onAdFailed(ad)
}
