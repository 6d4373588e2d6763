/*
 * Wraps a GroMore native ad so a layout can be filled with its title, icon, description, call to
 * action and main image or media view, while recording each view's id in a GMViewBinder.
 * initBinder must run before any bind method because they all write into binderBuilder.
 * bindNativeAd must supply the ad before binding, or the texts and urls read from it come out
 * null. The bind methods also remember adView and ctaView, which registerNativeView later passes
 * to registerView as the clickable list together with the built binder.
 */
package ad.gromore.format

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.children

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.format.TTMediaView
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder
import com.garmelio.jaguar.guar.base.App

import ad.mediation.config.AdPlacementInfo
import com.bumptech.glide.Glide

class NativeAdWrapper2(adConfig: AdPlacementInfo) : SimpleAdBase(adConfig) {

    /**
     * Set by bindNativeAd. Every read goes through a safe call, so an unbound wrapper yields null
     * values rather than throwing.
     */
    var nativeAd: GMNativeAd? = null
    /**
     * Collects view ids from each bind call and is built only in registerNativeView.
     */
    lateinit var binderBuilder: GMViewBinder.Builder
    var adView: View? = null   //主图或媒体视图
    /**
     * Takes precedence over adView as the click target when the views are registered.
     */
    var ctaView: View? = null

    /**
     * rootView is a layout resource id. Calling this again starts a fresh builder and drops ids
     * bound so far.
     */
    fun initBinder(rootView: Int) {
        binderBuilder = GMViewBinder.Builder(rootView)
    }


    /**
     * A title equal to the placeholder literal counts as missing, matching bindTitle, which blanks
     * it.
     */
    fun hasValidTitle(): Boolean {
        return !TextUtils.isEmpty(nativeAd?.title) && nativeAd?.title != "广告"
    }

    fun hasIcon(): Boolean {
        return !TextUtils.isEmpty(nativeAd?.iconUrl)
    }

    /**
     * Loads iconUrl through the shared image loader and records the view id with the binder.
     */
    fun loadIcon(iconView: ImageView): ImageView {
        Glide.with(App.context).load(nativeAd?.iconUrl)
            .into(iconView)
        binderBuilder.iconImageId(iconView.id)
        return iconView
    }

    fun bindTitle(titleView: TextView): TextView {
        var text = nativeAd?.title
        if (text == "广告") {
            text = ""
        }
        titleView.text = text
        binderBuilder.titleId(titleView.id)
        return titleView
    }

    fun bindDescription(view: TextView): TextView {
        view.text = nativeAd?.description
        binderBuilder.descriptionTextId(view.id)
        return view
    }

    /**
     * For interactionType 4, 3 or 2 the label prefers the ad's actionText and falls back to a
     * fixed label when it is null or empty. For 5 or any other value, including null, a fixed
     * label is always used. For example, type 2 with an empty actionText shows its fixed fallback.
     */
    fun bindCallToAction(ctaView: View): View {
        this.ctaView = ctaView
        val interactionType = nativeAd?.interactionType
        val buttonTxt = when (interactionType) {
            4 -> {
                "立即下载".let {
                    val value = nativeAd?.actionText
                    if (value.isNullOrEmpty()) {
                        it
                    } else {
                        value
                    }
                }
            }

            5 -> {
                "立即拨打"
            }

            3, 2 -> {
                "查看详情".let {
                    val value = nativeAd?.actionText
                    if (value.isNullOrEmpty()) {
                        it
                    } else {
                        value
                    }
                }
            }

            else -> {
                "马上了解"
            }
        }
        if (ctaView is TextView) {
            ctaView.setText(buttonTxt)
        } else if (ctaView is Button) {
            ctaView.setText(buttonTxt)
        }

        binderBuilder.callToActionId(ctaView.id)
        return ctaView
    }

    // 注入logo
    fun bindLogoLayout(logoLayout: ViewGroup?) {
        // A null layout leaves the binder without a logo id.
        logoLayout?.let {
            val id = logoLayout.id
            binderBuilder.logoLayoutId(id)
        }
    }

