/*
 * A test screen that requests each kind of ad through AdLoader2 and shows whatever comes back.
 * onClick sends each button id to one load method. That method builds an AdPlacementInfo and
 * an AdRequest, then hands AdLoader2 a callback. The callback passes the result code and message
 * to ToastUtils.showShort, stops on a null or empty list, and displays only the first ad, into a
 * view found by getCachedView or onto the activity. The activity implements CoroutineScope by
 * delegating to the MainScope() created when the activity is
 * constructed.
 */
package com.garmelio.jaguar.guar.ad.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.idiom.hero.R
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.msdk.api.format.TTMediaView
import app.ad.gromore.loader.AdLoader2
import app.ad.gromore.loader.AdRequest
import ad.mediation.config.AdPlacementInfo
import ad.gromore.format.ActivityRewardAd
import ad.gromore.format.BaseAd
import ad.gromore.format.DrawAdBinder
import ad.gromore.format.DrawAdWrapper
import ad.gromore.format.FullScreenAdBase
import ad.gromore.format.ShowableAdBase
import ad.gromore.format.SkippableAd
import ad.gromore.format.ViewGroupRewardAd

class AdTestActivity:Activity(),View.OnClickListener,CoroutineScope by MainScope() {
    private val logTag:String = "gmAdLog"

