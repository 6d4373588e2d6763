/*
 * Zero-argument action that calls listener.onSkip when a listener is present.
 */
package app.ad.gromore.loader

import ads.loader.AdListener

class FailedToShowAction(private val listener: AdListener?) : () -> Unit {
    override fun invoke() {
        listener?.onSkip()
    }


}
