/*
 * Fetches the pure-mode config with a blocking execute() inside the suspend invoke. On success it
 * saves the active flag to PureModeStore and reports (true, active); otherwise it reports (false,
 * false). Every path calls back on the main thread.
 */
package app.account.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.common.data.config.PureModeStore

class PureModeFetcher(private val callback: (success: Boolean, active: Boolean) -> Unit) {
    /**
     * 拉取纯净模式配置，结果切到主线程回调。
     */
    suspend operator fun invoke() {
        try {
            val resp = AppApi.api.getPureModeConfig(AppApi.commonParams()).execute()
            val active = resp.body()?.detail?.active
            // A 2xx reply that lacks detail.active still counts as failure and leaves the store
            // untouched.
            if (resp.isSuccessful && active != null) {
                PureModeStore.isActive = active
                withContext(Dispatchers.Main) { callback(true, active) }
            } else {
                withContext(Dispatchers.Main) { callback(false, false) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { callback(false, false) }
        }
    }
}
