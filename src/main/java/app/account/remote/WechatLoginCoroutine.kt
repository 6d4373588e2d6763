/*
 * Logs in with a WeChat authorization code. The request is serialized to JSON, posted through
 * AppApi.api.login with a blocking execute, decrypted when ResponseCipher is enabled, and
 * then parsed into BaseBean<UserInfoBean>. Every path, exceptions included, calls result exactly
 * once on the main thread.
 */
package app.account.remote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.google.gson.reflect.TypeToken
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean
import com.garmelio.jaguar.guar.bean.request.RequestLoginWechatBean

import app.feature.base.common.privacy.PrivacyConfig
import app.account.crypto.ResponseCipher

import org.json.JSONObject

/**
 * 微信登录。
 */
suspend fun CoroutineScope.wechatLogin(code: String, result: (Boolean, UserInfoBean?) -> Unit) {
    try {
        val request = RequestLoginWechatBean(code)
        val body = AppApi.buildCommonBody(JSONObject(AppApi.gson.toJson(request)))
        val response = AppApi.api.login(body).execute()
        var res = response.body()?.string()
        // Decryption has to come before parsing, because Gson reads only the plain JSON text.
        if (ResponseCipher.isEnabled()) res = ResponseCipher.decrypt(res)
        val type = object : TypeToken<BaseBean<UserInfoBean>>() {}.type
        val bean = AppApi.gson.fromJson<BaseBean<UserInfoBean>>(res, type)
        // Success needs both an HTTP 2xx status and a body code of 0. A null body gives a null
        // bean and takes the failure branch.
        if (response.isSuccessful && bean?.code == 0) {
            PrivacyConfig.setDevId(res ?: "")
            withContext(Dispatchers.Main) { result(true, bean.detail) }
        } else {
            withContext(Dispatchers.Main) { result(false, null) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) { result(false, null) }
    }
}
