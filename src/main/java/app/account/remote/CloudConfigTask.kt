/*
 * Loads the remote configuration and feeds the same decrypted text to PrivacyConfig, for its OAID
 * and plan settings, and to CloudConfig. Both the normal path and the exception path end by
 * invoking the callback on the main thread, so callers always get a completion signal.
 */
package app.account.remote

import app.feature.base.common.privacy.PrivacyConfig
import app.account.crypto.ResponseCipher
import com.garmelio.jaguar.guar.bean.config.CloudConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches the cloud config with a synchronous Retrofit call, applies it and then
// invokes the callback on the main thread, also when the request failed
suspend fun CoroutineScope.cloudConfigTask(
    callback: () -> Unit,
) {
    try {
        val requestBody = AppApi.commonParams()
        val response = AppApi.api.getCloudConfig(requestBody).execute()
        var rawBodyStr = response.body()?.string()
        // An HTTP failure or an empty body skips parsing but still reaches the callback below.
        if (response.isSuccessful && !rawBodyStr.isNullOrEmpty()) {
            // decrypt the payload when encryption is enabled
            if (ResponseCipher.isEnabled()) {
                rawBodyStr = ResponseCipher.decrypt(rawBodyStr)
            }
            PrivacyConfig.setOaid(rawBodyStr)
            PrivacyConfig.setPlan(rawBodyStr)
            CloudConfig.parseConfigJson(rawBodyStr)
        }
        withContext(Dispatchers.Main) {
            callbackNotifyTask(callback)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            callbackInvokeTask(callback)
        }
    }
}
