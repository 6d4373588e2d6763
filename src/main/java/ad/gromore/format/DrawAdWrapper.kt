/*
 * Wraps a mediated draw ad so it can be rendered into a container the caller supplies. setAd must
 * store the ad first; show then checks that the ad is ready, attaches the express, dislike and
 * video listeners, and calls render. The SDK's later onRenderSuccess callback moves the express
 * view into the container. Click, show, render-failure and dislike events go to the reportClick,
 * reportShow and onAdClosed hooks inherited from ShowableAdBase. A stored ad that is not ready
 * fires onEmptyReload instead.
 */
package ad.gromore.format

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.format.TTNativeAdView
import com.bytedance.msdk.api.v2.GMDislikeCallback
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAd
import com.bytedance.msdk.api.v2.ad.draw.GMDrawExpressAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener
import com.garmelio.jaguar.guar.base.App
import ad.mediation.config.AdPlacementInfo

class DrawAdWrapper(adConfig: AdPlacementInfo) : ShowableAdBase(adConfig) {


    private var drawAd: GMDrawAd? = null

    override fun show(adContainer: ViewGroup, activity: Activity) {

        // Only an ad that is present but not ready triggers a reload. A null ad passes this check,
        // and the safe calls below then make show do nothing.
        if ((drawAd != null) && (!drawAd!!.isReady)) {
            onEmptyReload?.invoke()
            return
        }

        // The listeners are set before the render() call at the end, because render is what
        // produces the onRenderSuccess or onRenderFail callback.
        drawAd?.setDrawAdListener(object : GMDrawExpressAdListener {

            override fun onAdClick() {
                reportClick()?.invoke()
            }

            override fun onAdShow() {
                "onAdShow: ${drawAd?.adNetworkPlatformId}   ${drawAd?.adNetworkRitId} ${drawAd?.preEcpm}"
                reportShow()?.invoke()
            }

            override fun onRenderFail(view: View?, msg: String?, errCode: Int) {
                "GMExpressAd onRenderFail: $msg  $errCode ${drawAd?.adNetworkPlatformId}"
                // A failed render is reported through onAdClosed, so the caller handles it the
                // same way as a dismissed ad.
                onAdClosed?.invoke()
            }

            override fun onRenderSuccess(width: Float, height: Float) {


                // The express view is read only after a successful render. The !! assumes drawAd
                // is still set when the callback arrives.
                var adView: View? = drawAd!!.expressView

                if (adView != null) {
                    // A view without a parent is wrapped in a TTNativeAdView before it is added. A
                    // view that already has a parent is detached and added to the container
                    // directly.
                    if (adView.parent == null) {
                        val adViewTag = adView?.tag
                        // A view whose tag equals the literal shown gets the flat wrapping: it
                        // goes straight into the TTNativeAdView with default layout params and no
                        // FrameLayout.
                        if (adViewTag != null && adViewTag.equals("bd_biding")) {
                            //baidu平台特殊处理,拼接为view
                            adContainer.removeAllViews()
                            val nativeAdView = TTNativeAdView(App.context)
                            nativeAdView.addView(adView)
                            adContainer.addView(nativeAdView)
                        } else {
                            // In every other case the nesting is container, then TTNativeAdView,
                            // then FrameLayout, then the ad view. Each level is full width with
                            // wrap-content height, so the ad view's own height decides how tall
                            // the slot is.
                            val nativeAdView = TTNativeAdView(App.context)
                            adContainer.removeAllViews()
                            adContainer.addView(
                                nativeAdView,
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            )
                            val frameLayout = FrameLayout(App.context)
                            frameLayout.layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            nativeAdView.addView(frameLayout)
                            val params =
                                FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            frameLayout.removeAllViews()
                            frameLayout.addView(adView, params)
                        }




                    } else {
                        //把展示的view添加到布局中
                        var parent = adView.parent
                        // An Android view can have only one parent, and addView throws
                        // IllegalStateException otherwise, so the view is removed from its old
                        // parent first.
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
        drawAd?.setDislikeCallback(activity, object : GMDislikeCallback {
            override fun onShow() {

            }

            // Picking a dislike reason counts as closing the ad and clears the container. Cancel
            // and refuse leave the ad in place.
            override fun onSelected(position: Int, value: String?) {
                onAdClosed?.invoke()
                adContainer.removeAllViews()
            }

            override fun onCancel() {

            }

            override fun onRefuse() {

            }
        })

        drawAd?.setVideoListener(object : GMVideoListener {
            override fun onVideoStart() {
                onAdClosed
            }

            override fun onVideoPause() {}

            override fun onVideoResume() {}

            override fun onVideoCompleted() {}

            override fun onVideoError(adError: AdError) {}

            override fun onProgressUpdate(current: Long, duration: Long) {}
        })

        // Rendering is asynchronous: nothing enters adContainer until onRenderSuccess runs.
        drawAd?.render()
    }

    /**
     * This must be called before show; until it is, show does nothing.
     */
    fun setAd(ad: GMDrawAd) {
        drawAd = ad
    }


    /**
     * Returns null while no ad has been set.
     */
    override fun getEcpmInfo() = drawAd?.showEcpm

}
