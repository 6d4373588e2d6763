/*
 * Shows a full-screen loading popup that plays a rewarded ad for the given placement and scene and
 * reports the outcome to a RewardCallback. Creating the popup starts an endlessly looping progress
 * animation and first asks the reward loader for an excitation ad. Only when that attempt fails
 * does it load a regular rewarded ad through AdLoader. Both paths report shows, rewards and closes
 * through the same callback, and their last boolean argument tells which path produced them. The
 * popup dismisses itself once an ad has shown or failed, and destroying it cancels the animation.
 */
package com.garmelio.jaguar.guar.web.popup

import android.animation.ValueAnimator
import android.app.Activity
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import com.android.idiom.hero.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.animator.EmptyAnimator
import com.lxj.xpopup.animator.PopupAnimator
import ad.gromore.format.BaseAd
import ad.gromore.format.FullScreenAdBase
import ad.gromore.format.RewardAdController
import app.ad.gromore.loader.AdLoader
import app.ad.gromore.loader.AdRequest
import app.alvenix.reward.RewardBridge
import ads.loader.AdListener

class WebCsjRewardedPopup(
    val activity: Activity,
    val adPlacement: String,
    val adScene: String,
    val callback: RewardCallback
) : FullScreenPopupView(activity) {

    /**
     * Kept so onDestroy can cancel the infinitely repeating animator. Without that cancel, it
     * would keep updating the progress bar after the popup is gone.
     */
    private var progressAnimator: ValueAnimator? = null

    interface RewardCallback {
        fun onRewarded(adId: String, ritId: String?, ecpm: Double, transId: String?, isExcitation: Boolean)
        fun onAdShowed(adPlacement: String, adScene: String, adId: String, ritId: String?, ecpm: Double?, isBidding: Boolean, isExcitation: Boolean)
        fun onAdClosed()
        fun onFailed()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressAnimator?.cancel()
    }

    /**
     * Builds the popup through XPopup with three builder flags and shows it. The ad flow itself
     * starts in onCreate, once the library creates the popup.
     */
    fun showPopup() {
        XPopup.Builder(activity)
            .isDestroyOnDismiss(true)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this@WebCsjRewardedPopup).show()
    }

    override fun onCreate() {
        super.onCreate()
        val pbLoading = contentView.findViewById<ProgressBar>(R.id.pb_loading)
        // Counts from 0 to 1000 over 5000 ms with a linear interpolator, which is 200 units per
        // second, then restarts from 0 until cancelled.
        progressAnimator = ValueAnimator.ofInt(0, 1000)
        progressAnimator?.run {
            duration = 5000
            interpolator = LinearInterpolator()
            addUpdateListener {
                pbLoading.run {
                    progress = it.animatedValue as Int
                }
            }
            repeatCount = ValueAnimator.INFINITE
            start()
        }
        // The excitation ad is tried first, and the regular rewarded path starts only from its
        // onFail.
        showExcitationAd()
    }

    private fun showRewardAd() {
        val adRequest = AdRequest.Builder(activity).setScene(adScene).build()
        val adLoader = AdLoader(activity)

        adLoader.loadAdsForPlacement(adPlacement,
            adRequest,
            object : AdListener() {

                // Only the first loaded item is used, and only if it is a full-screen ad. Any
                // other item type dismisses the popup and counts as a failure.
                override fun onAdsLoaded(adResults: java.util.ArrayList<BaseAd>) {
                    // If the host activity was destroyed during loading, nothing is shown and the
                    // callback is not notified.
                    if (activity.isDestroyed) {
                        dismiss()
                        // Keep the loaded ads for a later request on this placement
                        AdLoader.cacheAds(adPlacement, adResults)
                        return
                    }

                    val adItem = adResults[0]
                    if (adItem is FullScreenAdBase) {
                        adItem.show(activity)
                    } else {
                        dismiss()
                        callback.onFailed()
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    dismiss()
                    callback.onFailed()
                }

                // Show failure, timeout and reload all route into onError, so each of them
                // dismisses the popup and reports onFailed.
                override fun onFailedToShow() {
                    super.onFailedToShow()
                    onError(-1, "新激励广告 onFailedShow")
                }

                override fun onStop() {
                    super.onStop()
                    onError(-1, "新激励广告 onTimeout")
                }

                override fun onEmptyReload() {
                    super.onEmptyReload()
                    onError(-1, "新激励广告 onReLoad")
                }

                override fun onAdClosed(item: BaseAd) {
                    super.onAdClosed(item)
                    callback.onAdClosed()
                }

                // Reports onFailed unless the item is a RewardAdController whose reward custom
                // data carries a non-empty transId.
                override fun onRewardVerified(adItem: BaseAd) {
                    super.onRewardVerified(adItem)

                    if (adItem !is RewardAdController) {
                        callback.onFailed()
                        return
                    }

                    val item = adItem.getRewardItem()
                    val map = item?.customData

                    val adId = adItem.getConfig().id
                    // A missing pre-ECPM price is reported as 0.0.
                    val ecpm = adItem.getPreEcpmPrice()?.toDouble() ?: 0.0
                    val transId = map?.get("transId")?.toString()

                    // A reward without a transaction id cannot be verified
                    if (TextUtils.isEmpty(transId) || transId == "null") {
                        callback.onFailed()
                        return
                    }

                    // The ritId argument is the network rit id from ecpmInfo and may be null. The
                    // final false marks this as the regular rewarded path.
                    callback.onRewarded(
                        adId,
                        adItem.getEcpmInfo()?.adNetworkRitId,
                        ecpm,
                        transId,
                        false
                    )
                }

                // A show is reported only for RewardAdController items, using the ad's own config
                // rather than the popup's placement and scene. The popup is dismissed for every
                // item type.
                override fun onAdOpened(adItem: BaseAd) {
                    super.onAdOpened(adItem)
                    if (adItem is RewardAdController) {
                        val adConfig = adItem.adConfig
                        callback.onAdShowed(
                            adConfig.adPlacement,
                            adConfig.scene,
                            adConfig.id,
                            adItem.getEcpmInfo()?.adNetworkRitId,
                            adItem.getEcpmInfo()?.preEcpm?.toDouble(),
                            adItem.isBiddingAd(),
                            false
                        )
                    }
                    dismiss()
                }
            })
    }

    override fun getPopupAnimator(): PopupAnimator = EmptyAnimator(contentView, 200)

    override fun getImplLayoutId() = R.layout.popup_load_reward

    /**
     * The listener maps the reward task's events onto the shared callback, passing true as the
     * path flag.
     */
    private fun showExcitationAd() {
        RewardBridge.apply {
            loadRewardAd(
                activity,
                "custom_task_excitation_1",
                adPlacement,
                adScene,
                object : RewardBridge.AdRewardCallback {

                    override fun onAdClosed() {
                        callback.onAdClosed()
                    }

                    // This path has no ad id or request id, so both are passed as empty strings,
                    // and the award money goes in the ecpm slot.
                    override fun onEcpm(awardMoney: Double, ritId: String) {
                        callback.onRewarded("", ritId, awardMoney, "", true)
                    }

                    override fun onAdImpression() {
                        // Reports a show with empty ids, 0.0 ecpm and no bidding, then closes the
                        // loading popup.
                        callback.onAdShowed(adPlacement, adScene, "", "", 0.0, false, true)
                        dismiss()
                    }

                    // The code and message are ignored. The popup stays open and its animation
                    // keeps running during the second attempt.
                    override fun onFail(code: Int, msg: String?) {
                        // Fall back to the regular rewarded ad
                        showRewardAd()
                    }
                })
        }
    }
}
