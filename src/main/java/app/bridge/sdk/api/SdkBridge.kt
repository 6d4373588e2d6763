/*
 * What the app's attribution layer asks of the host's SDKs: analytics and its device id, the oaid,
 * location, remote config, events, the privacy state and the attribution channel.
 */
package app.bridge.sdk.api

import com.ixvolin.shiranui.http.bean.AmapLonBean
import org.json.JSONObject

interface SdkBridge {
    fun initLifecycleCallbacks()
    fun setPrivacyConsent(agreed: Boolean)
    fun logEvent(event: String, params: JSONObject)
    fun requestLocation(action: (AmapLonBean?) -> Unit)
    fun resetPrivacyState()
    fun getRemoteConfig(key: String): String?
    fun fetchOaid(action: (String) -> Unit)
    fun isPrivacyAgreed(): Boolean
    fun initAnalytics(action: (String, String) -> Unit)
    fun reportDeviceIds(oaid: String, devId: String)
    fun reportChannel(trackChannel: String, trackPlan: String, ok: Boolean)
    fun getExtraHeaders(): Map<String, String>?
}
