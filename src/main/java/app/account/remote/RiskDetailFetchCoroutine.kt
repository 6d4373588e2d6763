/*
 * Posts the rule, session and device IDs to AppApi.api.fetchRisk and passes the response's detail
 * object to result as a JSON string, or an empty string on any failure.
 */
package app.account.remote

import OO0o00O0ooO0.oOO0.ooo000ooQ

import com.garmelio.jaguar.guar.bean.ShumengRiskRqes

import app.crypto.ResponseCipher

import org.json.JSONObject

suspend fun ooo000ooQ.fetchRiskDetail(ruleId: String, sessId: String, deviceId: String, result: (String) -> Unit) = try {
    val request = ShumengRiskRqes(ruleId, sessId, deviceId)
    val body = AppApi.toRequestBody(AppApi, JSONObject(AppApi.gson.toJson(request)))
    val response = AppApi.api.fetchRisk(body).execute()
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
