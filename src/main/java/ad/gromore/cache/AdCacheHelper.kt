/*
 * Holds the SDK ad that is about to be shown, so that it stays referenced while its show runs.
 */
package ad.gromore.cache

object AdCacheHelper {
    var showingAd: Any? = null
        private set

    fun beforeShow(ad: Any?) {
        showingAd = ad
    }
}
