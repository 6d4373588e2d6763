/*
 * Sends the shake extra-bonus request built from the open id, reads the body, decrypts it when the cipher is
 * on and parses it into a BaseBean of ShakeExtraResp. Every path (success, HTTP failure or thrown
 * exception) ends in exactly one callback call, on the main thread.
 */
package app.account.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.google.gson.reflect.TypeToken
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.shake.ShakeExtraResp
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoReq

import app.account.crypto.ResponseCipher

import org.json.JSONObject

suspend fun AppApi.shakeExtraTask(openId: String, callback: (BaseBean<ShakeExtraResp>) -> Unit) {
    try {
        val shakeInfoReq = ShakeInfoReq(openId)
        val map = gson.toJson(shakeInfoReq)
        val requestBody = buildCommonBody(JSONObject(map))
        val call = api.postShakeExtra(requestBody)
        // execute() runs the call synchronously, so this blocks until the server answers or the
        // call fails.
        val response = call.execute()
        val string = response.body()?.string()

        // The body is only decrypted while the cipher is switched on
        val responseStr = if (ResponseCipher.isEnabled()) ResponseCipher.decrypt(string) else string
        val type = object : TypeToken<BaseBean<ShakeExtraResp>>() {}.type
        val fromJson = gson.fromJson<BaseBean<ShakeExtraResp>>(responseStr, type)

        // A non-success status reports code -1 with a null detail and discards whatever was parsed
        // from the body.
        if (response.isSuccessful) {
            withContext(Dispatchers.Main) {
                callback(fromJson)
            }
        } else {
            withContext(Dispatchers.Main) {
                callback(BaseBean(-1, "", null))
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            callback(BaseBean(-1, "", null))
        }
    }
}
