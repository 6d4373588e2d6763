/*
 * Shows a full-screen loading popup with a looping progress bar, loads a rewarded ad for the given
 * placement and scene, and reports the outcome through RewardCallback. The onCreate override
 * starts the bar animation and then calls loadRewardAd. The loader's listener shows the first
 * loaded ad once runWhenReady allows it and forwards open, click and close events. Stop, resume,
 * skip and load errors all end in onFailed. The animator is the only state kept between calls, and
 * the onDestroy override cancels it.
 */
package com.garmelio.jaguar.guar.web.popup

import android.animation.ValueAnimator
import android.app.Activity
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import ad.gromore.format.BaseAd
import ad.gromore.format.FullScreenAdBase
import ad.gromore.format.RewardAdController
import ads.loader.AdListener
import app.ad.gromore.loader.AdLoader
import app.ad.gromore.loader.AdRequest
import com.android.idiom.hero.R
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.EmptyAnimator
import com.lxj.xpopup.animator.PopupAnimator
import kotlin.math.abs

class WebRewardedPopup(val activity: Activity, val adPlacement:String, val adScene:String, val callback: RewardCallback) : FullScreenPopupView(activity) {

    interface RewardCallback {
        fun onRewarded(adId: String, ritId: String?, ecpm: Double, transId : String?)
        fun onAdShown(placement: String, scene: String, id: String, ritId: String?, ecpm: Double?, isBidding: Boolean)
        fun onAdClosed()
        fun onFailed()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_load_reward
    /**
     * Null until onCreate runs, so onDestroy uses ?. and does nothing if the animation never started.
     */
    private var progressAnimator : ValueAnimator? = null


    override fun onDestroy() {
        super.onDestroy()

        progressAnimator?.cancel()
    }

    fun loadRewardAd() {
        val loadStartTime = System.currentTimeMillis() // 记录开始时间
        val config = AdRequest.Builder(activity)
            .setScene(adScene)
            .build()
        AdLoader(activity).loadAdsForPlacement(adPlacement, config, object: AdListener(){
            override fun onRewardVerified(ad: BaseAd) {
                super.onRewardVerified(ad)

                // The reward is reported from the click event. Only a RewardAdController whose
                // rewardItem custom data map holds a usable transId leads to onRewarded; any other
                // ad, or a missing id, leads to onFailed.
                if (ad is RewardAdController) {
                    val transId =
                        ad.getRewardItem()?.customData?.get("transId")?.toString()

                    val adId = ad.getConfig().id
                    // A missing preEcpmPrice counts as 0.0.
                    val ecpm = (ad.getPreEcpmPrice() ?: "0").toDouble()

                    // Rejects an absent or empty transId, and also the literal string "null".
                    if (!TextUtils.isEmpty(transId) && !"null".equals(transId)) {
                        callback.onRewarded(adId, ad.getEcpmInfo()?.getAdNetworkRitId(),ecpm,transId)
                    } else {
                        callback.onFailed()
                    }
                }else{
                    callback.onFailed()
                }
            }

            override fun onAdClosed(ads: BaseAd) {
                super.onAdClosed(ads)
                callback.onAdClosed()

            }

            override fun onAdOpened(ads: BaseAd) {
                super.onAdOpened(ads)
                if(ads is RewardAdController){
                    val adConfig = ads.adConfig
                    // ecpm is null when ecpmInfo or preEcpm is absent.
                    callback.onAdShown(
                        adConfig.adPlacement,
                        adConfig.scene,
                        adConfig.id,
                        ads.getEcpmInfo()?.getAdNetworkRitId(),
                        ads.getEcpmInfo()?.preEcpm?.toDouble(),
                        ads.isBiddingAd(),
                    )
                }
                dismiss()
            }

            // Stop, resume and skip are all routed to onError with code -1, so each one ends in
            // dismiss and onFailed.
            override fun onStop() {
                super.onStop()
                onError(-1, "新激励广告 onTimeout")
            }
            override fun onAdsLoaded(ads: ArrayList<BaseAd>) {
                // Only the first loaded ad is used, and its createTime drives the delay in
                // runWhenReady.
                val adItem = ads[0]
                runWhenReady(loadStartTime, adItem.createTime){
                    // If the activity was destroyed during the wait, the loaded ads are passed to
                    // AdLoader.cacheAds under the same placement instead of being shown.
                    if(activity.isDestroyed){
                        dismiss()
                        AdLoader.cacheAds(adPlacement,ads)
                    }else{
                        // dismiss is posted 3 seconds after showing starts, whether or not the
                        // ad opens; onAdOpened also calls it.
                        postDelayed({
                            dismiss()
                        },3000)
                        // Only full-screen ads can be shown here; any other ad type reports
                        // onFailed.
                        if(adItem is  FullScreenAdBase){
                            adItem.show(activity)
                        }else{
                            dismiss()
                            callback.onFailed()
                        }
                    }
                }
            }

            override fun onEmptyReload() {
                super.onEmptyReload()
                onError(-1, "新激励广告 onReLoad")
            }

            override fun onError(code: Int, errorMsg: String) {
                dismiss()
                callback.onFailed()
            }

            override fun onFailedToShow() {
                super.onFailedToShow()
                onError(-1, "新激励广告 onFailedShow")
            }
        })

    }

    override fun onCreate() {
        super.onCreate()
        val progressBar = contentView.findViewById<ProgressBar>(R.id.pb_loading)
        // Counts from 0 to 1000 linearly over 5 seconds, which is 200 units per second, and
        // restarts from 0 until onDestroy cancels it.
        progressAnimator = ValueAnimator.ofInt(0, 1000).apply {
            duration = 5000 // 设置动画时长为5秒
            interpolator = LinearInterpolator() // 设置插值器为线性插值器，确保进度均匀增加
            addUpdateListener { animator ->
                progressBar.progress = animator.animatedValue as Int
            }
            repeatCount = ValueAnimator.INFINITE // 设置无限循环
            start() // 开始动画
        }

        // Loading begins only after the bar is already animating.
        loadRewardAd()
    }


    fun showDialog() {
        // Destroyed on dismiss (which cancels the animator); neither back nor an outside tap dismisses it.
        XPopup.Builder(activity)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()

    }
    override fun getPopupAnimator(): PopupAnimator {
        return EmptyAnimator(contentView, 200)
    }


    /**
     * Runs action immediately if more than 5 s have passed since loading began, or if createTime
     * is more than 3 s from now. Otherwise it runs action after a delay equal to that gap.
     * Example: loading started 2000 ms ago and createTime was 1200 ms ago, so neither limit is hit
     * and action runs 1200 ms later on this view. Because of abs, a createTime in the future
     * is treated the same as one in the past.
     */
    fun runWhenReady(startTime:Long,createTime:Long,action: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        val timeoutMillis = 5_000L   // 超时时间5秒

        when {
            // 情况1：超过5秒，直接执行
            currentTime - startTime > timeoutMillis -> {
                action()
            }

            // 与广告创建时间相差超过3秒，直接执行
            abs(currentTime - createTime) > 3_000   -> {
                action()
            }
            // 情况2：在5秒内，延迟执行
            else -> {
                val delay = abs(currentTime - createTime)
                postDelayed(
                    { action() },
                    delay
                )
            }
        }
    }

}