    /**
     * 绑定媒体容器，非视频广告替换为图片
     */
    fun bindMediaView(mView: TTMediaView): View {
        // 检查是否需要替换为本地图片
        var needReplaceWithLocalImage = false
        
        // 图片模式既不是5也不是15（非视频）时替换
        if (nativeAd?.adImageMode != 5 && nativeAd?.adImageMode != 15) {
            needReplaceWithLocalImage = true
        }
        
        // True whenever adImageMode is neither 5 nor 15, which includes a null ad. In that case an
        // image is shown instead of binding the media view.
        if (needReplaceWithLocalImage) {
            // 替换为本地图片
            val parent = mView.parent as ViewGroup
            var largeImageLayer: View? = null
            // Reuses an existing sibling tagged "largeImage" rather than creating a new view.
            for (child in parent.children) {
                if (child.tag == "largeImage") {
                    largeImageLayer = child
                    break
                }
            }
            
            if (largeImageLayer != null && largeImageLayer is ImageView) {
                // 重用现有的本地图片层
                bindMainImage(largeImageLayer)
            } else {
                // 创建新的ImageView替换TTMediaView
                val newImageView = ImageView(App.context)
                // Copying the layout params and id keeps the parent's layout rules and binder
                // lookups pointing at the replacement view.
                newImageView.layoutParams = mView.layoutParams
                newImageView.id = mView.id
                
                // 从父容器中移除TTMediaView
                parent.removeView(mView)
                
                // 添加ImageView到父容器
                parent.addView(newImageView)
                
                // 绑定图片
                bindMainImage(newImageView)
                return newImageView
            }
        } else {
            // 正常绑定媒体容器
            binderBuilder.mediaViewIdId(mView.id)
            // Video callbacks are attached only when the mode is 5 or 15.
            nativeAd?.setVideoListener(VideoListener())
        }
        
        adView = mView
        return mView
    }

    class VideoListener : GMVideoListener {
        override fun onVideoStart() {
        }

        override fun onVideoPause() {
        }

        override fun onVideoResume() {
        }

        override fun onVideoCompleted() {
        }

        override fun onVideoError(adError: AdError) {
            val message = "onVideoError: ${adError.message}"
        }

        override fun onProgressUpdate(current: Long, duration: Long) {
        }

    }


    /**
     * 绑定主图视图，图片模式为3时加载大图并注入大图Id
     */
    fun bindMainImage(mImageView: ImageView): ImageView {
        // Only mode 3 loads imageUrl and records mainImageId. Other modes still store the view as
        // adView.
        if (nativeAd?.adImageMode == 3) {
            Glide.with(App.context).load(nativeAd?.imageUrl)
                .into(mImageView)
            binderBuilder.mainImageId(mImageView.id)
        }
        adView = mImageView
        return mImageView
    }

    fun bindNativeAd(nativeAd: GMNativeAd) {
        this.nativeAd = nativeAd
        // Shows and clicks are reported, then the hooks reportShow and reportClick return are run.
        nativeAd.setNativeAdListener(object : GMNativeAdListener {
            override fun onAdShow() {
                reportShow()?.invoke()
            }

            override fun onAdClick() {
                reportClick()?.invoke()
            }
        })
    }

    override fun getEcpmInfo(): GMAdEcpmInfo? {
        return nativeAd?.showEcpm
    }

    fun registerNativeView(
        activity: Activity, adContainer: ViewGroup,
        viewList: List<View>
    ) {
        // Exactly one view is passed as clickable: ctaView if a call to action was bound,
        // otherwise adView.
        val ctalist = if (ctaView != null) arrayListOf(ctaView) else arrayListOf(adView)
        // build() depends on initBinder having run first. Without it, the lateinit property
        // throws.
        nativeAd?.registerView(
            activity,
            adContainer,
            viewList,
            ctalist,
            binderBuilder.build()
        )
    }

}
