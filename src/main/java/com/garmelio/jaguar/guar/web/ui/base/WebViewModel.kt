/*
 * Connects a jsbridge WebView page to native features. loadPage configures the view and installs
 * PageWebClient, which sends user data to the page once it finishes loading and publishes the
 * result on pageState. registerBridgeHandlers exposes named handlers that the page calls for
 * device data, logins, ads, coin sync, event reporting and risk events. Ad requests are not served
 * here: they are posted on LiveData for an observer, paired with the page's callback where a reply
 * is expected. openLocalPage stores a pending key and callback that callBackLocalPage answers once
 * later, so handlers must be registered before the page calls them.
 */
package com.garmelio.jaguar.guar.web.ui.base

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garmelio.jaguar.guar.base.App
import com.garmelio.jaguar.guar.web.bean.PhoneInfoBean
import com.garmelio.jaguar.guar.web.bean.ShumengLiveEventBean
import com.garmelio.jaguar.guar.web.bean.WebAdLoadBean
import com.garmelio.jaguar.guar.web.bean.WebCoinBean
import com.garmelio.jaguar.guar.web.bean.WebJumpPageBean
import com.garmelio.jaguar.guar.web.bean.WebLogBean
import com.garmelio.jaguar.guar.web.bean.WebLoginBean
import com.garmelio.jaguar.guar.web.bean.WebSyncBean
import com.garmelio.jaguar.guar.web.bean.WebUserData
import com.garmelio.jaguar.guar.web.ui.CommonWebActivity
import com.ixvolin.shiranui.main.TBAManager
import app.ad.gromore.loader.AdLoader
import app.ad.gromore.loader.AdRequest
import app.core.common.data.config.store.UserConfigStore
import app.event.AppEvent
import app.login.AlipayLogin
import app.login.WechatLogin
import app.tracking.AdEventReporter
import app.alvenix.reward.RewardBridge
import app.core.common.data.config.store.BaseStore
import app.util.CashConverter
import app.tracking.EventTracker
import app.web.data.DeviceInfoCollector
import app.web.data.PageRouter
import app.web.data.WebStorage
import app.web.data.WebSyncParser
import org.greenrobot.eventbus.EventBus

class WebViewModel {
    private val logTag = "WebTag"
    val gson = Gson()
    /**
     * Makes the user-data handshake in onPageFinished run at most once between one onPageStarted
     * and the next, because onPageFinished can fire more than once for a single load.
     */
    private var pageLoaded = false
    /**
     * Starts as true and changes only through sendBackgroundState; it is read when the page
     * confirms the handshake, so the page learns the current state right away.
     */
    private var inBackground = true
    /**
     * Empty means no openLocalPage call is waiting; otherwise it holds the native target, or the
     * literal "url" when a web page was opened.
     */
    private var pendingKey: String = ""
    /**
     * Reset to 0 by openLocalPage and after each callBackLocalPage, and sent back as
     * complete_count.
     */
    var completeCount: Int = 0
    /**
     * Callback of the latest openLocalPage call; a newer call replaces one that has not been
     * answered yet.
     */
    private var pendingCallback: CallBackFunction? = null

    /**
     * The ad LiveData fields use postValue because bridge and client callbacks may run off the
     * main thread; if several posts land before the observer runs, LiveData delivers only the last
     * one.
     */
    val nativeAdLiveData: MutableLiveData<WebAdLoadBean> = MutableLiveData()
    val rewardAdLiveData = MutableLiveData<Pair<WebAdLoadBean, CallBackFunction>>()
    val interstitialAdLiveData = MutableLiveData<Pair<WebAdLoadBean, CallBackFunction>>()
    /**
     * LOADING when loadPage starts a URL, ERROR when there is no network or no URL, and SUCCESS or
     * FAIL from the page's reply to receiveUserInfo.
     */
    val pageState = MutableLiveData<WebPageState>()

