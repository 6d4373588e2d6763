/*
 * Wraps a rewarded GMRewardAd and turns its SDK events into the controller's optional hooks
 * inherited from FullScreenAdBase. setRewardAd must come before show; show then checks readiness,
 * binds a fresh RewardAdCallback and displays the ad. The callback counts shows in AppConfigStore
 * and overlays a tip view on the activity stored in the companion, which fades out afterwards. On
 * reward verification it may reveal a close image for a configured time. On close it runs
 * onAdClosed and destroys the ad. The companion activity is shared by every instance, so it must
 * be set before the ad shows.
 */
package ad.gromore.format

import ad.gromore.cache.AdCacheHelper
import ad.mediation.config.AdPlacementInfo
import app.core.common.data.config.store.AppConfigStore
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.android.idiom.hero.R
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.garmelio.jaguar.guar.base.App
import com.garmelio.jaguar.guar.bean.config.CloudConfig
import com.ixvolin.shiranui.main.RiskHoldUtil

class RewardAdController(adConfig: AdPlacementInfo) : FullScreenAdBase(adConfig) {
    companion object {
        /**
         * Shared by all controllers and written only through setCurrentActivity and
         * clearCurrentActivity; it stays referenced until it is set to null.
         */
        private var currentActivity: Activity? = null
        /**
         * Fully qualified activity class names, returned unchanged by getAdActivityClasses.
         */
        private val adActivityClasses = listOf(

            // 穿山甲（Pangle）
            "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity",

            // 快手（Kuaishou）
            "com.kwad.sdk.api.proxy.app.KsRewardVideoActivity",

            // GDT（腾讯广点通）
            "com.qq.e.ads.RewardvideoPortraitADActivity",

            // Baidu
            "com.baidu.mobads.sdk.api.MobRewardVideoActivity",

            // Mintegral
            "com.mbridge.msdk.reward.player.MBRewardVideoActivity",

            // Sigmob
            "com.sigmob.sdk.base.common.AdActivity",

            // 优量汇
            "com.qq.e.ads.PortraitADActivity",

            // 快手 Feed 类广告下载页
            "com.kwad.sdk.api.proxy.app.FeedDownloadActivity",

            "com.kwad.sdk.api.proxy.app.KsFullScreenLandScapeVideoActivity"


        )

        fun getAdActivityClasses(): List<String> {
            return adActivityClasses
        }

        fun setCurrentActivity(activity: Activity?) {
            currentActivity = activity
        }

        /** Clears the stored activity only while it is the given one. */
        fun clearCurrentActivity(activity: Activity) {
            if (currentActivity === activity) currentActivity = null
        }

    }

// 提供公共访问方法


    fun getCurrentActivity(): Activity? {
        // Reads companion state, so every controller returns the same activity.
        return currentActivity
    }



    private val adName = "GMRewardedAd"
    /**
     * Set by setRewardAd; while it is null, show runs only the cache hook and displays nothing.
     */
    private var rewardAd: GMRewardAd? = null
    /**
     * Stays null until onRewardVerify stores the verified item.
     */
    private var rewardItem: RewardItem? = null