    override fun onClick(v: View?) {
        // A null view, or an id that matches no button, falls through every branch, so the click
        // does nothing. Each click builds a new AdLoader2, so repeated taps start separate
        // requests.
        when(v?.id){
            R.id.btn_native ->{
                loadNativeAd(false)
            }
            // The express button asks for a horizontal image, the native button for a vertical one.
            R.id.btn_express ->{
                loadNativeAd(true)
            }
            R.id.btn_rewarded ->{
                loadRewardedAd()
            }
            R.id.btn_interstitial ->{
                loadInterstitialAd()
            }
            R.id.btn_interstitial_full ->{
                loadInterstitialFullAd()
            }
            R.id.btn_splash ->{
                loadSplashAd()
            }
            R.id.btn_banner ->{
                loadBannerAd()
            }
            R.id.btn_fullscreen ->{
                loadFullScreenVideoAd()
            }
            R.id.btn_draw ->{
                loadDrawAd()
            }
        }
    }
     /**
      * Asks for one draw ad (setAdCount(1)) and renders it two ways. A DrawAdWrapper draws itself
      * into the root container. A DrawAdBinder gets an inflated self-render layout whose views are
      * bound one by one.
      */
     fun loadDrawAd(){
         val placement = AdPlacementInfo(
             adPlacement = "ad_draw",
             expiredTime = 3000,
             ttCount = 1,
             adSource = "gm",
             id = "DRAW_AD_UNIT_ID",
             type = "50005",
             qqCount = 1,
             ksCount = 1,
             priority = 1,
             gmCount = 1,
         )

         AdLoader2(this).loadDraw(placement,AdRequest.Builder(this).setAdCount(1).build(),null) { ads, code, message ->
             ToastUtils.showShort("$code $message")
             // The early return guarantees that ads[0] below exists.
             if (ads.isNullOrEmpty()) return@loadDraw

             val ad = ads[0]
             if (ad is DrawAdWrapper) {
                 // The root is cleared before the wrapper shows, so a second load replaces the
                 // earlier ad instead of stacking under it. The cast to LinearLayout throws if the
                 // layout has no view with R.id.root.
                 val viewGroup = getCachedView(R.id.root) as LinearLayout
                 viewGroup.removeAllViews()
                 val viewGroup2 = getCachedView(R.id.root) as LinearLayout
                 ad.show(viewGroup2,this)
             } else if (ad is DrawAdBinder) {
                 // The layout is inflated with no parent. It is attached to the root only after
                 // the root is cleared.
                 val adView = LayoutInflater.from(this).inflate(R.layout.layout_ad_native, null)
                 // 初始化自渲染组件
                 ad.initBinderBuilder(R.layout.layout_ad_native)
                 // The inflated view is added to the root before any binding, so every bound view
                 // is already on screen.
                 val viewGroup = getCachedView(R.id.root) as LinearLayout
                 viewGroup.let {
                     it.removeAllViews()
                     it.addView(adView)
                 }
                 // 绑定自渲染组件到视图上
                 val adIconView = adView.findViewById<View>(R.id.iv_ad_icon) as ImageView
                 ad.bindIcon(adIconView)
                 // These casts are non-null, so a layout missing one of these ids throws here. The
                 // logo lookup below casts to a nullable ViewGroup, so a missing logo passes null
                 // instead.
                 val imgPoster = adView.findViewById<View>(R.id.iv_ad_big) as TTMediaView
                 ad.bindMediaView(imgPoster)

                 val tvAction = adView.findViewById<View>(R.id.tv_native_ensure)
                 ad.bindCallToAction(tvAction)

                 val tvTitle = adView.findViewById<View>(R.id.tv_ad_title) as TextView
                 ad.bindTitle(tvTitle)

                 val tvDesc = adView.findViewById<View>(R.id.tv_ad_content) as TextView
                 ad.bindDescription(tvDesc)

                 val logoLayout = adView.findViewById<View>(R.id.tt_ad_logo) as ViewGroup?
                 ad.bindLogoLayout(logoLayout)

                 // 注册广告视图
                 val clickViews = ArrayList<View>()
                 // Only the icon, title, description and action view are passed as click targets.
                 // Registration runs last, after every part has been bound.
                 clickViews.add(adView.findViewById(R.id.iv_ad_icon))
                 clickViews.add(adView.findViewById(R.id.tv_ad_title))
                 clickViews.add(adView.findViewById(R.id.tv_ad_content))
                 clickViews.add(adView.findViewById(R.id.tv_native_ensure))
                 ad.registerAdView(this, adView as ViewGroup, clickViews)

                 // no extra views are added for any image mode
                 when (ad.drawAd?.adImageMode) {
                     2, 3, 4, 5, 16, 15 -> {
                     } else -> {
                 }
             }
         }
     }
    }
    /**
     * The returned ad is cast to SkippableAd without a check, so any other type throws
     * ClassCastException. The ad is shown in the root container.
     */
    fun loadSplashAd(){
        val placement = AdPlacementInfo(
            adPlacement = "test_native",
            expiredTime = 3000,
            ttCount = 1,
            adSource = "gm",
            id = "SPLASH_AD_UNIT_ID",
            type = "50002",
            qqCount = 1,
            ksCount = 1,
            priority = 1,
            gmCount = 1,
        )

        AdLoader2(this).loadSplash(placement,AdRequest.Builder(this).build(),null) { ads, code, message ->
            ToastUtils.showShort("$code $message")
            if (ads.isNullOrEmpty()) return@loadSplash
            val ad = ads[0]
            val splashAd = ad as SkippableAd
            val viewGroup = getCachedView(R.id.root) as LinearLayout
            splashAd.showInContainer(this,viewGroup)
        }
    }
    /**
     * Shows the first ad in the R.id.layout_express FrameLayout only when it is a
     * ViewGroupRewardAd. Any other type is dropped without a message beyond the toast.
     */
    fun loadBannerAd(){
        val placement = AdPlacementInfo(
            adPlacement = "test_native",
            expiredTime = 3000,
            ttCount = 1,
            adSource = "gm",
            id = "BANNER_AD_UNIT_ID",
            type = "50008",
            qqCount = 1,
            ksCount = 1,
            priority = 1,
            gmCount = 1,
        )

        AdLoader2(this).loadBanner(placement,AdRequest.Builder(this).setAdCount(1).build(),null) { ads, code, message ->
            ToastUtils.showShort("$code $message")
            if (ads.isNullOrEmpty()) return@loadBanner

            val ad = ads[0]
            if (ad is ViewGroupRewardAd) {
                val  viewGroup = getCachedView(R.id.layout_express) as FrameLayout
                ad.showInView(viewGroup,this)
            }
        }
    }
    /**
     * Requests one full-screen video. The activity shows it only if the first ad is an
     * ActivityRewardAd.
     */
    fun loadFullScreenVideoAd(){
        val placement = AdPlacementInfo(
            adPlacement = "test_native",
            expiredTime = 3000,
            ttCount = 1,
            adSource = "gm",
            id = "FULLSCREEN_AD_UNIT_ID",
            type = "50003",
            qqCount = 1,
            ksCount = 1,
            priority = 1,
            gmCount = 1,
        )

        AdLoader2(this).loadFullScreenVideo(placement,AdRequest.Builder(this).setAdCount(1).build(),null) { ads, code, message ->
            ToastUtils.showShort("$code $message")
            if (ads.isNullOrEmpty()) return@loadFullScreenVideo

            val ad = ads[0]
            if (ad is ActivityRewardAd) {
                ad.showAd(this)
            }
        }
    }
    /**
     * Works the same way as loadFullScreenVideoAd but through loadInterstitialFull: one ad, shown
     * on the activity only after a type check.
     */
    fun loadInterstitialFullAd(){
        val placement = AdPlacementInfo(
            adPlacement = "interstitial_full",
            expiredTime = 3000,
            ttCount = 1,
            adSource = "gm",
            id = "INTERSTITIAL_FULL_AD_UNIT_ID",
            type = "50009",
            qqCount = 1,
            ksCount = 1,
            priority = 1,
            gmCount = 1,
        )
        AdLoader2(this).loadInterstitialFull(placement,AdRequest.Builder(this).setAdCount(1).build(),null) { ads, code, message ->
            ToastUtils.showShort("$code $message")
            if (ads.isNullOrEmpty()) return@loadInterstitialFull

            val ad = ads[0]
            if (ad is ActivityRewardAd) {
                ad.showAd(this)
            }
        }
    }
     fun loadInterstitialAd(){
         val placement = AdPlacementInfo(
             adPlacement = "test_native",
             expiredTime = 3000,
             ttCount = 1,
             adSource = "gm",
             id = "INTERSTITIAL_AD_UNIT_ID",
             type = "50004",
             qqCount = 1,
             ksCount = 1,
             priority = 1,
             gmCount = 1,
         )
         // Unlike the full-screen interstitial, this request sets no ad count, and the cast below
         // is unchecked.
         AdLoader2(this).loadInterstitial(placement,AdRequest.Builder(this).build(),null) { ads, code, message ->
             ToastUtils.showShort("$code $message")
             if (ads.isNullOrEmpty()) return@loadInterstitial

             val ad = ads[0]
             (ad as ActivityRewardAd).showAd(this)
         }
    }
    fun loadRewardedAd(){
        val placement = AdPlacementInfo(
            adPlacement = "test_native",
            expiredTime = 3000,
            ttCount = 1,
            adSource = "gm",
            id = "REWARDED_AD_UNIT_ID",
            type = "50006",
            qqCount = 1,
            ksCount = 1,
            priority = 1,
            gmCount = 1,
        )

        // The rewarded ad is cast straight to FullScreenAdBase and shown on this activity, so any
        // other returned type throws.
        AdLoader2(this).loadRewarded(placement,AdRequest.Builder(this).build(),null) { ads, code, message ->
            ToastUtils.showShort("$code $message")
            if (ads.isNullOrEmpty()) return@loadRewarded

            val ad = ads[0]
            (ad as FullScreenAdBase).show(this)
        }

    }
    fun loadNativeAd(isHorizontal:Boolean){
        val placement = AdPlacementInfo(
            adPlacement = "test_native",
            expiredTime = 3000,
            ttCount = 1,
            adSource = "gm",
            id = "NATIVE_AD_UNIT_ID",
            type = "50000",
            qqCount = 1,
            ksCount = 1,
            priority = 1,
            gmCount = 1,
        )

        // Asks for images sized 640 by 340, or 340 by 640 when not horizontal. Results go to a
        // LoadCallback instead of a lambda.
        AdLoader2(this).loadNative(placement,AdRequest.Builder(this).setSize(if (isHorizontal) 640 else 340, if (isHorizontal) 340 else 640).build(),null,LoadCallback())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any load method, because getCachedView finds its containers in this
        // layout and caches them.
        setContentView(R.layout.activity_ad_test)
    }

    /**
     * 视图缓存
     * @param id 视图id
     * @return 获取到的视图，注意可能为空
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Looks in the cache first, then falls back to findViewById and stores only non-null results.
     * A missing id is therefore looked up again on every call rather than cached as absent. Found
     * views stay cached for the activity's life, so replacing the content view afterwards would
     * leave stale entries.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
    /**
     * Implements the function type directly and shows a rendered (express) native ad in the root
     * container.
     */
    inner class LoadCallback : (List<BaseAd>?, Int, String) -> Unit {
        override fun invoke(ads: List<BaseAd>?, code: Int, message: String) {
            ToastUtils.showShort("$code $message")
            // Returns on a null or empty list, so the get(0) below always has an element.
            if(ads.isNullOrEmpty()) return

            val ad = ads[0]
            (ad as? ShowableAdBase)?.show(getCachedView(R.id.root) as LinearLayout, this@AdTestActivity)

        }
    }

}