    /**
     * Takes the userData captured by loadPage, so every handshake sends the data gathered when
     * that page load was set up.
     */
    class PageWebClient(
        private val bridgeView: BridgeWebView?,
        private val model: WebViewModel,
        private val userData: WebUserData
    ) : BridgeWebViewClient(bridgeView) {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (model.pageLoaded) return
            model.pageLoaded = true
            "WebViewClient-网页加载完毕 url $url  传递给网页的数据 ${model.gson.toJson(userData)}".dLog(model.logTag)
            // The page must answer "1" to count as loaded; any other reply, null included, gives
            // FAIL.
            bridgeView?.callHandler("receiveUserInfo", model.gson.toJson(userData)) { data ->
                "WebViewClient-网页返回数据 $data   当前界面状态isInBack：${model.inBackground}".dLog(model.logTag)
                if (data == "1") {
                    model.pageState.postValue(WebPageState.SUCCESS)
                    // After success, the stored background state is sent again so the page knows
                    // whether it is visible; this also writes inBackground back with its own
                    // value.
                    model.sendBackgroundState(model.inBackground, bridgeView)
                } else {
                    model.pageState.postValue(WebPageState.FAIL)
                }
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            "WebViewClient-网页开始加载".dLog(model.logTag)
            // Re-arms the handshake for the new navigation.
            model.pageLoaded = false
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Resource errors are only logged; pageState is left to the handshake in
            // onPageFinished.
            super.onReceivedError(view, request, error)
            "WebViewClient-onReceivedError msg: ${error?.description} ${error?.errorCode}".dLog(model.logTag)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            // HTTP errors are only logged, the same as resource errors.
            super.onReceivedHttpError(view, request, errorResponse)
            "WebViewClient-ERROR:捕捉到web内部发生http错误 请检查接口 ${errorResponse?.statusCode}".dLog(model.logTag)
        }
    }

    fun isInBackground(): Boolean = inBackground

    /**
     * Sends the reward_ad_closed type with no parameters to receiveDeviceStatus; the page's reply
     * is ignored.
     */
    fun sendRewardAdClosed(view: BridgeWebView?) {
        val bridgeBean = PhoneInfoBean("reward_ad_closed", emptyMap())
        view?.callHandler("receiveDeviceStatus", gson.toJson(bridgeBean)) { }
    }

    fun sendBackgroundState(isInBack: Boolean, view: BridgeWebView?) {
        // Stored before the null-safe call, so isInBackground reflects the latest value even when
        // view is null.
        inBackground = isInBack
        val phoneInfoBean =
            PhoneInfoBean("page_ground", hashMapOf("is_page_in_background" to isInBack.toString()))
        "界面台变化 android通知web界面前后台变化 $phoneInfoBean ".dLog()
        view?.callHandler(
            "receiveDeviceStatus",
            gson.toJson(phoneInfoBean)
        ) { }
    }

    /**
     * Answers the waiting openLocalPage call once. For example, with key "sign" and completeCount
     * 2 the page receives {"key":"sign","complete_count":2}. All three fields are then cleared, so
     * a second call does nothing. It also does nothing when no key or no callback is stored.
     */
    fun callBackLocalPage() {
        if (!TextUtils.isEmpty(pendingKey) && pendingCallback != null) {
            val params = HashMap<String, Any>()
            params["key"] = pendingKey
            params["complete_count"] = completeCount
            pendingCallback?.onCallBack(gson.toJson(params))
            "callBackLocalPage: 活动界面回调 参数: $params".dLog(logTag)
            pendingKey = ""
            completeCount = 0
            pendingCallback = null
        }
    }

