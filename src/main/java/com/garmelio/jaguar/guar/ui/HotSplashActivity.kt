/*
 * Shows a hot-start splash screen that either runs a timed progress bar and closes, or requests a
 * splash ad and displays it. loadSplashAd chooses the path from the cloud config and pure mode,
 * and starts the progress animation as a timeout before the ad request goes out. Ad callbacks, the
 * skip button and the skip countdown all end in finishSplash, which the hasFinished flag makes
 * idempotent. showAd picks a rendering path by the ad's runtime type. onCreate must set the
 * content view before loading, because the progress animation drives binding.progressBar.
 */
package com.garmelio.jaguar.guar.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.android.idiom.hero.R
import com.bytedance.msdk.api.format.TTMediaView
import com.garmelio.jaguar.guar.bean.config.CloudConfig
import app.tracking.EventTracker
import app.core.common.data.config.PureModeStore
import ad.gromore.format.BaseAd
import ad.gromore.format.NativeAdWrapper
import ad.gromore.format.NativeAdWrapper2
import ad.gromore.format.SplashAd
import ads.loader.AdListener
import app.ad.gromore.loader.AdLoader
import app.ad.gromore.loader.AdRequest
import common.sdk.app.core.databinding.ActivitySplashBinding

class HotSplashActivity : AppCompatActivity() {
    /**
     * Set once by finishSplash so that repeated close triggers call finish() only once.
     */
    private var hasFinished = false
    /**
     * Holds the running progress animation so a new one, a loaded ad or showAd can cancel or pause
     * it.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Lazy, so the layout is inflated on first access, which is setContentView in onCreate.
     */
    private val binding by lazy { ActivitySplashBinding.inflate(layoutInflater) }

    companion object {
        /**
         * Launches the splash with sourceName stored under the "SOURCE_NAME" extra.
         */
        fun start(context: Context, sourceName: String) {
            val intent = Intent(context, HotSplashActivity::class.java)
            intent.putExtra("SOURCE_NAME", sourceName)
            context.startActivity(intent)
        }
    }

    private fun loadSplashAd() {
        val adConfig = CloudConfig.splashAdConfig?.config
        val adID = "207001"
        // Only the exact string "1" enables the ad; a null config, any other value or active pure
        // mode gives a plain 2000 ms progress run and then closes.
        if (adConfig?.show != "1" || PureModeStore.instance.isActive()) {
            startProgress(2000, binding.progressBar.max) { finishSplash() }
            return
        }

        val maxProgress = binding.progressBar.max
        // A null timeout falls back to "8", giving 8 * 1000 = 8000 ms; the value is in seconds.
        val timeout = (adConfig?.timeout ?: "8").toInt() * 1000L
        // Started before the request, so the progress run still closes the splash if no callback
        // arrives in time.
        startProgress(timeout, maxProgress) { finishSplash() }
        val request = AdRequest.Builder(this)
            .setScene("splash")
            .build()

        AdLoader(this).loadAdsForPlacement(adID, request, object : AdListener() {
            override fun onAdsLoaded(ads: ArrayList<BaseAd>) {
                // Ads that arrive after the activity is destroyed are handed back to
                // AdLoader.cacheAds and are not shown.
                if (isDestroyed) {
                    AdLoader.cacheAds(adID, ads)
                    return
                }
                // Stops the timeout so the progress run no longer drives the splash while the ad
                // is displayed.
                progressAnimator?.cancel()
                showAd(ads[0])
            }

            override fun onError(code: Int, errorMsg: String) {
                finishSplash()
            }

            // Every later ad event closes the splash; the hasFinished guard makes repeated calls
            // harmless.
            override fun onSplashSkipped(ad: BaseAd) {
                finishSplash()
            }

            override fun onAdClosed(ad: BaseAd) {
                finishSplash()
            }

            override fun onAdRewarded(ad: BaseAd) {
                finishSplash()
            }

            override fun onFailedToShow() {
                finishSplash()
            }

            override fun onEmptyReload() {
                finishSplash()
            }
        })
    }

    private fun finishSplash() {
        if (hasFinished) return
        hasFinished = true
        finish()
    }

    private fun startProgress(duration: Long, max: Int, onFinish: () -> Unit) {
        progressAnimator?.cancel()
        progressAnimator = null
        // Animates from the current progress value, so a restarted run continues from where the
        // bar stands instead of resetting it.
        progressAnimator = ObjectAnimator.ofInt(
            binding.progressBar,
            "progress",
            binding.progressBar.progress,
            max,
        ).apply {
            // Linear timing keeps progress proportional to elapsed time; for example, 2000 ms with
            // max 100 reaches 50 at 1000 ms.
            interpolator = LinearInterpolator()
            this.duration = duration
            // The end listener is built from onFinish, the action passed in by loadSplashAd.
            addListener(ProgressEndListener(onFinish))
            start()
        }
    }

