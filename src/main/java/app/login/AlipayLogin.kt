/*
 * Runs an Alipay authorization login. A sign string is fetched from the server and cached in the
 * companion. It is passed to the Alipay SDK's AuthTask on a background thread, and the result map
 * comes back to a main-looper Handler. The handler checks the status codes and exchanges the auth
 * code for the account through AppApi. It then writes the returned profile into UserConfigStore
 * and posts a refresh_user_info event before calling the LoginCallback; every failing step ends in
 * onFailed instead.
 */
package app.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.AuthTask
import com.blankj.utilcode.util.ToastUtils
import com.garmelio.jaguar.guar.base.App
import app.account.remote.AppApi
import app.util.CashConverter
import app.event.AppEvent
import app.core.common.data.config.store.UserConfigStore
import org.greenrobot.eventbus.EventBus

class AlipayLogin(val callback: LoginCallback) {

    val tag: String = "AlipayLoginUtil"

    //标记授权获取ALIPAY_OPEN_ID标识
    private val authMessageWhat = 2

    companion object {
        // 签名字符串
        var signData = ""

        /**
         * Counts as an existing login only when the stored Alipay user id is neither null nor
         * empty.
         */
        fun isLoggedIn(): Boolean {
            return !UserConfigStore.zfbUserId.isNullOrEmpty()
        }
    }

    interface LoginCallback {
        fun onSuccess()
        fun onFailed()
    }

    /**
     * Fetches the sign data only while the cached value is empty; otherwise it goes straight to
     * the auth step.
     */
    fun login(activity: Activity) {
        if (TextUtils.isEmpty(signData)) {
            AppApi.fetchAlipaySignData { isSuccess, responseBean ->
                if (isSuccess) {
                    // The auth task is started even when the response carried no sign data and the
                    // string stays empty.
                    signData = responseBean?.code_sign_data ?: ""
                    startAuthTask(activity, signData)
                } else {
                    ToastUtils.showShort("授权验证失败")
                    callback.onFailed()
                }
            }
        } else {
            startAuthTask(activity, signData)
        }
    }

    fun startAuthTask(activity: Activity, signData: String) {
        // authV2 blocks until the Alipay flow returns, so it runs on a new thread, and its result
        // is posted back through handler to reach the main thread.
        val authRunnable = Runnable {
            // 构造AuthTask 对象
            val authTask = AuthTask(activity)
            // 调用授权接口，获取授权结果
            val result = authTask.authV2(signData, true)
            val authMessage = Message()
            authMessage.what = authMessageWhat
            authMessage.obj = result
            handler.sendMessage(authMessage)
        }
        Thread(authRunnable).start()
        // Turns the App.allowSplash flag off as soon as the auth thread has been started.
        App.allowSplash = false
    }

    // 处理支付宝授权结果
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == authMessageWhat) {
                val authResult = AlipayAuthResult(msg.obj as Map<String?, String?>, true)
                val resultStatus = authResult.resultStatus()

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                // Both checks must pass: resultStatus 9000 with resultCode 200 continues, while
                // 9000 with any other result code goes to onFailed.
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode(), "200")) {
                    AppApi.loginWithAlipayCode(authResult.authCode()) { isSuccess, responseBean ->
                        if (isSuccess && responseBean != null) {
                            UserConfigStore.wechatOpenId = responseBean.wechat_openid
                            UserConfigStore.zfbUserId = responseBean.zfb_user_id
                            UserConfigStore.userNick = responseBean.nick
                            UserConfigStore.headImgUrl = responseBean.head_img_url
                            // A missing fk_cash becomes 0.0 before CashConverter turns it into the
                            // stored cash string.
                            UserConfigStore.userCashStr = CashConverter.instance.convert(
                                responseBean.fk_cash?.toDouble() ?: 0.0
                            )
                            // A null id is stored as 0.
                            UserConfigStore.appUserId = responseBean.id?.toLong() ?: 0
                            // The event is posted only after every field above has been written,
                            // so anything reacting to it sees the new profile.
                            EventBus.getDefault().post(AppEvent("refresh_user_info", null))
                            callback.onSuccess()
                        } else {
                            callback.onFailed()
                        }
                    }
                } else {
                    callback.onFailed()
                }
            }
        }
    }
}