    /**
     * Passes a random integer from 1 to 10 inclusive; RewardAdCallback counts only successes.
     */
    fun startCustomTask() {
        RewardBridge.addCustomTaskReward("custom_task_1",
            (1..10).random(),
            false, RewardAdCallback())
    }
    /**
     * Registers nothing when view is null; context is captured by the handlers for device info,
     * navigation, logins, ads and finishing the activity.
     */
    fun registerBridgeHandlers(context: Activity, view: BridgeWebView?) {
        //获取设备信息
        view?.registerHandler("queryDeviceStatus") { data, callBack ->
            "web请求获取设备信息 $data".dLog(logTag)
            // The TypeToken keeps the generic List<String> type for Gson; data is expected to be a
            // JSON array of key names.
            val type = object : TypeToken<List<String>>() {}.type
            val keys: List<String> = gson.fromJson(data, type)
            val phoneInfoBean = DeviceInfoCollector.getPhoneInfoList(context, keys)
            callBack.onCallBack(gson.toJson(phoneInfoBean))
        }

        //上报网页事件
        view?.registerHandler("logWebEvent") { data, _ ->
            val info: WebLogBean = gson.fromJson(data, WebLogBean::class.java)
            // Copies the parameters into a new map so that adding isWeb does not change the parsed
            // bean; a page-supplied isWeb is overwritten, and both trackers receive the same map.
            val prop: MutableMap<String, Any> = HashMap()
            prop.putAll(info.event_param)
            prop["isWeb"] = true
            TBAManager.logEvent(info.event_name, prop)
            AdEventReporter.sendEvent(info.event_name, prop)
        }

        //返回键
        view?.registerHandler("onBack") { _, _ ->

        }

        //跳转原生活动页
        view?.registerHandler("openLocalPage") { data, callBack ->
            "web跳转本地界面 $data".dLog(logTag)
            val bean = gson.fromJson(data, WebJumpPageBean::class.java)
            val target = bean.target
            // An empty target returns without replying and leaves any earlier pending state
            // untouched.
            if (target.isNullOrEmpty()) return@registerHandler
            // Count and callback are reset before navigating, so the result reported later is
            // matched to this call.
            completeCount = 0
            pendingCallback = callBack
            // isNative "1" treats target as a PageRouter key; any other value opens target as a
            // URL in CommonWebActivity, with pendingKey set to "url".
            if (bean.isNative == "1") {
                pendingKey = target
                PageRouter.navigate(context, target)
            } else {
                pendingKey = "url"
                CommonWebActivity.start(context, target)
            }
        }
        // 微信登录
        view?.registerHandler("wechatLogin") { data, callback ->
            if (WechatLogin.instance.hasStoredLogin()) {
                // An existing login is answered at once with code "0" and the stored open id.
                WebLoginBean(
                    code = "0",
                    msg = "",
                    wechatOpenId = UserConfigStore.wechatOpenId.orEmpty()
                ).also {
                    callback.onCallBack(gson.toJson(it))
                    "微信已登陆 直接返回数据 $it".dLog()
                }
            } else {
                // Otherwise the reply waits for the login result: code "0" with the stored open id
                // on success, or code "-1" with an empty id on failure.
                WechatLogin.instance.login(object : WechatLogin.WechatLoginCallback {
                    override fun onSuccess() {
                        val bean = WebLoginBean(
                            code = "0",
                            msg = "",
                            wechatOpenId = UserConfigStore.wechatOpenId.orEmpty()
                        )
                        callback.onCallBack(gson.toJson(bean))
                        "微信登陆成功 返回数据$bean".dLog(logTag)
                    }

                    override fun onFailed() {
                        val bean = WebLoginBean(
                            code = "-1",
                            msg = "wechat-fail",
                            wechatOpenId = ""
                        )
                        callback.onCallBack(gson.toJson(bean))
                        "微信登陆失败".dLog(logTag)
                    }

                })

            }
        }

        //支付宝登录
        view?.registerHandler("alipayLogin") { data, callBack ->
            if (AlipayLogin.isLoggedIn()) {
                WebLoginBean(
                    code = "0",
                    msg = "",
                    zfbUserId = UserConfigStore.zfbUserId.orEmpty()
                ).also {
                    callBack.onCallBack(gson.toJson(it))
                    "支付宝已登陆 直接返回数据 $it".dLog()
                }
            } else {
                // Follows the same pattern as wechatLogin; on failure only code "-1" and the
                // message are set.
                AlipayLogin(object : AlipayLogin.LoginCallback {
                    override fun onSuccess() {
                        val bean =  WebLoginBean(
                            code = "0",
                            msg = "",
                            zfbUserId = UserConfigStore.zfbUserId.orEmpty()
                        )
                        callBack.onCallBack(gson.toJson(bean))
                        "支付宝登陆成功".dLog(logTag)
                    }

                    override fun onFailed() {
                        val bean = WebLoginBean(code = "-1", msg = "alipay-login-fail")
                        callBack.onCallBack(gson.toJson(bean))
                        "支付宝登陆失败".dLog(logTag)
                    }
                }).login(context)
            }
        }

        //加载激励视频广告
        view?.registerHandler("loadRewardedAd") { data, callBack ->
            "web请求加载激励广告 $data".dLog(logTag)
            val bean = gson.fromJson(data, WebAdLoadBean::class.java)
            // The observer receives the page callback together with the bean and is the one that
            // must answer it.
            rewardAdLiveData.postValue(Pair(bean, callBack))
        }

        //加载原生广告
        view?.registerHandler("loadNativeAd") { data, _ ->
            "web请求loadNativeAd data $data".dLog(logTag)
            val bean = gson.fromJson(data, WebAdLoadBean::class.java)
            // No callback is kept, so the page gets no reply to this request.
            nativeAdLiveData.postValue(bean)
        }

        //加载插屏广告
        view?.registerHandler("loadInterstitialAd") { data, callBack ->
            "web请求加载插屏广告 $data".dLog(logTag)
            val bean = gson.fromJson(data, WebAdLoadBean::class.java)
            interstitialAdLiveData.postValue(Pair(bean, callBack))
        }

        //预加载广告 (只加载) preLoad
        view?.registerHandler("preLoadAd") { data, _ ->
            "web请求预加载广告 data $data".dLog(logTag)
            val bean = gson.fromJson(data, WebAdLoadBean::class.java)
            val posId = bean.adPosid.orEmpty()
            val scene = bean.adScene.orEmpty()
            // Preloads only when a position id is present; an empty scene is still allowed, and
            // nothing is sent back to the page.
            if (posId.isNotEmpty()) {
                val request = AdRequest.Builder(context)
                    .setScene(scene)
                    .build()
                AdLoader(context).preload(posId, request)
            }
        }
        //显示提示 弹出web内部的提示
        view?.registerHandler("showToast") { data, _ ->
            ToastUtils.showShort(data.orEmpty())
        }

        //webLog
        view?.registerHandler("webLog") { data, _ ->
            val msg = "网页日志WebLog---> $data"
            msg.dLog(logTag)
        }

        //领取了金币 刷新金币提现通知
        view?.registerHandler("flushCoin") { data, _ ->
            "web获取到最新金币数 通知android刷新：$data".dLog(logTag)
            // Storage is written before the EventBus post, so listeners of refresh_notification
            // read the new coin and cash values.
            val bean: WebCoinBean = gson.fromJson(data, WebCoinBean::class.java)
            WebStorage.coinCount = bean.coin_count
            WebStorage.cashNumber = bean.cash
            UserConfigStore.hundredRedPacket = CashConverter.convert(bean.cash)
            EventBus.getDefault().post(AppEvent(key = "refresh_notification"))
        }

        //同步web用户状态值  比如webView页面切换到开了/关了日历定时服务 告诉Android
        view?.registerHandler("syncWebInfo") { data, _ ->
            "web同步信息：$data".dLog(logTag)
            // A null bean, or a key or action not listed below, is ignored; quit_app finishes the
            // hosting activity.
            val bean: WebSyncBean? = WebSyncParser.parse(data)
            when (bean?.key) {
                "quit_app" -> context.finish()
                "calendar_schedule" -> {
                    when (bean.content["action"]) {
                        "add" -> BaseStore.addCalendarSchedule(context)
                        "remove" -> BaseStore.removeCalendarSchedule(context)
                    }
                }
            }
        }

        //请求向穿山甲SDK添加金币
        view?.registerHandler("addCoinToCsjSdk") { data, callBack ->
            "web请求向穿山甲SDK添加金币：$data".dLog(logTag)
            // Replies with is_succ, code and msg: code 0 and an empty msg on success, or the code
            // and message from onFailed. Unlike startCustomTask, it does not change
            // csjAddCoinSuccessCount.
            RewardBridge.addCustomTaskReward("custom_task_1",
                (1..10).random(),false,object :RewardBridge.CustomTaskCallback{
                    override fun onSuccess(rewardAmount: Int, isCache: Boolean) {
                        val mapData = HashMap<String, Any>().apply {
                            put("is_succ", true)
                            put("code", 0)
                            put("msg", "")
                        }
                        callBack.onCallBack(gson.toJson(mapData))
                    }
                    override fun onFailed(errorCode: Int, msg: String) {
                        val mapData = HashMap<String, Any>().apply {
                            put("is_succ", false)
                            put("code", errorCode)
                            put("msg", msg)
                        }
                        callBack.onCallBack(gson.toJson(mapData))
                    }
                })
        }

        //发送数盟实时风控事件
        view?.registerHandler("sendShumengLiveRiskEvent") { data, callBack ->
            "web发送数盟实时风控事件：$data".dLog(logTag)
            val liveEventBean = gson.fromJson(data, ShumengLiveEventBean::class.java)
            // A missing eventCode is still answered with "{}", so the page's callback always gets
            // a reply.
            if (liveEventBean.eventCode.isNullOrEmpty()) { //判空处理，若传过来的eventCode为空直接打印异常日志
                "web发送数盟实时风控事件数据异常！！：$data".dLog(logTag)
                callBack.onCallBack("{}")
            } else {
                //调用接口发送数盟实时风控事件
                EventTracker.shumengTracker()
                    .reportRiskEvent(liveEventBean.eventCode, liveEventBean.optMsg ?: "",
                        callback = { result ->
                            App.instance.handler.post {
                                "web数盟实时风控结果：$result".dLog(logTag)
                                // The reply is posted through App.instance.handler before
                                // answering, and an empty result is replaced by "{}".
                                if (result.isEmpty()) {
                                    callBack.onCallBack("{}")
                                } else {
                                    callBack.onCallBack(result)
                                }
                            }
                        })
            }
        }
    }

