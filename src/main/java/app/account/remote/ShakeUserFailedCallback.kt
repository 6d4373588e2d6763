/*
 * Returns a coroutine block that reports failure by passing null to the callback.
 */
package app.account.remote

import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserResp
import kotlinx.coroutines.CoroutineScope

fun ShakeUserFailedCallback(callback: (data: ShakeWithUserResp?) -> Unit): suspend CoroutineScope.() -> Unit = {
    callback(null)
}
