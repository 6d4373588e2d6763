/*
 * Logs in with a WeChat authorization code. The request is serialized to JSON, posted through
 * AppApi.api.loginWechat with a blocking execute, decrypted when ResponseCipher is enabled, and
 * then parsed into BaseBean<UserInfoBean>. Every path, exceptions included, calls result exactly
 * once through O0oO0OoQOOoOO_2.Oo0O.
 */
package app.account.remote

import OO0o00O0ooO0.oOO0.O0oO0OoQOOoOO_2
import OO0o00O0ooO0.oOO0.Oo0OOQoQO0Q
import OO0o00O0ooO0.oOO0.ooo000ooQ

import com.google.gson.reflect.TypeToken
import com.garmelio.jaguar.guar.bean.BaseBean
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean
import com.garmelio.jaguar.guar.bean.request.RequestLoginWechatBean

import app.feature.base.common.privacy.PrivacyConfig
import app.crypto.ResponseCipher

import org.json.JSONObject

/**
 * 微信登录。
 */
suspend fun ooo000ooQ.wechatLogin(code: String, result: (Boolean, UserInfoBean?) -> Unit) {
    try {
        val request = RequestLoginWechatBean(code)
        val body = AppApi.toRequestBody(AppApi, JSONObject(AppApi.gson.toJson(request)))
        val response = AppApi.api.loginWechat(body).execute()
        var res = response.body()?.string()
        // Decryption has to come before parsing, because Gson reads only the plain JSON text.
        if (ResponseCipher.isEnabled()) res = ResponseCipher.decrypt(res)
        val type = object : TypeToken<BaseBean<UserInfoBean>>() {}.type
        val bean = AppApi.gson.fromJson<BaseBean<UserInfoBean>>(res, type)
        // Success needs both an HTTP 2xx status and a body code of 0. A null body gives a null
        // bean and takes the failure branch.
        if (response.isSuccessful && bean?.code == 0) {
            PrivacyConfig.setDevId(res ?: "")
            O0oO0OoQOOoOO_2.Oo0O(Oo0OOQoQO0Q.Oo0O()) { result(true, bean.detail) }
        } else {
            O0oO0OoQOOoOO_2.Oo0O(Oo0OOQoQO0Q.Oo0O()) { result(false, null) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        val msg = "error ${e.message}"
        O0oO0OoQOOoOO_2.Oo0O(Oo0OOQoQO0Q.Oo0O()) { result(false, null) }
    }
}
