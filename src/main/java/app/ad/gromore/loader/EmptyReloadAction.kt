/*
 * When run, it calls the listener's onResume, and does nothing if the listener is null.
 */
package app.ad.gromore.loader

import ads.loader.AdListener

class EmptyReloadAction(private val listener: AdListener?) : () -> Unit {
    override fun invoke() {
        listener?.onResume()
    }
}
