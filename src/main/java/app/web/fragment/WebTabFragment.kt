/*
 * Hosts a web page whose URL travels in the fragment arguments, and fills a native ad slot inside
 * that page's layout. newInstance packs the URL and pageUrl reads it back. The base fragment
 * supplies mView, and createWebView and onShowStateChanged look up views from fragment_web_tab in
 * it. onShowStateChanged either hides the slot or requests an ad through AdLoader. The loaded ad then goes
 * to bindAdView, which renders it by its concrete type. The isAdShown field is shared between the
 * request and its asynchronous callback.
 */
package app.web.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ad.util.ui.display.DpConverter
import ad.gromore.format.BaseAd
import ad.gromore.format.NativeAdWrapper2
import ad.gromore.format.ShowableAdBase
import ads.loader.AdListener
import app.ad.gromore.loader.AdLoader
import app.ad.gromore.loader.AdRequest
import app.web.page.WebPageFragment
import com.android.idiom.hero.R
import com.bytedance.msdk.api.format.TTMediaView
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * 用于展示H5页面的的fragment
 */
class WebTabFragment : WebPageFragment() {
    /**
     * Holds the latest isShow passed to onShowStateChanged. The load callback reads it when results
     * arrive, so a later call with false makes an in-flight load cache its ads instead of showing
     * one.
     */
    private var isAdShown = false

    companion object {
        fun newInstance(url: String): WebTabFragment {
            val fragment = WebTabFragment()

            // The URL is nested twice: under "open_url" in an Intent, which is stored as
            // "web_intent". pageUrl reads the same two keys, so both places must change together.
            val intent = Intent()
            intent.putExtra("open_url", url)

            val args = Bundle()
            args.putParcelable("web_intent", intent)

            fragment.arguments = args
            return fragment
        }
    }


    override fun onShowStateChanged(adPosId: String, adScene: String, isShow: Boolean) {
        isAdShown = isShow
        val activity = this.activity ?: return

        val adContainer = mView.findViewById<ViewGroup>(R.id.native_ad_container)

        // Ad width is the screen width in dp, and the height is passed as 0.
        val adSize = DpConverter.px2dp(activity, DpConverter.getScreenSize(activity).x)
        val config = AdRequest.Builder(activity)
            .setSize(adSize, 0)
            .setScene(adScene)
            .build()

        val adLoader = AdLoader(activity)

        // With isShow false the slot is hidden and no request is made.
        if (!isShow) {
            adContainer.visibility = View.GONE
            return
        }
        adContainer.setBackgroundResource(R.color.transparent)
        adLoader.loadAdsForPlacement(adPosId, config, object : AdListener() {
            override fun onAdsLoaded(ads: ArrayList<BaseAd>) {
                // isAdShown may have changed since the request. If showing is now off, the loaded
                // ads go to AdLoader.cacheAds under the same position id instead of being bound.
                if (!isAdShown) {
                    AdLoader.cacheAds(adPosId, ads)
                    return
                }

                val ad = ads[0]
                bindAdView(ad, adContainer)
            }

            override fun onAdClosed(ad: BaseAd) {
                super.onAdClosed(ad)
                adContainer.visibility = View.GONE
            }

            override fun onAdOpened(ad: BaseAd) {
                super.onAdOpened(ad)
                // Each time an ad opens, another one is preloaded for the same position and
                // config.
                adLoader.preload(adPosId, config)
            }

            override fun onError(code: Int, errorMsg: String) {
            }
        })
    }


    private fun bindAdView(ad: BaseAd, adContainer: ViewGroup) {
        val activity = this.activity ?: return
        adContainer.visibility = View.VISIBLE

        // The ShowableAdBase branch is tested first. An ad matching neither type leaves the slot
        // visible but with its contents unchanged.
        when (ad) {
            is ShowableAdBase -> {
                adContainer.setBackgroundResource(R.color.white)
                adContainer.removeAllViews()
                ad.show(adContainer, activity)
            }

            is NativeAdWrapper2 -> {
                adContainer.setBackgroundResource(R.color.transparent)
                ad.initBinder(R.layout.layout_native_ad_middle)
                // Inflated with no parent, so the wrapping FrameLayout supplies the layout params:
                // full width, wrapped height.
                val adView = LayoutInflater.from(activity).inflate(R.layout.layout_native_ad_middle, null)

                val container = FrameLayout(activity).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    addView(adView)
                }

                adContainer.removeAllViews()
                adContainer.addView(container)

                // Collects the views returned by each bind call, plus the cls_native view. This
                // list is what registerNativeView receives.
                val viewList = arrayListOf<View>().apply {
                    add(ad.bindMediaView(adView.findViewById<TTMediaView>(R.id.iv_native_img)))
                    add(ad.loadIcon(adView.findViewById<ImageView>(R.id.iv_ad_icon)))
                    add(ad.bindTitle(adView.findViewById<TextView>(R.id.tv_native_title)))
                    add(ad.bindDescription(adView.findViewById<TextView>(R.id.tv_ad_content)))
                    add(ad.bindCallToAction(adView.findViewById<View>(R.id.tv_ensure)))
                    add(adView.findViewById<View>(R.id.cls_native))
                }

                // The close button only hides the slot; the ad stays bound.
                adView.findViewById<View>(R.id.img_ad_close).setOnClickListener {
                    adContainer.visibility = View.GONE
                }

                ad.bindLogoLayout(adView.findViewById<ViewGroup>(R.id.tt_ad_logo))
                ad.registerNativeView(activity, adView as ViewGroup, viewList)
            }
        }
    }

    /**
     * Returns an empty string when the arguments, the Intent or the URL extra is missing.
     */
    override val pageUrl: String get() = arguments?.getParcelable<Intent>("web_intent")
        ?.getStringExtra("open_url") ?: ""

    override fun createWebView(): BridgeWebView {
        return mView.findViewById<BridgeWebView>(R.id.web_view)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_web_tab
    }
}
