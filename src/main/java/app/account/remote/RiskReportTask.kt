/*
 * Reports a device id and event type as a risk event, with an empty string as the third request
 * field. It decrypts the reply when the cipher is on and parses it into a BaseBean of
 * ShumengRiskBean. Nothing is returned and every exception is swallowed, so callers get no signal
 * of the outcome.
 */
package app.account.remote

import com.google.gson.reflect.TypeToken
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.ShumengRiskBean
import com.garmelio.jaguar.guar.bean.ShumengRiskRqes

import app.account.crypto.ResponseCipher

import org.json.JSONObject

suspend fun AppApi.riskReportTask(deviceId: String, eventType: String) {
    try {
        val shumengRiskRqes = ShumengRiskRqes(deviceId, eventType, "")
        val map = gson.toJson(shumengRiskRqes)
        val requestBody = buildCommonBody(JSONObject(map))
        val call = api.postDeviceFingerprint(requestBody)
        // execute() is synchronous and blocks until the response arrives.
        val response = call.execute()
        val string = response.body()?.string()

        // The body is only decrypted while the cipher is switched on
        val responseStr = if (ResponseCipher.isEnabled()) ResponseCipher.decrypt(string) else string
        val type = object : TypeToken<BaseBean<ShumengRiskBean>>() {}.type
        val fromJson = gson.fromJson<BaseBean<ShumengRiskBean>>(responseStr, type)

        if (response.isSuccessful) {
            if (fromJson != null && fromJson.code == 0) {
                fromJson.detail?.device_type
            }
        }
    } catch (e: Exception) {
    }
}
