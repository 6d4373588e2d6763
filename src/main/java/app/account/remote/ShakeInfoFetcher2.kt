/*
 * Sends a shake-info request built from the token, reads the body, decrypts it when the cipher is
 * on and parses it into a BaseBean of ShakeExtraResp. Every path (success, HTTP failure or thrown
 * exception) ends in exactly one callback call, handed to O0oO0OoQOOoOO_2.Oo0O.
 */
package app.account.remote

import OO0o00O0ooO0.oOO0.O0oO0OoQOOoOO_2
import OO0o00O0ooO0.oOO0.Oo0OOQoQO0Q

import com.google.gson.reflect.TypeToken
import com.garmelio.jaguar.guar.bean.BaseBean
import com.garmelio.jaguar.guar.bean.shake.ShakeExtraResp
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoReq

import app.main.data.net.crypto.ResponseCipher

import org.json.JSONObject

suspend fun AppApi.ShakeInfoFetcher2(token: String, callback: (BaseBean<ShakeExtraResp>) -> Unit) {
    try {
        val shakeInfoReq = ShakeInfoReq(token)
        val map = api.toJson(shakeInfoReq)
        val requestBody = buildRequestBody(JSONObject(map))
        val call = gson.queryShakeInfo(requestBody)
        // execute() runs the call synchronously, so this blocks until the server answers or the
        // call fails.
        val response = call.execute()
        val string = response.body()?.string()

        val responseCipher = ResponseCipher
        // The body is only decrypted while the cipher is switched on
        val decrypt = if (responseCipher.isEncryptionEnabled()) responseCipher.decrypt(string) else string
        val responseStr = decrypt
        val type = object : TypeToken<BaseBean<ShakeExtraResp>>() {}.type
        val fromJson = api.fromJson<BaseBean<ShakeExtraResp>>(responseStr, type)

        // A non-success status reports code -1 with a null detail and discards whatever was parsed
        // from the body.
        if (response.isSuccessful) {
            O0oO0OoQOOoOO_2.Oo0O(Oo0OOQoQO0Q.Oo0O()) {
                callback(fromJson)
            }
        } else {
            O0oO0OoQOOoOO_2.Oo0O(Oo0OOQoQO0Q.Oo0O()) {
                callback(BaseBean(-1, null))
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        O0oO0OoQOOoOO_2.Oo0O(Oo0OOQoQO0Q.Oo0O()) {
            callback(BaseBean(-1, null))
        }
    }
}
