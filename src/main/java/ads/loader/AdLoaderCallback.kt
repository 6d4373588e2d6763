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
        placementInfo: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadBanner(
        placementInfo: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadNative(
        placementInfo: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadRewarded(
        placementInfo: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadAppOpen(
        placementInfo: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    /**
     * Declared apart from loadNative with an identical signature; nothing in this interface tells
     * the two apart.
     */
    fun loadNativeAd(
        placementInfo: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadVideo(
        placementInfo: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadSplash(
        placementInfo: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    fun loadNativeBanner(
        placementInfo: AdPlacementInfo,
        request: AdRequest,
        listener: AdListener?,
        callback: (List<BaseAd>?, Int, String) -> Unit
    )

    // The names callers use; loadAppOpen loads the full-screen interstitial, loadNativeAd the draw ad.
    fun loadInterstitialFull(p: AdPlacementInfo, r: AdRequest, l: AdListener?, c: (List<BaseAd>?, Int, String) -> Unit) = loadAppOpen(p, r, l, c)
    fun loadType50009(p: AdPlacementInfo, r: AdRequest, l: AdListener?, c: (List<BaseAd>?, Int, String) -> Unit) = loadAppOpen(p, r, l, c)
    fun loadDraw(p: AdPlacementInfo, r: AdRequest, l: AdListener?, c: (List<BaseAd>?, Int, String) -> Unit) = loadNativeAd(p, r, l, c)
    fun loadFullScreenVideo(p: AdPlacementInfo, r: AdRequest, l: AdListener?, c: (List<BaseAd>?, Int, String) -> Unit) = loadVideo(p, r, l, c)
    fun loadRewardedVideo(p: AdPlacementInfo, r: AdRequest, l: AdListener?, c: (List<BaseAd>?, Int, String) -> Unit) = loadRewarded(p, r, l, c)
}
