/*
 * When run, it calls the listener's onEmptyReload, and does nothing if the listener is null.
 */
package app.ad.gromore.loader

import ads.loader.AdListener

class EmptyReloadAction(private val listener: AdListener?) : () -> Unit {
    override fun invoke() {
        listener?.onEmptyReload()
    }
}
