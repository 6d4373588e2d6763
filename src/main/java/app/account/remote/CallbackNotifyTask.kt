/*
 * Invokes the callback synchronously in the caller's context and returns.
 */
package app.account.remote

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.callbackNotifyTask(callback: () -> Unit) {
    callback.invoke()
}
