/*
 * Reports an ad display by posting the bean as a JSON body with a blocking call, decrypting the
 * response when encryption is on and discarding the result and any exception.
 */
package app.account.remote

import app.account.crypto.ResponseCipher
import com.garmelio.jaguar.guar.bean.request.AdShowLogBean
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

suspend fun CoroutineScope.adShowLogTask(bean: AdShowLogBean) {
    try {
        val jsonBody = AppApi.buildCommonBody(JSONObject(AppApi.gson.toJson(bean)))
        val rawBody = AppApi.api.postAdLog(jsonBody).execute().body()?.string()
        if (ResponseCipher.isEnabled()) {
            ResponseCipher.decrypt(rawBody)
        }
    } catch (e: Exception) { }
}
