/*
 * Zero-argument action that passes the wrapped NativeAdWrapper2 to listener.onAdOpened when a
 * listener is present.
 */
package app.ad.gromore.loader

import ad.gromore.format.NativeAdWrapper2
import ads.loader.AdListener

class NativeShowAction(private val listener: AdListener?, private val ad: NativeAdWrapper2) :
    () -> Unit {
    override fun invoke() {
        listener?.onAdOpened(ad)
    }


}