    /**
     * 启动跳转倒计时
     */
    private fun startSkipCountdown(skipView: TextView) {
        // Tapping the skip view closes the splash at once, without waiting for the countdown.
        skipView.setOnClickListener {
            finishSplash()
        }
        val skipText = getString(R.string.skip)
        // Counts from 5 down to 0 over 6000 ms, about 1200 ms per step, and shows the skip text
        // followed by the number, such as the skip text plus "3".
        ObjectAnimator.ofInt(5, 0).apply {
            duration = 6000L
            addUpdateListener { animator ->
                // 检查Activity是否已销毁
                if (isDestroyed) return@addUpdateListener

                val animatedValue = animator.animatedValue as Int

                skipView.text = "$skipText$animatedValue"
                // At 0 the plain skip text is restored, the animator is cancelled and the splash
                // closes.
                if (animatedValue <= 0) {
                    skipView.text = skipText
                    cancel() // 取消动画
                    finishSplash() // 倒计时结束，关闭开屏页
                }
            }
            start()
        }
    }

    private fun showAd(adItem: BaseAd) {
        // Holds the progress bar still while the ad takes over the screen.
        progressAnimator?.pause()
        binding.apply {
            flAdContainer.visibility = View.VISIBLE
            if (adItem is SplashAd) {
                // Splash-format ads render themselves into the container.
                adItem.showInContainer(this@HotSplashActivity, flAdContainer)
            } else if (adItem is NativeAdWrapper) {
                val expressView = LayoutInflater.from(this@HotSplashActivity)
                    .inflate(R.layout.layout_splash_native_express, null)
                flAdContainer.removeAllViews()
                flAdContainer.addView(expressView)
                val nativeExpressAdContainer = expressView.findViewById<ViewGroup>(R.id.express_container)
                val skipText = expressView.findViewById<TextView>(R.id.tv_ad_skip)
                val anim = expressView.findViewById<LottieAnimationView>(R.id.anim_express_btn)
                val mockView = expressView.findViewById<View>(R.id.view_moke)
                mockView.visibility = View.VISIBLE
                nativeExpressAdContainer.visibility = View.VISIBLE
                anim.playAnimation()
                anim.visibility = View.VISIBLE
                adItem.show(nativeExpressAdContainer, this@HotSplashActivity)
                startSkipCountdown(skipText)
            } else if (adItem is NativeAdWrapper2) {
                val nativeView = LayoutInflater.from(this@HotSplashActivity)
                    .inflate(R.layout.layout_splash_native_express, null)
                adItem.initBinder(R.layout.layout_splash_native_express)
                flAdContainer.removeAllViews()
                flAdContainer.addView(nativeView)
                val nativeExpressAdContainer = nativeView.findViewById<ViewGroup>(R.id.native_container)
                val skipText = nativeView.findViewById<TextView>(R.id.tv_ad_skip)
                val anim = nativeView.findViewById<LottieAnimationView>(R.id.anim_native_btn)
                nativeExpressAdContainer.visibility = View.VISIBLE
                startSkipCountdown(skipText)
                anim.playAnimation()
                val clickViews = mutableListOf<View>()
                val adIconView = nativeView.findViewById<ImageView>(R.id.iv_ad_icon)
                val adTitle = nativeView.findViewById<TextView>(R.id.tv_native_title)
                val adDesc = nativeView.findViewById<TextView>(R.id.tv_ad_content)
                // Each bind call returns a view that is collected for click registration; an ad
                // without an icon has its icon view hidden.
                if (adItem.hasIcon()) {
                    clickViews += adItem.loadIcon(adIconView)
                } else {
                    adIconView.visibility = View.GONE
                }
                // Without a valid title, the description view is hidden, the title is bound into
                // that hidden view and the description is shown in the title view.
                if (adItem.hasValidTitle()) {
                    clickViews += adItem.bindTitle(adTitle)
                    clickViews += adItem.bindDescription(adDesc)
                } else {
                    adDesc.visibility = View.GONE
                    clickViews += adItem.bindTitle(adDesc)
                    clickViews += adItem.bindDescription(adTitle)
                }
                val adIV = nativeView.findViewById<TTMediaView>(R.id.iv_native_img)
                clickViews += adItem.bindMediaView(adIV)
                val cta = nativeView.findViewById<View>(R.id.tv_ensure)
                clickViews += adItem.bindCallToAction(cta)
                // The whole container is also clickable, not only the individual asset views.
                clickViews += nativeExpressAdContainer

                val logoContainer = nativeView.findViewById<ViewGroup>(R.id.tt_ad_logo)
                adItem.bindLogoLayout(logoContainer)
                // Registers the layout root with every collected click view.
                adItem.registerNativeView(
                    this@HotSplashActivity,
                    nativeView as ViewGroup,
                    clickViews
                )

            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be in place before loadSplashAd animates the progress bar.
        setContentView(binding.root)
        loadSplashAd()
        EventTracker.getInstance().track("hot_start", "每次热启动") {}
    }

    /**
     * The splash closes only through finishSplash.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }
}

/**
 * Runs onFinish when the progress run reaches its end; a run cancelled because an ad took over the
 * screen does not.
 */
class ProgressEndListener(private val onFinish: () -> Unit) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) onFinish()
    }
}
