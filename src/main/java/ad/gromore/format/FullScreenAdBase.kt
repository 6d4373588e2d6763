/*
 * Declares the abstract base for full-screen ads shown on an Activity, holding optional callbacks
 * for play completion, play failure, skip, reward, replay and exit. Each setter stores one lambda
 * and returns the same instance, so setters can be chained. Each getter returns null until its
 * setter has run.
 */
package ad.gromore.format

import ad.mediation.config.AdPlacementInfo
import android.app.Activity

abstract class FullScreenAdBase(adConfig: AdPlacementInfo) : BaseAd(adConfig) {

    abstract fun show(activity: Activity)

    /**
     * 播放完毕后逻辑
     */
    private var playCompletedListener: (() -> Unit)? = null  //播放完毕
    private var playFailedListener: (() -> Unit)? = null  //播放失败

    fun getPlayFailedListener() = playFailedListener

    fun getPlayCompletedListener() = playCompletedListener

    /**
     * Skip and reward callbacks receive the ad itself, unlike the play callbacks, which take no
     * arguments.
     */
    private var skippedListener: ((ad: BaseAd) -> Unit)? =
        null  //跳过

    fun getSkippedListener() = skippedListener

    private var rewardedListener: ((ad: BaseAd) -> Unit)? =
        null  //获得奖励

    fun getRewardedListener() = rewardedListener

    private var playRewardAgainListener: (() -> Unit)? = null //再次观看

    private var exitListener: (() -> Unit)? = null //退出监听

    /**
     * Each call replaces any earlier callback, since only one lambda per event is kept.
     */
    fun setPlayFailedListener(adPlayFailed: () -> Unit): FullScreenAdBase {
        this.playFailedListener = adPlayFailed
        return this
    }

    fun setExitListener(exit: () -> Unit): FullScreenAdBase {
        this.exitListener = exit
        return this
    }

    fun setSkippedListener(adSkipped: (BaseAd) -> Unit): FullScreenAdBase {
        this.skippedListener = adSkipped
        return this
    }

    fun setRewardedListener(adRewarded: (BaseAd) -> Unit): FullScreenAdBase {
        this.rewardedListener = adRewarded
        return this
    }

    fun setPlayCompletedListener(adPlayCompleted: () -> Unit): FullScreenAdBase {
        this.playCompletedListener = adPlayCompleted
        return this
    }

    fun setPlayRewardAgainListener(playRewardAgain: () -> Unit): FullScreenAdBase {
        this.playRewardAgainListener = playRewardAgain
        return this
    }
}
