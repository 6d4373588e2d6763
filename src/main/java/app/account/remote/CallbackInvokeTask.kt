/*
 * Invokes the callback at once, in the caller's current context.
 */
package app.account.remote

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.callbackInvokeTask(callback: () -> Unit) {
    callback.invoke()
}
