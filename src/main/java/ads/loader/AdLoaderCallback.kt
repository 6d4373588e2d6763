/*
 * Declares a contract for loading ads by format. Each of the nine methods takes the placement
 * configuration, the request and an optional AdListener, and reports back through a callback that
 * carries a list of BaseAd plus an Int and a String. Callers choose the method by format; how
 * loading happens is left to the implementation.
 */
package ads.loader

import ad.gromore.format.BaseAd
import ad.mediation.config.AdPlacementInfo
import app.ad.gromore.loader.AdRequest

interface AdLoaderCallback {
    /**
     * All load methods share this signature, and listener is nullable, so an implementation must
     * work when no AdListener is attached.
     */
    fun loadInterstitial(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadBanner(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadNative(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadRewarded(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadInterstitialFull(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadDraw(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadFullScreenVideo(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadSplash(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadNativeBanner(
        placement: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )
}
