/*
 * Posts the event type, session and device IDs to AppApi.api.postDeviceFingerprintReal and passes the response's detail
 * object to result as a JSON string, or an empty string on any failure.
 */
package app.account.remote

import kotlinx.coroutines.CoroutineScope

import com.garmelio.jaguar.guar.bean.ShumengRiskRqes

import app.account.crypto.ResponseCipher

import org.json.JSONObject

suspend fun CoroutineScope.fetchRiskDetail(eventType: String, sessId: String, deviceId: String, result: (String) -> Unit) = try {
    val request = ShumengRiskRqes(deviceId, eventType, sessId)
    val body = AppApi.buildCommonBody(JSONObject(AppApi.gson.toJson(request)))
    val response = AppApi.api.postDeviceFingerprintReal(body).execute()
    var res = response.body()?.string()
    if (ResponseCipher.isEnabled()) res = ResponseCipher.decrypt(res)
    if (res.isNullOrEmpty()) {
        result("")
    } else {
        val jsonObject = JSONObject(res)
        // A missing detail or code key throws a JSONException, which the catch also turns into an
        // empty string.
        val detail = jsonObject.getJSONObject("detail")
        val code = jsonObject.getInt("code")
        if (code == 0) result(detail.toString()) else result("")
    }
} catch (e: Exception) {
    result("")
}
