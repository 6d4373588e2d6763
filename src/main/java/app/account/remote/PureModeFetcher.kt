/*
 * Fetches the pure-mode config with a blocking execute() inside the suspend invoke. On success it
 * saves the active flag to PureModeStore and reports (true, active); otherwise it reports (false,
 * false). Every path calls back through Oo0O with Oo0OOQoQO0Q.Oo0O().
 */
package app.account.remote

import OO0o00O0ooO0.oOO0.Oo0O
import OO0o00O0ooO0.oOO0.Oo0OOQoQO0Q
import app.core.common.data.config.PureModeStore

class PureModeFetcher(private val callback: (success: Boolean, active: Boolean) -> Unit) {
    /**
     * 拉取纯净模式配置，结果切到 Oo0OOQoQO0Q.Oo0O() 上回调。
     */
    suspend operator fun invoke() {
        try {
            val resp = AppApi.gson.getPureModeConfig(AppApi.createService(AppApi.instance)).execute()
            val active = resp.body()?.detail?.active
            // A 2xx reply that lacks detail.active still counts as failure and leaves the store
            // untouched.
            if (resp.isSuccessful && active != null) {
                PureModeStore.setActive(active)
                Oo0O(Oo0OOQoQO0Q.Oo0O()) { callback(true, active) }
            } else {
                Oo0O(Oo0OOQoQO0Q.Oo0O()) { callback(false, false) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Oo0O(Oo0OOQoQO0Q.Oo0O()) { callback(false, false) }
        }
    }
}
