/*
 * Checks HotSplashActivity, which the App starts when the app comes back to the foreground.
 * splashAdOn puts in place the state the first two tests need, all of it in static stores: the
 * splash cloud config, one ad placement, App.allowSplash and pure mode off. One test shows the ad
 * and checks that the splash finishes after GMSplashAd.SHOW_MILLIS. Another taps the ad and leaves
 * the app, and checks that one return is skipped. The third runs pure mode, where the progress bar
 * completes and no ad is shown.
 */
package com.garmelio.jaguar.guar.ui

import ad.mediation.config.ConfigStore
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.core.common.data.config.PureModeStore
import com.android.idiom.hero.R
import com.bytedance.msdk.api.v2.StandInAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.garmelio.jaguar.guar.ad.base.AdTestActivity
import com.garmelio.jaguar.guar.base.App
import com.garmelio.jaguar.guar.bean.config.CloudConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J10: the hot splash, started by the App on the way back to the foreground. */
@RunWith(RobolectricTestRunner::class)
class HotSplashActivityTest {
    /**
     * Moves the main loop's clock forward by millis, running everything that falls due.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The splash config on, the splash placement in the ad config, no pure mode. */
    private fun splashAdOn() {
        CloudConfig.parseConfigJson("""{"code":0,"msg":"","detail":[{"key":"splash","config":{"show":"1","timeout":"8"}}]}""")
        // A single placement, position 207001, is saved; it is the one the splash loads.
        ConfigStore.saveAdConfig("""[{"adPlacement":"207001","expiredTime":30,"priority":1,"adSource":"gm","id":"gm_207001","type":"50008"}]""")
        App.allowSplash = true
        PureModeStore.isActive = false
    }

    @Test
    fun j10_backToForegroundShowsTheSplashAdUntilItEnds() {
        splashAdOn()
        val home = Robolectric.buildActivity(AdTestActivity::class.java).setup()
        // Stopping the home activity and starting it again is the return to the foreground that
        // makes the App start HotSplashActivity.
        home.pause().stop()
        home.start()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HotSplashActivity::class.java.name, intent.component!!.className)

        // The splash is built from the intent the App started, so it gets whatever extras the App
        // put on it.
        val splash = Robolectric.buildActivity(HotSplashActivity::class.java, intent).setup().get()
        idle(100)
        assertNotNull(splash.findViewById<ViewGroup>(R.id.flAdContainer).findViewWithTag<View>(StandInAd.TAG_CREATIVE))
        assertFalse(splash.isFinishing)
        // Once the ad's show time has passed, the splash finishes by itself.
        idle(GMSplashAd.SHOW_MILLIS)
        assertTrue(splash.isFinishing)
    }

    /** A tapped splash ad that the user leaves the app for: 3 s on, the return after it shows no hot splash, the next does. */
    @Test
    fun aSplashAdTappedAndLeftForSkipsOneReturnsHotSplash() {
        splashAdOn()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val home = Robolectric.buildActivity(AdTestActivity::class.java).setup()
        home.pause().stop()
        home.restart().resume()
        val splash = Robolectric.buildActivity(HotSplashActivity::class.java, app.nextStartedActivity).setup()
        idle(100)
        splash.get().findViewById<ViewGroup>(R.id.flAdContainer).findViewWithTag<View>(StandInAd.TAG_CREATIVE).performClick()
        // Both activities stop, as when the user leaves the app for the ad; 3.5 s later
        // App.allowSplash has to be false.
        splash.pause().stop()
        home.pause().stop()
        idle(3500)
        assertFalse(App.allowSplash)
        // The first return after the tap starts nothing.
        home.restart().resume()
        assertEquals(null, app.nextStartedActivity)
        // The return after that, started only by restart and not resume, brings the hot splash
        // back.
        home.pause().stop()
        home.restart()
        assertEquals(HotSplashActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun pureModeRunsTheProgressThenClosesWithoutAnAd() {
        CloudConfig.parseConfigJson("""{"code":0,"msg":"","detail":[{"key":"splash","config":{"show":"1","timeout":"8"}}]}""")
        // With pure mode active, setup alone takes the progress bar to 100 and finishes the
        // activity, and the ad container stays hidden.
        PureModeStore.isActive = true
        // Robolectric runs the progress animation's frames through to its end while the activity is set up.
        val splash = Robolectric.buildActivity(HotSplashActivity::class.java).setup().get()
        assertEquals(100, splash.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertTrue(splash.isFinishing)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.flAdContainer).visibility)
    }
}
