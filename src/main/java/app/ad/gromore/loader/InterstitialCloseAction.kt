/*
 * Forwards a close event for the given InterstitialAd2 to the listener.
 */
package app.ad.gromore.loader

import ad.gromore.format.InterstitialAd2
import ads.loader.AdListener

/**
 * 通知监听器广告已关闭
 */
class InterstitialCloseAction(
    private val listener: AdListener?,
    private val interstitialAd: InterstitialAd2
) : () -> Unit {
    override fun invoke() {
        runAction()
    }

    /**
     * Invoked directly or through invoke; does nothing when listener is null.
     */
    fun runAction() {
        // 点击关闭广告
        listener?.onAdClosed(interstitialAd)
    }
}
