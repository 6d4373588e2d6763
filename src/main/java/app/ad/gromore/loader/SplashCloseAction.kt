/*
 * When run, it passes the stored splash ad to the listener's onAdClosed, and does nothing if the
 * listener is null.
 */
package app.ad.gromore.loader

import ad.gromore.format.SplashAd
import ads.loader.AdListener

class SplashCloseAction(
    private val listener: AdListener?,
    private val splashAd: SplashAd
) : () -> Unit {
    override fun invoke() {
        listener?.onAdClosed(splashAd)
    }
}
