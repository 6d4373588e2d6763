/*
 * Connects the SdkBridge interface to outside SDKs and local stores: ByteDance AppLog for events
 * and device ids, Umeng for the oaid and remote config, and AMap for location. A single lazily
 * built instance serves every caller. initAnalytics hands back the device id only from AppLog's
 * remote-id callback. reportChannel clears the cached ids and publishes channel and plan through
 * trackLiveData.
 */
package app.feature.base.common.privacy

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocationClient
import com.android.idiom.hero.R
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.garmelio.jaguar.guar.base.App
import com.ixvolin.shiranui.http.bean.AmapLonBean
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.commonsdk.UMConfigure
import ad.mediation.config.GmAdManager
import app.account.remote.AppApi
import app.bridge.sdk.api.SdkBridge
import app.feature.base.common.location.LocationProvider
import app.core.common.data.config.PureModeStore
import app.core.common.data.config.store.AppConfigStore
import app.core.common.data.config.store.ResetConfigStore
import org.json.JSONObject

class PrivacySdkManager private constructor() : SdkBridge {
    override fun initLifecycleCallbacks() {
        GmAdManager.refreshUserInfoDefault()
    }

    override fun setPrivacyConsent(agreed: Boolean) {
        AppApi.fetchAdPlacementConfig { }
        AppApi.fetchPureModeConfig { _, _ -> }
    }

    override fun logEvent(event: String, params: JSONObject) {
        AppLog.onEventV3(event, params)
    }

    companion object {
        /**
         * Lazy's default synchronized mode builds only one instance even under concurrent first
         * access, and the private constructor keeps it the only one.
         */
        val instance: PrivacySdkManager by lazy { PrivacySdkManager() }
    }

    override fun requestLocation(action: (AmapLonBean?) -> Unit) {
        // AMap expects privacy display and consent to be recorded before a location client is
        // used, so both calls come before the request. The result passed to action may be null.
        AMapLocationClient.updatePrivacyShow(App.context, true, true)
        AMapLocationClient.updatePrivacyAgree(App.context, true)
        LocationProvider.instance.requestLocation(App.context) { action.invoke(it) }
    }

    override fun resetPrivacyState() {
        ResetConfigStore.clear()
        AppConfigStore.let {
            it.isNewUser = false
            it.todayShowOut = false
        }
    }

    override fun getRemoteConfig(key: String): String? {
        return UMRemoteConfig.getInstance().getConfigValue(key)
    }

    override fun fetchOaid(action: (String) -> Unit) {
        // Null or empty oaid values are normalised, so action always receives a non-null String.
        UMConfigure.getOaid(App.context) { oaid ->
            if (!TextUtils.isEmpty(oaid)) {
                action(oaid)
            } else {
                action("")
            }
        }
    }

    override fun isPrivacyAgreed(): Boolean {
        return PureModeStore.isActive
    }

    override fun initAnalytics(action: (String, String) -> Unit) = AppLogHelper.init(action)

    override fun reportDeviceIds(oaid: String, devId: String) {
        // Only initSdks() acts here; the ids are not used.
        App.instance.initSdks()
    }

    override fun reportChannel(trackChannel: String, trackPlan: String, ok: Boolean) {
        // The cached ids are reset before the ad and pure-mode configs are fetched again. Only the
        // pure-mode answer does anything: a successful fetch starts Asuka initialisation.
        PrivacyConfig.setOaid("")
        PrivacyConfig.userId = ""
        PrivacyConfig.setDevId("")
        AppApi.fetchAdPlacementConfig { }
        AppApi.fetchPureModeConfig { success, _ ->
            if (success) {
                App.instance.initAsukaIfNeeded()
            }
        }
        // postValue can be called from any thread. Observers get the latest pair on the main
        // thread, so quick successive posts may arrive as one.
        trackLiveData.postValue(Pair(trackChannel, trackPlan))
    }

    /**
     * This is initialised in the constructor, so it exists before any method runs even though it
     * is declared below reportChannel.
     */
    val trackLiveData = MutableLiveData<Pair<String, String>>()

    override fun getExtraHeaders(): Map<String, String>? {
        return null
    }
}
