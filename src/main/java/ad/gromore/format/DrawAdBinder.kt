/*
 * Binds a draw-format mediation ad to app-supplied views for show and click tracking. setAd stores
 * the ad and forwards its show and click events to reportShow and reportClick. Each bind method
 * then fills a view from the ad and records that view's id on the shared binder builder, so
 * initBinderBuilder must run first. bindMediaView picks the media view or an image view by image
 * mode. registerAdView then builds the binder and registers the clickable views kept in mainView
 * and ctaView.
 */
package ad.gromore.format

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.format.TTMediaView
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAd
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder
import com.garmelio.jaguar.guar.base.App
import com.bumptech.glide.Glide
import ad.mediation.config.AdPlacementInfo

class DrawAdBinder(adConfig: AdPlacementInfo) : SimpleAdBase(adConfig) {
    private var mainView: View? = null
    private var ctaView: View? = null
    /**
     * Created by initBinderBuilder; any bind method called before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binderBuilder: GMViewBinder.Builder

    override fun getEcpmInfo(): GMAdEcpmInfo? {
        return drawAd?.showEcpm
    }


    /**
     * The video relay reads this at each event, so it can be assigned after bindMediaView.
     */
    var videoListener: GMVideoListener? = null
    var drawAd: GMDrawAd? = null
        private set

    /**
     * 设置广告并监听展示与点击
     */
    fun setAd(ad: GMDrawAd) {
        drawAd = ad
        ad.setDrawAdListener(object : GMDrawAdListener {
            override fun onAdShow() {
                val showInfo = "onAdShow: ${ad.adNetworkPlatformId}   ${ad.adNetworkRitId} ${ad.preEcpm}"
                reportShow()?.invoke()
            }

            override fun onAdClick() {
                reportClick()?.invoke()
            }
        })
    }


    fun initBinderBuilder(layerId: Int) {
        binderBuilder = GMViewBinder.Builder(layerId)
    }

    /**
     * 绑定图标view
     */
    fun bindIcon(imageView: ImageView): ImageView {
        Glide.with(App.context).load(drawAd?.iconUrl)
            .into(imageView)
        binderBuilder.iconImageId(imageView.id)
        return imageView
    }

    /**
     * 绑定广告标题 title
     */
    fun bindTitle(textView: TextView): TextView {
        // A title equal to the literal "广告" is shown empty; with no ad the title is null, since
        // equals on a null receiver returns false.
        val title = if (drawAd?.title.equals("广告")) {
            ""
        } else {
            drawAd?.title
        }
        textView.text = title
        binderBuilder.titleId(textView.id)
        return textView
    }

    /**
     * 绑定广告 description 描述
     */
    fun bindDescription(textView: TextView): TextView {
        textView.text = drawAd?.description
        binderBuilder.descriptionTextId(textView.id)
        return textView
    }

    /**
     * 绑定Logo布局
     */
    fun bindLogoLayout(layout: ViewGroup?) {
        layout?.let { binderBuilder.logoLayoutId(it.id) }
    }

    /**
     * 绑定主图view
     */
    fun bindMainImage(imageView: ImageView): ImageView {

        // Only image mode 3 loads the image and registers the main image id; in any other mode the
        // view is still recorded as mainView but left empty.
        if (drawAd?.adImageMode == 3) {
            Glide.with(App.context).load(drawAd?.imageUrl)
                .into(imageView)
            binderBuilder.mainImageId(imageView.id)
        }
        mainView = imageView
        return imageView

    }

    /**
     * 绑定按钮点击的view，按交互类型设置按钮文字
     */
    fun bindCallToAction(cta: View): View {
        ctaView = cta
        var src: CharSequence? = null
        // Types 2, 3 and 4 prefer the ad's own action text and fall back to a fixed label when it
        // is null or empty. Type 5 always uses a fixed label, and any other value, including a
        // missing ad, gets a default label.
        when (drawAd?.interactionType) {
            3, 2 -> {
                val ac = drawAd?.actionText
                if (ac.isNullOrEmpty()) {
                    src = "查看详情"
                } else src = ac
            }
            5 -> src = "立即拨打"
            4 -> {
                val ac = drawAd?.actionText
                if (ac.isNullOrEmpty()) {
                    src = "立即下载"
                } else src = ac
            }
            else -> {
                src = "马上了解"
            }
        }
        if (cta is TextView) {
            cta.text = src
        } else if (cta is Button) {
            cta.setText(src)
        }
        binderBuilder.callToActionId(cta.id)
        return cta
    }


    /**
     * 绑定mediaViewGroup
     */
    fun bindMediaView(mediaView: TTMediaView): View {
        // Modes 5 and 15 keep the media view, register its id and relay video events to
        // videoListener; every other mode shows the main image in an ImageView instead.
        if (drawAd?.adImageMode == 5 || drawAd?.adImageMode == 15) {
            binderBuilder.mediaViewIdId(mediaView.id)
            drawAd?.setVideoListener(object : GMVideoListener {
                override fun onVideoStart() {
                    videoListener?.onVideoStart()
                }

                override fun onVideoPause() {
                    videoListener?.onVideoPause()
                }

                override fun onVideoResume() {
                    videoListener?.onVideoResume()
                }

                override fun onVideoCompleted() {
                    videoListener?.onVideoCompleted()
                }

                override fun onProgressUpdate(current: Long, duration: Long) {

                }

                override fun onVideoError(error: AdError) {
                    val errorInfo = "onVideoError: ${error.message}"
                    videoListener?.onVideoError(error)
                }
            })
            mainView = mediaView
            return mediaView
        } else { // 其他模式下用ImageView展示主图，必要时替换掉mediaView

            // The media view must already be attached to a ViewGroup, or this cast throws.
            val parent = mediaView.parent as ViewGroup
            // A sibling tagged "largeImage" is reused as the image target when it is an ImageView.
            val v = parent.children.firstOrNull {
                return@firstOrNull it.tag == "largeImage"
            }
            if (v != null && v is ImageView) {
                bindMainImage(v)
                mainView = mediaView
                return mediaView
            } else {
                // With no such sibling, a new ImageView takes the media view's layout params and
                // id. The media view is removed first, and addView without an index appends, so
                // the replacement ends up last among the parent's children rather than at the old
                // position.
                val newImageView = ImageView(App.context)
                newImageView.layoutParams = mediaView.layoutParams
                newImageView.id = mediaView.id
                parent.removeView(mediaView)
                parent.addView(newImageView)
                bindMainImage(newImageView)
                return newImageView
            }


        }


    }

    /**
     * 实现绑定的方法
     */
    fun registerAdView(
        activity: Activity, adViewContainer: ViewGroup, viewList: List<View>
    ) {

        // Exactly one view is passed as clickable: the call-to-action view if one was bound,
        // otherwise mainView.
        val clicks = ctaView?.let {
            arrayListOf(it)
        } ?: arrayListOf(mainView)
        // The binder is built here, so only ids from bind calls made before registration are
        // included.
        drawAd?.registerView(
            activity, adViewContainer, viewList, clicks, binderBuilder.build()
        )

    }

}
