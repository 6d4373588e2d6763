/*
 * Exercises AdLoader for placement 207008 on a Robolectric AdTestActivity. setUp empties the
 * static ad cache and saves a one-entry ad config for that placement. Each test passes in a
 * Recorder, whose events list captures the order of the callbacks. Loads and shows only progress
 * while the main looper is idled, so the tests idle after each step, for StandInAd.VIDEO_MILLIS
 * when a video has to run to its end. The cases cover a full view, a blank video_close config, an
 * early close, a cached ad and the error codes of failed loads.
 */
package app.ad.gromore.loader

import ad.gromore.format.BaseAd
import ad.gromore.format.RewardAdController
import ad.mediation.config.ConfigStore
import ads.loader.AdListener
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.core.common.data.config.store.UserConfigStore
import com.bytedance.msdk.api.v2.StandInAd
import com.garmelio.jaguar.guar.bean.config.CloudConfig
import com.garmelio.jaguar.guar.ad.base.AdTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J8: ads by placement through AdLoader, and the rules a load and a rewarded show rest on. */
@RunWith(RobolectricTestRunner::class)
class AdLoaderTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AdTestActivity::class.java).setup().get()

    class Recorder : AdListener() {
        val events = ArrayList<String>()
        var ads: ArrayList<BaseAd>? = null
        // Only the latest list is kept, and the tests read ads straight after a load.
        override fun onAdsLoaded(ads: ArrayList<BaseAd>) { this.ads = ads; events += "loaded" }
        override fun onError(code: Int, errorMsg: String) { events += "error $code" }
        override fun onAdOpened(ad: BaseAd) { events += "show" }
        override fun onRewardVerified(ad: BaseAd) { events += "reward" }
        override fun onVideoSkipped(ad: BaseAd) { events += "skipped" }
        override fun onAdClosed(ad: BaseAd) { events += "close" }
        override fun onEmptyReload() { events += "reload" }
    }

    @Before
    fun setUp() {
        // Runs pending main-looper work first, so nothing already queued runs after the cache is
        // cleared.
        idle()
        // The cache is static on AdLoader and survives between tests. Without clearing it, an ad
        // preloaded by another test would be handed out first, as the cached-ad test shows.
        AdLoader.getAdCache().clear()
        ConfigStore.saveAdConfig("""[{"adPlacement":"207008","expiredTime":30,"priority":1,"adSource":"gm","id":"gm_207008","type":"50006"}]""")
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun request() = AdRequest.Builder(activity).setScene("yao_reward_ad").build()

    /**
     * Returns the Recorder after one idle, by which point the load has answered.
     */
    private fun loadReward(): Recorder = Recorder().also { AdLoader(activity).loadAdsForPlacement("207008", request(), it); idle() }

    private fun closeShownAd() =
        activity.findViewById<ViewGroup>(android.R.id.content).findViewWithTag<View>(StandInAd.TAG_CLOSE).performClick()

    @Test
    fun j8_rewardedAdLoadedByPlacementRewardsItsCaller() {
        val rec = loadReward()
        (rec.ads!!.single() as RewardAdController).show(activity)
        idle(StandInAd.VIDEO_MILLIS)
        closeShownAd()
        assertEquals(listOf("loaded", "show", "reward", "close"), rec.events)
    }

    @Test
    fun rewardIsVerifiedWhenTheVideoCloseConfigHasNoNumbers() {
        // This config has is_open 0 with empty frequency and show_time strings. The expected
        // events match the default case, so the blank numbers must not block the reward.
        CloudConfig.parseConfigJson("""{"code":0,"msg":"","detail":[{"key":"video_close","config":{"is_open":0,"frequency":"","show_time":""}}]}""")
        val rec = loadReward()
        (rec.ads!!.single() as RewardAdController).show(activity)
        idle(StandInAd.VIDEO_MILLIS)
        closeShownAd()
        assertEquals(listOf("loaded", "show", "reward", "close"), rec.events)
    }

    @Test
    fun rewardedAdClosedBeforeItsEndGivesNoReward() {
        val rec = loadReward()
        (rec.ads!!.single() as RewardAdController).show(activity)
        // The ad is closed after a bare idle, before VIDEO_MILLIS has passed. The later idle shows
        // that no late reward arrives.
        idle()
        closeShownAd()
        idle(StandInAd.VIDEO_MILLIS)
        assertEquals(listOf("loaded", "show", "skipped", "close"), rec.events)
    }

    @Test
    fun cachedAdIsHandedOutFirstAndAnswersItsNewCaller() {
        AdLoader(activity).preload("207008", request())
        idle()
        val cached = AdLoader.getAdCache()["207008"]!!.single()
        val rec = Recorder()
        AdLoader(activity).loadAdsForPlacement("207008", request(), rec)
        // assertSame shows the loader hands over the very object from the cache, synchronously and
        // with no idle.
        assertSame(cached, rec.ads!!.single())
        (cached as RewardAdController).show(activity)
        idle(StandInAd.VIDEO_MILLIS)
        // A second show of the used ad reports reload instead of showing again. No close is
        // recorded because the ad was never closed.
        cached.show(activity)
        assertEquals(listOf("loaded", "show", "reward", "reload"), rec.events)
    }

    @Test
    fun loadEndsWithNoConfigRiskAndNoNetworkCodes() {
        val rec = Recorder()
        AdLoader(activity).loadAdsForPlacement("207999", request(), rec)
        UserConfigStore.isTianYuRisk = true
        AdLoader(activity).loadAdsForPlacement("207008", request(), rec)
        UserConfigStore.isTianYuRisk = false
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        AdLoader(activity).loadAdsForPlacement("207008", request(), rec)
        // One Recorder gets three loads in order: an unconfigured placement gives -1, the risk
        // flag gives 1088, and no active network gives 404. The risk flag is reset before the
        // third load, so each cause acts alone.
        assertEquals(listOf("error -1", "error 1088", "error 404"), rec.events)
    }
}
