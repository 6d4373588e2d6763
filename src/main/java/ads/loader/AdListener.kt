/*
 * Base class for receiving ad events: subclasses must implement onAdsLoaded and onError, while all
 * other hooks default to doing nothing.
 */
package ads.loader

import ad.gromore.format.BaseAd

/**
 * 广告监听器基类
 */
abstract class AdListener {

    /**
     * 广告加载完成
     */
    abstract fun onAdsLoaded(ads: ArrayList<BaseAd>)

    /**
     * 广告加载失败
     */
    abstract fun onError(code: Int, errorMsg: String)

    /**
     * Per-ad hooks receive the BaseAd concerned; events a subclass does not override are silently
     * ignored.
     */
    open fun onRewardVerified(ad: BaseAd) {}

    open fun onAdClosed(ad: BaseAd) {}

    open fun onVideoSkipped(ad: BaseAd) {}

    open fun onAdClicked(ad: BaseAd) {}

    open fun onSplashSkipped(ad: BaseAd) {}


    open fun onAdRewarded(ad: BaseAd) {}

    open fun onAdOpened(ad: BaseAd) {}

    open fun onVideoExit() {}
    open fun onTimeout(timeout: Long) {}
    open fun onFailedToShow() {}
    open fun onPlayRewardAgain() {}
    open fun onPlayCompleted() {}
    open fun onEmptyReload() {}
    open fun onStop() {}
    open fun onPlayFailed() {}
}
