/*
 * Downloads the ad config body, decrypting it through ResponseCipher when that is enabled, and
 * passes the text to PrivacyConfig.setChannel. When code is 0, it saves the detail array to
 * ConfigStore. Any failure resets the channel to an empty string. The callback runs on the main
 * thread on every path.
 */
package app.account.remote

import ad.mediation.config.ConfigStore
import app.feature.base.common.privacy.PrivacyConfig
import app.account.crypto.ResponseCipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 拉取广告配置，成功时写入 ConfigStore。
 */
class AdConfigFetcher(private val callback: () -> Unit) {
    suspend operator fun invoke() {
        try {
            val resp = AppApi.api.getAdConfig(AppApi.commonParams()).execute()
            val bodyStr = resp.body()?.string()
            if (resp.isSuccessful && !bodyStr.isNullOrEmpty()) {
                val rawBody = if (ResponseCipher.isEnabled()) ResponseCipher.decrypt(bodyStr) else bodyStr
                // The channel is set from the whole body before the JSON is parsed, so it is set
                // even when code is nonzero.
                PrivacyConfig.setChannel(rawBody)
                val jsonObject = JSONObject(rawBody)
                // detail is read before code is checked, so a reply missing detail throws
                // JSONException and goes to the catch path.
                val newData = jsonObject.getJSONArray("detail").toString()
                if (jsonObject.getInt("code") == 0) {
                    ConfigStore.saveAdConfig(newData)
                } else {
                    "广告失败-msg->${jsonObject.getString("msg")}"
                }
            } else {
                PrivacyConfig.setChannel("")
            }
            withContext(Dispatchers.Main) { callback() }
        } catch (e: Exception) {
            e.printStackTrace()
            PrivacyConfig.setChannel("")
            withContext(Dispatchers.Main) { callback() }
        }
    }
}
