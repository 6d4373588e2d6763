/*
 * Hosts a BridgeWebView in a fragment whose subclasses supply the layout, the web view and the
 * URL, and passes native events to the page through JavaScript bridge handlers. onViewCreated
 * registers on EventBus, builds the web view, loads the page and starts observing. onDestroyView
 * reverses the bus registration and the forever-observers, then destroys the web view. Page state
 * from WebViewModel adds or removes a loading overlay and an error overlay on the root view, and
 * retry reloads pageUrl. Ad requests posted by the view model open reward popups or load
 * interstitials, and each result goes back through the CallBackFunction that came with the request.
 */
package app.web.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import ad.gromore.format.ActivityRewardAd
import ad.gromore.format.BaseAd
import ads.loader.AdListener
import app.ad.gromore.loader.AdLoader
import app.ad.gromore.loader.AdRequest
import app.core.common.data.config.store.UserConfigStore
import app.event.AppEvent
import app.alvenix.reward.RewardManager
import app.feature.base.common.privacy.PrivacySdkManager
import app.web.data.DeviceInfoCollector
import com.android.idiom.hero.R
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.garmelio.jaguar.guar.base.App
import com.android.idiom.hero.MainActivity
import com.garmelio.jaguar.guar.web.bean.PhoneInfoBean
import com.garmelio.jaguar.guar.web.bean.WebAdLoadBean
import com.garmelio.jaguar.guar.web.bean.WebRewardBean
import com.garmelio.jaguar.guar.web.popup.WebCsjRewardedPopup
import com.garmelio.jaguar.guar.web.popup.WebRewardedPopup
import com.garmelio.jaguar.guar.web.ui.base.WebViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses implement bindLayout, createWebView and pageUrl; the root inflated from bindLayout
 * must be a ViewGroup, because the overlays are added to it through a cast.
 */
