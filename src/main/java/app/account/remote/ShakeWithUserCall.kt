/*
 * Posts a shake request on an IO coroutine and passes the parsed ShakeWithUserResp to the callback
 * on the main thread. It passes null on an HTTP error or any exception. The request goes out as
 * JSON built with AppApi.gson, and the body is decrypted through ResponseCipher only when it is
 * enabled.
 */
package app.account.remote

import app.account.crypto.ResponseCipher
import com.google.gson.reflect.TypeToken
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserReq
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal fun shakeWithUser(req: ShakeWithUserReq, callback: (ShakeWithUserResp?) -> Unit) =
    GlobalScope.launch(Dispatchers.IO) {
        try {
            val json = JSONObject(AppApi.gson.toJson(req))
            val response = AppApi.api.getWithdrawInfo(
                AppApi.buildCommonBody(json)
            ).execute()
            val body = response.body()?.string()
            val content = if (ResponseCipher.isEnabled()) ResponseCipher.decrypt(body) else body
            // Parsing runs before the status check, so an error body that fails to parse throws
            // into the catch and still ends in a null callback.
            val shakeWithUserResp = AppApi.gson.fromJson<ShakeWithUserResp>(
                content,
                object : TypeToken<ShakeWithUserResp>() {}.type
            )
            if (response.isSuccessful) {
                withContext(Dispatchers.Main) {
                    callback(shakeWithUserResp)
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { callback(null) }
        }
    }
