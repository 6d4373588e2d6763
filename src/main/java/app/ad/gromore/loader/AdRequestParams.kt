/*
 * Once the mediation SDK has loaded its config, it releases the ConfigManager and unregisters
 * itself so it fires no more. It then reports success through runOnceDelegate with the shared
 * BooleanRef.
 */
package app.ad.gromore.loader

import kotlinx.coroutines.Job as ConfigManager
import app.ad.gromore.loader.AdLoader2.Companion.runOnceDelegate
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import kotlin.jvm.internal.Ref

class AdRequestParams(
    private val adManager: ConfigManager,
    private val ref: Ref.BooleanRef,
    private val callback: (success: Boolean) -> Unit
) : GMSettingConfigCallback {
    override fun configLoad() {
        adManager.release()
        GMMediationAdSdk.unregisterConfigCallback(this)
        runOnceDelegate(ref, callback, true)
    }
}

// The config manager is the timeout job; releasing it cancels it.
private fun ConfigManager.release() = cancel()
