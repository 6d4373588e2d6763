/*
 * Handles WeChat sign-in through one lazily created instance. That instance registers the app with
 * the WeChat OpenSDK and registers it again whenever WeChat broadcasts its refresh action. login
 * stores the callback and sends a SendAuth request. The answer comes back only through
 * onWechatLoginCallback, so login must run first for a callback to exist. That method exchanges
 * the code via AppApi, saves the tokens and profile to UserConfigStore, and passes them on to
 * reporting, rewards and tracking before telling the stored callback the outcome.
 */
package app.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.android.idiom.hero.R
import com.blankj.utilcode.util.ToastUtils
import com.garmelio.jaguar.guar.base.App
import com.ixvolin.shiranui.main.BehaviorReporter
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.account.remote.AppApi
import app.alvenix.reward.RewardManager
import common.util.PackageChecker
import app.util.CashConverter
import app.tracking.EventTracker
import app.event.AppEvent
import app.core.common.data.config.store.UserConfigStore
import org.greenrobot.eventbus.EventBus

class WechatLogin private constructor() {
    private val api: IWXAPI
    interface WechatLoginCallback {
        fun onSuccess()
        fun onFailed()
    }

    /**
     * Holds only the latest caller's callback; a second login before the first answer replaces it,
     * and the earlier caller is never notified.
     */
    private var callback: WechatLoginCallback? = null

    /**
     * Runs once, on first access to instance, since the constructor is private.
     */
    init {
        val appId = App.context.getString(R.string.wechat_app_id)
        api = WXAPIFactory.createWXAPI(App.context, appId, true)
        api.registerApp(appId)
        // 刷新微信注册
        App.context.registerReceiver(object: BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                api.registerApp(appId) // 将该app注册到微信
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    fun login(mCallback: WechatLoginCallback) {
        callback = mCallback
        // Without the WeChat package installed, it fails at once with a toast instead of sending a
        // request.
        if (PackageChecker.isInstalled("com.tencent.mm")) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk"
            api.sendReq(req)
            App.allowSplash = false
        } else {
            ToastUtils.showShort("您未安装微信APP！")
            callback?.onFailed()
        }
    }

    /**
     * Same rule as the Alipay check, applied to the stored WeChat openid: null or empty means no
     * login.
     */
    fun hasStoredLogin(): Boolean {
        return UserConfigStore.wechatOpenId != null && UserConfigStore.wechatOpenId != ""
    }


    fun onWechatLoginCallback(wechatCode: String) {
        // A code of "0" is treated as a failure and skips the server request entirely.
        if (wechatCode == "0") {
            callback?.onFailed()
            return
        }

        AppApi.loginWithWechatCode(wechatCode) { isSuccess, responseBean ->
            if (isSuccess && responseBean != null) {
                UserConfigStore.wechatOpenId = responseBean.wechat_openid
                UserConfigStore.wxAccessToken = responseBean.acc_tk
                UserConfigStore.wxRefreshToken = responseBean.ref_tk
                UserConfigStore.userNick = responseBean.nick
                UserConfigStore.headImgUrl = responseBean.head_img_url
                UserConfigStore.userCashStr = CashConverter.instance.convert(responseBean.fk_cash?.toDouble() ?: 0.0)
                UserConfigStore.appUserId = responseBean.id?.toLong() ?: 0
                // Like fk_cash, a missing hundred_red_packet becomes 0.0 before conversion.
                UserConfigStore.hundredRedPacket = CashConverter.instance.convert(responseBean.hundred_red_packet?.toDouble() ?: 0.0)
                BehaviorReporter.onUserLogin()
                // Hands the fresh access token, refresh token and openid to RewardManager, so
                // rewards use the same account just stored.
                RewardManager.instance.updateAccountWithWxToken(responseBean.acc_tk, responseBean.ref_tk, responseBean.wechat_openid)
                EventBus.getDefault().post(AppEvent("web_wechat_login_suc", null))
                EventTracker.getInstance().track("sign_in", "登录") {
                }
                // Called only after the store, reward manager, event and tracking have all been
                // updated.
                callback?.onSuccess()
            } else {
                callback?.onFailed()
            }
        }
    }

    companion object {

        /**
         * Kotlin's lazy defaults to synchronized initialization, so concurrent first accesses
         * still create a single WechatLogin and register the receiver once.
         */
        private val lazyInstance = lazy { WechatLogin() }
        val instance: WechatLogin by lazyInstance

        @JvmName("instanceOf")
        fun getInstance() = instance

    }
}