abstract class WebPageFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws, since it is lateinit.
     */
    lateinit var mView: View
    protected val logTag = "WebTag"
    /**
     * Built with its constructor on first use, so it belongs to this fragment instance alone.
     */
    protected val viewModel: WebViewModel by lazy { WebViewModel() }
    /**
     * Null until onViewCreated; every bridge call goes through ?., so events that arrive before
     * then are dropped.
     */
    private var webView: BridgeWebView? = null
    private var loadingView: View? = null
    private var errorView: View? = null
    private var needReload = false

    private val mainHandler = object : Handler(Looper.getMainLooper()) {}

    /**
     * Called on every change of the view model's nativeAd value; the default does nothing, and
     * subclasses can override it to react.
     */
    open fun onShowStateChanged(adPosId: String, adScene: String, isShow: Boolean) {


    }

    abstract val pageUrl: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(bindLayout(), container, false)
        return mView
    }

    /**
     * Observers added with observeForever are not bound to a lifecycle, so they must be removed
     * here, with the view they call; a recreated view registers them again in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        removeObservers()
        webView?.destroy()
    }

    /**
     * Runs on the main thread, where WebView calls must happen; each matching event invokes one
     * page handler and ignores its reply, and the login event sends the stored WeChat open id as
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(msg: AppEvent) {
        when {
            msg.key == "web_open_withdrawal_page" -> webView?.callHandler("openWithdrawalPage", "") {
            }
            msg.key == "web_flush_icon" -> webView?.callHandler("flushCoin", "") {
            }
            msg.key == "web_wechat_login_suc" -> webView?.callHandler(
                "onWechatLoginSuc",
                UserConfigStore.wechatOpenId
            ) {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports the page as backgrounded through the view model.
        viewModel.sendBackgroundState(true, webView)
    }

    override fun onResume() {
        super.onResume()
        // Under MainActivity, the local page callback and the foreground notice wait until the
        // splash has finished, so a resume during the splash sends nothing; any other host always
        // sends them.
        if (activity is MainActivity) {
            if ((activity as MainActivity).isSplashFinished) {
                viewModel.callBackLocalPage()
                viewModel.sendBackgroundState(false, webView)
            }

        } else {
            viewModel.callBackLocalPage()
            viewModel.sendBackgroundState(false, webView)
        }
    }


    /**
     * Order matters: the web view must exist before initWebPage loads into it, and the observers
     * start last so their bridge calls find it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        webView = createWebView()
        initWebPage()
        observeViewModel()
    }

    abstract fun bindLayout(): Int

    abstract fun createWebView(): BridgeWebView

    /**
     * Counterpart of the three observeForever calls in observeViewModel; the same observer
     * instances must be passed for removal to work.
     */
    private fun removeObservers() {
        App.getInstance().getInBackgroundLiveData().removeObserver(foregroundObserver)
        PrivacySdkManager.instance.trackLiveData.removeObserver(trackObserver)
        RewardManager.instance.cpmLiveData.removeObserver(cpmObserver)
    }

    /**
     * The Boolean is not read; any change, in either direction, sends freshly collected device
     * info tagged "app_ground" to receiveDeviceStatus.
     */
    private val foregroundObserver = Observer<Boolean> { isAppInBack ->
        val phoneInfo = DeviceInfoCollector.getPhoneInfo(App.context, "app_ground")
        webView?.callHandler("receiveDeviceStatus", viewModel.gson.toJson(phoneInfo)) {
        }

    }

    /**
     * Null pairs are skipped; Pair("a", "b") becomes a "track_success" payload with the map
     * {track_channel=a, track_plan=b}.
     */
    private val trackObserver = Observer<Pair<String, String>?> { pair ->
        pair ?: return@Observer
        val map = HashMap<String, Any>()
        map["track_channel"] = pair.first
        map["track_plan"] = pair.second
        val bean = PhoneInfoBean("track_success", map)
        webView?.callHandler(
            "receiveDeviceStatus",
            viewModel.gson.toJson(bean)
        ) { }
    }

    /**
     * The map from RewardManager is forwarded unchanged as the payload of an
     * "on_csj_sdk_task_complete" event, and counted as a task completed for a pending local page.
     */
    private val cpmObserver = Observer<Map<String, Any?>> { jsonObject ->
        viewModel.completeCount++
        val phoneInfo = PhoneInfoBean("on_csj_sdk_task_complete", jsonObject)
        webView?.callHandler(
            "receiveDeviceStatus",
            viewModel.gson.toJson(phoneInfo)
        ) {
        }
    }

    private fun observeViewModel() {
        App.getInstance().getInBackgroundLiveData().observeForever(foregroundObserver)
        PrivacySdkManager.instance.trackLiveData.observeForever(trackObserver)
        RewardManager.instance.cpmLiveData.observeForever(cpmObserver)
        // These four sources are bound to the view lifecycle owner, so they detach on their own
        // when the view is destroyed, unlike the three forever-observers above.
        viewModel.pageState.observe(viewLifecycleOwner) { state ->
            onPageStateChanged(state)
        }
        viewModel.nativeAdLiveData.observe(viewLifecycleOwner) { adLoadBean ->
            onShowFlagChanged(adLoadBean)
        }
        viewModel.rewardAdLiveData.observe(viewLifecycleOwner) { pair ->
            onRewardAdRequested(pair)
        }
        viewModel.interstitialAdLiveData.observe(viewLifecycleOwner) { pair ->
            onInterstitialAdRequested(pair)
        }
    }

    private fun onPageStateChanged(state: WebViewModel.WebPageState?) {
        // ERROR and FAIL are handled alike; null or any other state leaves the overlays as they
        // are.
        when (state) {
            WebViewModel.WebPageState.LOADING -> {
                showLoadingView()
            }

            WebViewModel.WebPageState.SUCCESS -> {
                removeLoadingView()
            }

            WebViewModel.WebPageState.ERROR, WebViewModel.WebPageState.FAIL -> {
                removeLoadingView()
                showErrorView()
            }
            else -> {

            }
        }
    }
    /**
     * The checks run in a fixed order: isUseCsjSdkAd wins even with an empty posId; otherwise an
     * empty posId is answered at once with a "-1" JSON result and no popup; otherwise the standard
     * popup opens. A null pair takes the "-1" path with a null callback, so nothing is sent.
     */
    private fun onRewardAdRequested(pair: Pair<WebAdLoadBean, CallBackFunction>?) {
        val adLoadBean = pair?.first
        val callback = pair?.second
        val posId = adLoadBean?.adPosid ?: ""
        val adScene = adLoadBean?.adScene ?: ""
        val isUseCsjSdkAd = adLoadBean?.isUseCsjSdkAd ?: false

        if (isUseCsjSdkAd) {
            showCsjRewardedPopup(posId, adScene, callback)
        } else if (TextUtils.isEmpty(posId)) {

            val bean = WebRewardBean("-1", "posid为空", "", "", "0.0", "")
            callback?.onCallBack(viewModel.gson.toJson(bean))
        } else {
            showRewardedPopup(posId, adScene, callback)
        }
    }
    /**
     * isShow is compared with the string "1"; any other value, or a null bean, yields false.
     */
    private fun onShowFlagChanged(adLoadBean: WebAdLoadBean?) {
        val posId = adLoadBean?.adPosid ?: ""
        val adScene = adLoadBean?.adScene ?: ""

        onShowStateChanged(
            posId, adScene, adLoadBean?.isShow == "1"
        )
    }
    private fun onInterstitialAdRequested(pair: Pair<WebAdLoadBean, CallBackFunction>?) {
        val adLoadBean = pair?.first
        val callback = pair?.second
        val posId = adLoadBean?.adPosid ?: ""
        val adScene = adLoadBean?.adScene ?: ""
        // With no itsMaxWaitTime the wait is 5 seconds, which showInterstitialAd turns into 5000
        // ms.
        val maxWaitTime = adLoadBean?.itsMaxWaitTime ?: 5
        showInterstitialAd(posId, adScene, maxWaitTime, callback)
    }

    private fun showErrorView() {
        // Returns when the fragment is detached; the view is inflated once and then reused.
        val context = this@WebPageFragment.context ?: return
        removeLoadingView()
        if (errorView == null) {
            errorView = LayoutInflater.from(context).inflate(R.layout.layout_web_error, null, false)
            errorView?.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
        }
        (errorView?.parent as? ViewGroup)?.removeView(errorView)
        (mView as ViewGroup).addView(errorView)
        errorView?.findViewById<View>(R.id.tv_flush)?.setOnClickListener {
            onRetryClick(it)
        }
        // The listener is set on every show, and the quit control is always hidden on this page.
        errorView?.findViewById<View>(R.id.tv_quite)?.visibility = View.GONE
    }

    private fun onRetryClick(view: View?) {
        // Checks the network first, then the URL, and shows a toast and stays on the error view if
        // either fails.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("请检查网络")
            return
        }
        if (pageUrl.isEmpty()) {
            ToastUtils.showShort("链接加载异常")
            return
        }
        (mView as ViewGroup).removeView(errorView)
        showLoadingView()
        needReload = false
        webView?.loadUrl(pageUrl)
    }

    private fun showLoadingView() {
        // Uses the same inflate-once, remove-then-add pattern as the error view, so the overlay
        // ends up topmost.
        val context = this@WebPageFragment.context ?: return
        if (loadingView == null) {
            loadingView =
                LayoutInflater.from(context).inflate(R.layout.popup_loading, null, false)
            loadingView?.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
        }
        (loadingView?.parent as? ViewGroup)?.removeView(loadingView)
        (mView as ViewGroup).addView(loadingView)
    }

    /**
     * Does nothing if the loading view was never created or is not attached.
     */
    private fun removeLoadingView() {
        (mView as ViewGroup).removeView(loadingView)
    }


    private fun initWebPage() {
        viewModel.loadPage(webView, pageUrl)
        // Loads first, then registers handlers; requireActivity throws when detached, which cannot
        // happen during onViewCreated.
        viewModel.registerBridgeHandlers(requireActivity(), webView)
    }


    private fun showInterstitialAd(posId: String, scene: String?, maxWaitTime: Int, callback: CallBackFunction?) {
        val context = this@WebPageFragment.activity ?: return

        // The start time is taken before loading: with maxWaitTime 5, ads that arrive more than
        // 5000 ms later, or after the activity is gone, are released back to the loader cache and
        // the callback gets "3".
        val start = System.currentTimeMillis()

        val adRequest = AdRequest.Builder(context).setScene(scene).build()
        val adLoader = AdLoader(context)
        adLoader.loadAdsForPlacement(posId, adRequest, object : AdListener() {
            override fun onAdsLoaded(ads: ArrayList<BaseAd>) {
                if (activity == null || activity?.isDestroyed == true|| System.currentTimeMillis() - start > maxWaitTime * 1000) {
                    // 超时或界面已销毁时不再展示
                    AdLoader.cacheAds(posId, ads)
                    callback?.onCallBack("3")
                    return
                }
                // Expects at least one ad in the list; only the first is used, and it is shown
                // only when it is an ActivityRewardAd; any other type is answered as an error.
                val ad = ads[0]
                if (ad is ActivityRewardAd) {
                    ad.showAd(activity!!)
                } else {
                    callback?.onCallBack("2")
                }
            }

            override fun onError(code: Int, errorMsg: String) {
                // A load error reports "2" and a close reports "1", both to the same callback.
                callback?.onCallBack("2")
            }

            override fun onAdClosed(ad: BaseAd) {
                super.onAdClosed(ad)
                callback?.onCallBack("1")
            }

            override fun onAdOpened(ad: BaseAd) {
                super.onAdOpened(ad)
                // Opening an ad starts a preload for the same posId and request.
                adLoader.preload(posId, adRequest)
            }

        })

    }

    /**
     * On reward, sends code "0" with the ad id, rit id, ecpm as a string and trans id (empty
     * when null), then starts the custom task; impression and close are forwarded to the page with
     * isCsj false, and failure sends "-1" with ecpm "0.0".
     */
    private fun showRewardedPopup(posId: String, adScene: String, callback: CallBackFunction?) {
        val context = this@WebPageFragment.activity ?: return
        WebRewardedPopup(context, posId, adScene, object : WebRewardedPopup.RewardCallback {
            override fun onRewarded(
                gmAdId: String, adRitId: String?, ecpm: Double, transId: String?
            ) {
                val bean = WebRewardBean(
                    "0", "", gmAdId, adRitId, ecpm.toString(), transId ?: ""
                )
                callback?.onCallBack(viewModel.gson.toJson(bean))
                viewModel.startCustomTask()
            }

            override fun onAdShown(
                posId: String, scene: String, gmAdId: String, adRitId: String?,
                ecpm: Double?, isBidding: Boolean
            ) {
                viewModel.sendRewardAdImpression(
                    webView, posId, scene, gmAdId, adRitId, ecpm, isBidding, false
                )
            }

            override fun onAdClosed() {
                viewModel.sendRewardAdClosed(webView)
            }

            override fun onFailed() {
                val bean = WebRewardBean("-1", "", "", "", "0.0", "")
                callback?.onCallBack(viewModel.gson.toJson(bean))
            }
        }).showDialog()
    }

    /**
     * Like showRewardedPopup, but the bean carries a trailing flag, the trans id is dropped
     * when isCsj is true, failure is flagged true, and no custom task is started.
     */
    private fun showCsjRewardedPopup(posId: String, scene: String, callback: CallBackFunction?) {
        val context = this@WebPageFragment.activity ?: return
        WebCsjRewardedPopup(context, posId, scene, object : WebCsjRewardedPopup.RewardCallback {
            override fun onRewarded(
                gmAdId: String, adRitId: String?, ecpm: Double,
                transId: String?, isCsj: Boolean
            ) {
                val bean = if (isCsj) {
                    WebRewardBean("0", "", gmAdId, adRitId, ecpm.toString(), "", true)
                } else {
                    WebRewardBean("0", "", gmAdId, adRitId, ecpm.toString(), transId ?: "", false)
                }
                callback?.onCallBack(viewModel.gson.toJson(bean))
            }

            override fun onAdShowed(
                posId: String, scene: String, gmAdId: String,
                adRitId: String?, ecpm: Double?, isBidding: Boolean, isCsj: Boolean
            ) {
                viewModel.sendRewardAdImpression(
                    webView, posId, scene, gmAdId, adRitId, ecpm, isBidding, isCsj
                )
            }

            override fun onAdClosed() {
                viewModel.sendRewardAdClosed(webView)
            }

            override fun onFailed() {
                val bean = WebRewardBean("-1", "", "", "", "0.0", "", true)
                callback?.onCallBack(viewModel.gson.toJson(bean))
            }
        }).showPopup()
    }

}