    // 视图淡出动画监听器
    class ViewFadeOutListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            // GONE after the fade, so the invisible view no longer takes layout space.
            view.visibility = View.GONE
        }
    }

    // 视频广告回调处理
    private  class RewardAdCallback(context: Activity,private  val controller: RewardAdController) : GMRewardedAdListener {
        // 创建激励视频提示窗口
        private val rewardView: View =
            LayoutInflater.from(context).inflate(R.layout.center_reward, null)


        /**
         * The item is stored first so that the rewarded listener and the getRewardItem lookup below both see
         * it.
         */
        override fun onRewardVerify(rewardItem: RewardItem) {
            controller.rewardItem = rewardItem
            controller.getRewardedListener()?.invoke(controller)
            val errorCode = controller.getRewardItem()?.customData?.get("errorCode")
            // customData values are untyped, so both the string and int forms are matched.
            if (errorCode == "10111" || errorCode == 10111) {
                RiskHoldUtil.holdRisk(-104)
            }
            // 检查视频关闭配置信息
            val videoCloseConfig = CloudConfig.getVideoCloseConfig()
            val isOpen =
                videoCloseConfig?.getConfig()?.is_open()?.equals(1) ?: false
            val frequency =
                videoCloseConfig?.getConfig()?.getFrequency() ?: "0"
            // An empty or non-numeric frequency counts as 0, as with no config.
            val limitTimes = frequency.toIntOrNull() ?: 0
            val showTime =
                videoCloseConfig?.getConfig()?.getShow_time() ?: "3"
            // show_time is in seconds; the default "3", also for an empty or non-numeric one, gives 3000 ms.
            val showTimeMS = (showTime.toIntOrNull() ?: 3) * 1000L
            // 处理激励视频关闭逻辑
            if (isOpen) {
                // Counts shows since the total recorded at the last reveal. For example, total 10,
                // step 4 and frequency 5 give 6 > 5, so the button shows and the step becomes 10.
                val rewardedShowTotalCount =
                    AppConfigStore.getRewardedShowTotalCount() - AppConfigStore.getShowCloseStep()
                val showCloseStep = AppConfigStore.getShowCloseStep()
                // A step of 0 means no reveal has been recorded, so with the feature on the first
                // verified reward always reveals the button.
                if (rewardedShowTotalCount > limitTimes || showCloseStep == 0) {
                    AppConfigStore.setShowCloseStep(AppConfigStore.getRewardedShowTotalCount())
                    // 显示关闭按钮
                    rewardView.findViewById<View>(R.id.img_close)?.visibility =
                        View.VISIBLE
                    // 延迟隐藏关闭按钮
                    App.getInstance().getHandler().postDelayed({
                        // Runs on the app handler after showTimeMS, even if the ad has already
                        // closed.
                        rewardView.findViewById<View>(R.id.img_close)?.visibility =
                            View.GONE
                    }, showTimeMS)
                }
            }

        }

        override fun onVideoComplete() {
            controller.getPlayCompletedListener()?.invoke()
            }

        override fun onVideoError() {
            controller.getPlayFailedListener()?.invoke()
        }

        /**
         * 激励视频广告的展示回调
         */
        override fun onRewardedAdShow() {
            controller.reportShow()?.invoke()
            // Incremented on every show; onRewardVerify compares this total against the stored
            // step.
            AppConfigStore.setRewardedShowTotalCount(AppConfigStore.getRewardedShowTotalCount() + 1)

            val currentActivity = controller.getCurrentActivity()
            if (currentActivity != null) {
                val content =
                    currentActivity.findViewById<ViewGroup>(android.R.id.content)
                // The tip view is inflated once per callback, and show creates a new callback each
                // time.
                content.addView(rewardView)

                // 对视图启动淡出动画
                val llTips =
                    rewardView.findViewById<View>(R.id.ll_center_tip)
                // The tip stays fully visible for 2000 ms, fades for 1000 ms, then becomes GONE.
                controller.startFadeOut(llTips, 2000)
            }


        }

        /**
         * 激励视频广告的点击回调
         */
        override fun onRewardClick() {
            controller.reportClick()?.invoke()
        }

        /**
         * 激励视频广告关闭回调
         */
        override fun onRewardedAdClosed() {
            val ecpmInfo = controller.getEcpmInfo()

            // Case-sensitive match on the network name: for this network the close is handled
            // after a one-second delay on the main looper, and for all others at once.
            if ("mintegral".equals(
                    ecpmInfo?.getAdNetworkPlatformName(), ignoreCase = false
                )
            ) {
                Handler(Looper.getMainLooper()).postDelayed({
                    // onAdClosed runs before destroy in both branches, so hooks that read rewardAd
                    // still reach an ad that has not been destroyed.
                    controller.onAdClosed?.invoke()
                    controller.rewardAd?.destroy()
                }, 1000)
            } else {
                controller.onAdClosed?.invoke()
                controller.rewardAd?.destroy()
            }
        }

        /**
         * 激励视频广告展示失败回调
         */
        override fun onRewardedAdShowFail(adError: AdError) {
            controller.onFailedToShow?.invoke()
        }

        /**
         * 跳过视频广告回调
         */
        override fun onSkippedVideo() {
            controller.getSkippedListener()?.invoke(controller)
        }
    }





    fun isBiddingAd():Boolean{
        // Only bidding types 1 and 2 count; any other value, or no ecpm info, returns false.
        val bidding =  getEcpmInfo()?.getReqBiddingType()
        if (bidding == 1 || bidding == 2){
            return true
        }
        return false
    }

    /**
     * 设置激励视频广告
     */
    fun setRewardAd(rewardAd: GMRewardAd) {
        this.rewardAd = rewardAd
    }

    /**
     * 获取激励视频项
     */
    fun getRewardItem(): RewardItem? {
        return rewardItem
    }


    fun getPreEcpmPrice() :String?{
        // Read from the ecpm info of the shown ad; null when no ad is set.
        return rewardAd?.getShowEcpm()?.getPreEcpm()
    }
    override fun getEcpmInfo(): GMAdEcpmInfo? {
        return rewardAd?.getShowEcpm()
    }


    /**
     * 启动视图淡出动画
     */
    fun startFadeOut(view: View, startDelay: Long) {
        // Alpha goes linearly from 1 to 0 over 1000 ms, once, after startDelay.
        ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).apply {
            repeatCount = 0
            interpolator = LinearInterpolator()
            duration = 1000
            addListener(ViewFadeOutListener(view))
        }.apply {
            this.startDelay = startDelay
        }.start()
    }

    override fun show(activity: Activity) {

        // Runs before the readiness check, so it also runs for ads that are then rejected.
        AdCacheHelper.beforeShow(rewardAd)

        // An ad that is set but not ready triggers onEmptyReload instead of showing.
        if (rewardAd != null && !rewardAd!!.isReady) {
            onEmptyReload?.invoke()
            return
        }
        // Each show gets a new callback tied to this activity, which is used to inflate the tip
        // layout.
        rewardAd?.setRewardAdListener(RewardAdCallback(context = activity,this))
        rewardAd?.showRewardAd(activity)
    }


}
