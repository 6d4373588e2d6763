/*
 * Returns a coroutine block that sends a withdraw request and reports the outcome. It serializes
 * the request to JSON, posts it, decrypts the body when the cipher is enabled, and parses it into
 * a BaseBean. The callback runs on the main dispatcher, with null on an HTTP failure or any
 * exception.
 */
package app.account.remote

import app.account.crypto.ResponseCipher
import com.google.gson.reflect.TypeToken
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.shake.ShakeWithReq
import com.garmelio.jaguar.guar.bean.shake.WithdrawResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

fun withdrawRequestTask(
    req: ShakeWithReq,
    callback: (data: BaseBean<WithdrawResp>?) -> Unit
): suspend CoroutineScope.() -> Unit = {
    try {
        val json = JSONObject(AppApi.gson.toJson(req))
        // execute() runs the call synchronously, on whatever dispatcher launches this block.
        val responseBody = AppApi.api.transferShake(AppApi.buildCommonBody(json)).execute()
        val string = responseBody.body()?.string()
        // Decode the body only when the cipher is enabled
        val res = if(ResponseCipher.isEnabled()) ResponseCipher.decrypt(string) else string
        // Parsing happens before the status check, so a malformed error body throws and still ends
        // in callback(null).
        val bean = AppApi.gson.fromJson<BaseBean<WithdrawResp>>(res, object : TypeToken<BaseBean<WithdrawResp>>() {}.type)
        if(responseBody.isSuccessful){
            withContext(Dispatchers.Main) {
                callback(bean)
            }
        }else{
            withContext(Dispatchers.Main) {
                callback(null)
            }
        }
    }catch (e : Exception){
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            callback(null)
        }
    }
}
