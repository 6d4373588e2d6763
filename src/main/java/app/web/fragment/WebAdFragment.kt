/*
 * Web page fragment that also loads a native ad into a container on the page. The page url travels
 * inside an Intent that is parcelled into the arguments: newInstance writes it and pageUrl reads
 * it back. onShowStateChanged records whether the ad should show, then either hides the container or
 * starts a load. If adShowing has turned false by the time results arrive, they are cached instead
 * of shown. runOnFinish delays a callback until the page leaves the LOADING state.
 */
package app.web.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import ad.gromore.format.BaseAd
import ad.gromore.format.NativeAdWrapper2
import ad.gromore.format.ShowableAdBase
import ads.loader.AdListener
import app.ad.gromore.loader.AdLoader
import app.ad.gromore.loader.AdRequest
import app.shake.contract.ShakeDialogCallback
import app.web.page.WebPageFragment
import com.android.idiom.hero.R
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.garmelio.jaguar.guar.web.ui.base.WebViewModel
import ad.util.ui.display.DpConverter

/**
 * @desc 广告
 */
class WebAdFragment : WebPageFragment(), ShakeDialogCallback {
    /**
     * Every onShowStateChanged call writes this before anything else, and the load callback reads it. A
     * later call with show=false therefore sends an earlier pending result to the cache.
     */
    private var adShowing = false
    override fun createWebView(): BridgeWebView =
        mView.findViewById<BridgeWebView>(R.id.web_view)
    override fun bindLayout(): Int =
        R.layout.fragment_web_tab
    /**
     * Yields an empty string when the arguments, the intent or the extra is missing.
     */
    override val pageUrl: String
        get() = arguments?.getParcelable<Intent>("web_intent")
            ?.getStringExtra("open_url")
            .orEmpty()

    override fun onShowStateChanged(adPosId: String, adScene: String, show: Boolean) {
        adShowing = show
        val ctx = activity ?: return
        val container = mView.findViewById<ViewGroup>(R.id.native_ad_container)
        // The request width is the screen width converted from pixels to dp, and the height is
        // passed as 0.
        val adWidth = DpConverter.px2dp(ctx, DpConverter.getScreenSize(ctx).x)
        val config = AdRequest.Builder(ctx).setSize(adWidth, 0).setScene(adScene).build()
        val loader = AdLoader(ctx)
        // adShowing is set before this return, so a load started by an earlier call will cache its
        // ads rather than show them.
        if (!show) {
            container.visibility = View.GONE
            return
        }
        container.setBackgroundResource(R.color.transparent)
        loader.loadAdsForPlacement(adPosId, config, object : AdListener() {
            override fun onAdsLoaded(ads: ArrayList<BaseAd>) {
                //如果不是本页面，直接进行广告缓存
                if (!adShowing) {
                    AdLoader.cacheAds(adPosId, ads)
                    return
                }
                // Only the first loaded ad is rendered, and the rest of the list is dropped.
                showNativeAd(ads[0], container)
            }

            override fun onAdClosed(ad: BaseAd) {
                super.onAdClosed(ad)
                container.visibility = View.GONE
            }

            // Opening an ad preloads another one for the same position and request.
            override fun onAdOpened(ad: BaseAd) {
                super.onAdOpened(ad)
                //填充预加载广告
                loader.preload(adPosId, config)
            }

            override fun onError(code: Int, errorMsg: String) {

            }
        })
    }

    /**
     * A ShowableAdBase draws itself into the emptied container on a white background. A
     * NativeAdWrapper2 is bound view by view to an inflated template on a transparent background.
     * Any other ad type leaves the container visible but unchanged.
     */
    private fun showNativeAd(ad: BaseAd, container: ViewGroup) {
        val ctx = activity ?: return
        container.visibility = View.VISIBLE
        if (ad is ShowableAdBase) {
            container.setBackgroundResource(R.color.white)
            container.removeAllViews()
            ad.show(container, ctx)
            return
        }
        if (ad is NativeAdWrapper2) {
            container.setBackgroundResource(R.color.transparent)
            ad.initBinder(R.layout.layout_native_ad_middle)
            // The template is inflated with no parent and wrapped in a full-width FrameLayout
            // before it joins the container.
            val adView = LayoutInflater.from(ctx).inflate(R.layout.layout_native_ad_middle, null)
            val fl = FrameLayout(ctx).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                addView(adView)
            }
            container.removeAllViews()
            container.addView(fl)
            // The views returned by the bind calls, plus the root cls_native view, are registered
            // as the ad's clickable views.
            val clickViewList: ArrayList<View> = ArrayList()
            clickViewList.add(ad.bindMediaView(adView.findViewById(R.id.iv_native_img)))
            clickViewList.add(ad.loadIcon(adView.findViewById(R.id.iv_ad_icon)))
            clickViewList.add(ad.bindTitle(adView.findViewById(R.id.tv_native_title)))
            clickViewList.add(ad.bindDescription(adView.findViewById(R.id.tv_ad_content)))
            clickViewList.add(ad.bindCallToAction(adView.findViewById(R.id.tv_ensure)))
            clickViewList.add(adView.findViewById(R.id.cls_native))
            adView.findViewById<View>(R.id.img_ad_close).setOnClickListener { container.visibility = View.GONE }
            ad.bindLogoLayout(adView.findViewById(R.id.tt_ad_logo))
            ad.registerNativeView(ctx, adView as ViewGroup, clickViewList)
        }
    }

    /**
     * While the page is loading, the callback runs once, on the first later state that is not
     * LOADING; the observer then removes itself.
     */
    override fun runOnFinish(onWebReady: () -> Unit) {
        if (viewModel.pageState.value === WebViewModel.WebPageState.LOADING) {
            viewModel.pageState.observe(this, object : Observer<WebViewModel.WebPageState> {
                override fun onChanged(state: WebViewModel.WebPageState?) {
                    if (state !== WebViewModel.WebPageState.LOADING) {
                        viewModel.pageState.removeObserver(this)
                        onWebReady()
                    }
                }
            })
        } else {
            onWebReady()
        }
    }

    fun reloadAd() {
        viewModel.sendBackgroundState(false, createWebView())
    }

    companion object {

        /**
         * Stores the url under the same "web_intent" and "open_url" keys that pageUrl reads.
         */
        fun newInstance(url: String): WebAdFragment {
            val fragment =
                WebAdFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("web_intent", Intent().apply {
                            putExtra("open_url", url)
                        })
                    }
                }
            return fragment
        }
    }

}
