/*
 * Zero-argument action that calls listener.onFailedToShow when a listener is present.
 */
package app.ad.gromore.loader

import ads.loader.AdListener

class FailedToShowAction(private val listener: AdListener?) : () -> Unit {
    override fun invoke() {
        listener?.onFailedToShow()
    }


}
