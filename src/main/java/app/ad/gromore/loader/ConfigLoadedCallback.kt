/*
 * Once the mediation SDK has loaded its config, it cancels the timeout job and unregisters
 * itself so it fires no more. It then reports success through runOnceDelegate with the shared
 * BooleanRef.
 */
package app.ad.gromore.loader

import kotlinx.coroutines.Job
import app.ad.gromore.loader.AdLoader2.Companion.runOnceDelegate
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import kotlin.jvm.internal.Ref

class ConfigLoadedCallback(
    private val timeoutJob: Job,
    private val ref: Ref.BooleanRef,
    private val callback: (success: Boolean) -> Unit
) : GMSettingConfigCallback {
    override fun configLoad() {
        timeoutJob.cancel()
        GMMediationAdSdk.unregisterConfigCallback(this)
        runOnceDelegate(ref, callback, true)
    }
}