    /**
     * Settings and a new PageWebClient are applied on every call, even when nothing is loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadPage(view: BridgeWebView?, url: String?) {
        // User data is gathered now and held by the client for the handshake at page finish.
        val userData = DeviceInfoCollector.getUserData()
        view?.settings?.domStorageEnabled = true
        view?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        view?.settings?.databaseEnabled = true
        view?.settings?.javaScriptEnabled = true
        view?.settings?.javaScriptCanOpenWindowsAutomatically = true
        view?.webViewClient = PageWebClient(view, this, userData)
        // With no network or a null or empty URL, pageState becomes ERROR and loadUrl is skipped.
        if (NetworkUtils.isConnected() && !url.isNullOrEmpty()) {
            "开始加载url :$url".dLog(logTag)
            pageState.postValue(WebPageState.LOADING)
            view?.loadUrl(url)
        } else {
            pageState.postValue(WebPageState.ERROR)
        }
    }

    /**
     * Sends reward_ad_impression to receiveDeviceStatus; adRitId and ecpm may be null, and the
     * isBidding flag is sent under the key isBinding.
     */
    fun sendRewardAdImpression(view: BridgeWebView?, posId: String, scene: String, gmAdId: String,
        adRitId: String?, ecpm: Double?, isBidding: Boolean, isCsjSdkAd: Boolean) {
        val bridgeBean = PhoneInfoBean(
            "reward_ad_impression",
            hashMapOf(
                "posId" to posId, "scene" to scene, "gmAdId" to gmAdId, "adRitId" to adRitId,
                "ecpm" to ecpm, "isBinding" to isBidding, "isCsjSdkAd" to isCsjSdkAd
            )
        )
        "通知web 激励视频曝光 ${gson.toJson(bridgeBean)}".dLog()
        view?.callHandler(
            "receiveDeviceStatus",
            gson.toJson(bridgeBean)
        ) { _ ->

        }
    }

    /**
     * Values posted on pageState; see the rules on the pageState field.
     */
    enum class WebPageState { LOADING, SUCCESS, FAIL, ERROR }

    // 穿山甲SDK添加金币成功后累加成功次数
    class RewardAdCallback : RewardBridge.CustomTaskCallback {
        /**
         * Adds one to csjAddCoinSuccessCount for each successful reward callback.
         */
        override fun onSuccess(rewardAmount: Int, isCache: Boolean) {
            WebStorage.csjAddCoinSuccessCount += 1
        }

        /**
         * Failures are ignored and the count is left unchanged.
         */
        override fun onFailed(errorCode: Int, msg: String) {
        }
    }

}

// 日志输出已关闭，只拼接日志内容
@Suppress("UNUSED_PARAMETER")
private fun String.dLog(tag: String? = null) {
}
