/*
 * Sends a blocking user-info request for the stored WeChat open id, decrypts and parses the reply,
 * then reports the outcome through callback on the main thread. The callback gets 0 with the
 * parsed detail when the HTTP call succeeds and the body's code is 0, and -1 with null on any
 * other reply or exception. After a success, derived values are written to UserConfigStore,
 * PrivacyConfig and GmAdManager, and a refresh_user_info AppEvent is posted.
 */
package app.account.remote

import android.text.TextUtils
import ad.mediation.config.GmAdManager
import app.feature.base.common.privacy.PrivacyConfig
import app.event.AppEvent
import app.core.common.data.config.store.UserConfigStore
import app.util.CashConverter
import app.account.crypto.ResponseCipher
import com.google.gson.reflect.TypeToken
import com.garmelio.jaguar.guar.base.App
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean
import com.garmelio.jaguar.guar.bean.request.RequestUserBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 获取用户信息
 */
suspend fun fetchUserInfo(callback: (Int, UserInfoBean?) -> Unit) {
    try {
        val wechatopenid = UserConfigStore.wechatOpenId

        val request = RequestUserBean(
            App.context.packageName,
            wechatopenid
        )

        val json = AppApi.gson.toJson(request)

        val jsonBody = AppApi.buildCommonBody(JSONObject(json))

        val call = AppApi.api.getUserInfo(jsonBody)

        // execute() blocks, so this suspend function must run on a dispatcher that allows I/O.
        val response = call.execute()

        var body: String? = response.body()?.string()

        // 解密返回数据
        if (ResponseCipher.isEnabled()) {
            body = ResponseCipher.decrypt(body)
        }
        // The anonymous TypeToken keeps the UserInfoBean argument so Gson can fill detail; a null
        // body yields a null responseData, and reading its code below then throws into the catch.
        val type = object : TypeToken<BaseBean<UserInfoBean>>() {}.getType()
        val responseData = AppApi.gson.fromJson<BaseBean<UserInfoBean>>(body, type)

        // Only an exact code of 0 together with an HTTP success counts; a null code fails the
        // test.
        if (response.isSuccessful && responseData.code != null && responseData.code == 0) {
            PrivacyConfig.setDevId(body?:"")

            val detail = responseData.detail
            // A missing detail or fk_cash becomes 0.0, so a cash string is always stored on
            // success.
            val fk_cash = detail?.fk_cash ?: 0.toDouble()
            val money = CashConverter.convert(fk_cash)
            UserConfigStore.setUserCashStr(money)
            withContext(Dispatchers.Main) {
                callback(0, responseData.detail)
            }
        } else {
            withContext(Dispatchers.Main) {
                callback(-1, null)
            }
            return
        }

        val rceRule = responseData.detail?.rce_rule ?: ""
        PrivacyConfig.setAppName(rceRule.toString())

        val gmgp = responseData.detail?.rce_rule?.gm_gp
        // Only a non-empty gm_gp reaches GmAdManager; the risk flag is only set to true here and
        // is never cleared.
        if (TextUtils.isEmpty(gmgp).not()) {
            GmAdManager.refreshUserInfo(responseData.detail?.rce_rule?.gm_gp)
            PrivacyConfig.setSdkVersion(responseData.detail?.rce_rule?.gm_gp ?: "")
            val isTianyu = responseData.detail?.rce_rule?.gm_gp == ("tiantian")
            if (isTianyu) {
                UserConfigStore.isTianYuRisk = isTianyu
            }
        }

        // 发送刷新用户信息事件
        EventBus.getDefault().post(AppEvent("refresh_user_info"))
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            callback(-1, null)
        }
    }
}
