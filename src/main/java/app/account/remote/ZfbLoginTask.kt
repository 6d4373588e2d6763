/*
 * Logs in with an auth code by serializing a RequestZfbLogin to JSON, sending it with a blocking
 * Retrofit call, decrypting the body when ResponseCipher reports encryption and parsing it as
 * BaseBean<UserInfoBean>. The outcome, a failure or exception included, is handed to the callback on
 * the main thread.
 */
package app.account.remote

import app.account.crypto.ResponseCipher
import com.google.gson.reflect.TypeToken
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean
import com.garmelio.jaguar.guar.bean.request.RequestZfbLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun CoroutineScope.zfbLoginTask(authCode: String, callback: (Boolean, UserInfoBean?) -> Unit) {
    try {
        val body = RequestZfbLogin(authCode)
        val jsonBody = AppApi.buildCommonBody(JSONObject(AppApi.gson.toJson(body)))
        val response = AppApi.api.loginAlipay(jsonBody).execute()
        val rawBody = response.body()?.string()
        val decrypted = if (ResponseCipher.isEnabled()) ResponseCipher.decrypt(rawBody) else rawBody
        val type = object : TypeToken<BaseBean<UserInfoBean>>() {}.type
        val data: BaseBean<UserInfoBean>? = AppApi.gson.fromJson(decrypted, type)
        // Success needs both an HTTP 2xx status and code 0 in the body; an HTTP 200 with code 1
        // reports false with a null user.
        if (response.isSuccessful && data?.code == 0) {
            withContext(Dispatchers.Main) {
                callback(true, data.detail)
            }
        } else {
            withContext(Dispatchers.Main) {
                callback(false, null)
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { callback(false, null) }
    }
}
