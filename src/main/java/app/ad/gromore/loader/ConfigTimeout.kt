/*
 * Waits five seconds, then passes false with the shared done flag to AdLoader2.runOnceDelegate.
 */
package app.ad.gromore.loader

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.configTimeout(
    done: Ref.BooleanRef,
    onResult: (Boolean) -> Unit
) {
    delay(5000L)
    AdLoader2.runOnceDelegate(done, onResult, false)
}
