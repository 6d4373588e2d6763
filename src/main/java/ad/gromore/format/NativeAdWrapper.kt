/*
 * Wraps a mediated native express ad and renders it into a caller's container at the size the SDK
 * reports. setAd stores the ad; show checks readiness, attaches the express and dislike listeners,
 * and calls render. onRenderSuccess then places the express view, sized from the reported width
 * and height. Clicks, shows, render failures and dislikes are forwarded to the inherited
 * reportClick, reportShow and onAdClosed hooks. A stored ad that is not ready fires onEmptyReload
 * instead.
 */
package ad.gromore.format

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.msdk.api.format.TTNativeAdView
import com.bytedance.msdk.api.v2.GMDislikeCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.garmelio.jaguar.guar.base.App
import ad.util.ui.display.DpConverter
import ad.mediation.config.AdPlacementInfo

class NativeAdWrapper(adConfig: AdPlacementInfo) : ShowableAdBase(adConfig) {


    private var nativeAd: GMNativeAd? = null


    override fun show(adContainer: ViewGroup, activity: Activity) {

        // A present but unready ad requests a reload. With no ad set, the safe calls below make
        // show a no-op.
        if ((nativeAd != null) && (!nativeAd!!.isReady)) {
            onEmptyReload?.invoke()
            return
        }


        nativeAd?.setNativeAdListener(object : GMNativeExpressAdListener {
            override fun onAdClick() {
                reportClick()?.invoke()
            }

            override fun onAdShow() {
                "onAdShow: ${nativeAd?.adNetworkPlatformId}   ${nativeAd?.adNetworkRitId} ${nativeAd?.preEcpm}"
                reportShow()?.invoke()

            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                "GMExpressAd onRenderFail: $msg  $code ${nativeAd?.adNetworkPlatformId}"
                // A render failure is reported as a close.
                onAdClosed?.invoke()

            }

            override fun onRenderSuccess(width: Float, height: Float) {


                // The render width and height are converted through DpConverter and truncated by
                // toInt. The same two values then size the wrapper, the FrameLayout and the ad
                // view.
                val widthPixels = DpConverter.dpToPx(App.context, width).toInt()
                val heightPixels = DpConverter.dpToPx(App.context, height).toInt()
                var adView = nativeAd!!.expressView

                if (adView != null) {
                    if (adView.parent == null) {

                        // Putting the literal first means a null platform name cannot throw; a
                        // null name falls through to the sized branch.
                        if ("baidu".equals(nativeAd?.adNetworkPlatformName)) {
                            adContainer.removeAllViews()
                            val nativeAdView = TTNativeAdView(App.context)
                            nativeAdView.addView(adView)
                            adContainer.addView(nativeAdView)

                        } else {

                            // In this branch every level of the nesting (TTNativeAdView,
                            // FrameLayout, ad view) gets the same fixed pixel width and height,
                            // unlike the draw wrapper's wrap-content height.
                            val nativeAdView = TTNativeAdView(App.context)
                            adContainer.removeAllViews()
                            adContainer.addView(
                                nativeAdView,
                                ViewGroup.LayoutParams(
                                    widthPixels,
                                    heightPixels
                                )
                            )
                            val frameLayout = FrameLayout(App.context)
                            frameLayout.layoutParams =
                                ViewGroup.LayoutParams(widthPixels, heightPixels)
                            nativeAdView.addView(frameLayout)

                            val params =
                                FrameLayout.LayoutParams(widthPixels, heightPixels)
                            frameLayout.removeAllViews()
                            frameLayout.addView(adView, params)
                        }


                    } else {
                        //把展示的view添加到布局中
                        var parent = adView.parent
                        // The view is detached from its current parent first, because addView
                        // throws if the view still has one.
                        if (parent is ViewGroup) {
                            parent.removeView(adView)
                        }
                        adContainer.removeAllViews()
                        adContainer.addView(adView)
                    }
                }
            }

        })

        //使用默认模板中默认dislike弹出样式
        nativeAd?.setDislikeCallback(activity, object : GMDislikeCallback {
            override fun onShow() {

            }

            // Choosing a dislike reason closes the ad and empties the container.
            override fun onSelected(position: Int, value: String?) {
                onAdClosed?.invoke()
                adContainer.removeAllViews()
            }

            override fun onCancel() {

            }

            override fun onRefuse() {

            }
        })

        // The express view is only added later, in onRenderSuccess.
        nativeAd?.render()
    }

    fun setAd(ad: GMNativeAd) {
        nativeAd = ad
    }


    /**
     * Returns null until setAd has been called.
     */
    override fun getEcpmInfo() = nativeAd?.showEcpm

}
