/*
 * Once the mediation SDK has loaded its config, it cancels the timeout job (ConfigManager) and unregisters
 * itself so it fires no more. It then reports success through deliverOnce with the shared
 * BooleanRef.
 */
package app.ad.gromore.loader

import kotlinx.coroutines.Job as ConfigManager
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import kotlin.jvm.internal.Ref

class AdRequestParams(
    private val adManager: ConfigManager,
    private val ref: Ref.BooleanRef,
    private val callback: (success: Boolean) -> Unit
) : GMSettingConfigCallback {
    override fun configLoad() {
        adManager.cancel()
        GMMediationAdSdk.unregisterConfigCallback(this)
        AdLoader2.deliverOnce(ref, callback, true)
    }
}
