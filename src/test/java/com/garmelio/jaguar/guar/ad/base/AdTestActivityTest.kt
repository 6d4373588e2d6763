/*
 * Checks each of AdTestActivity's nine ad buttons. For each format a fresh activity is built and
 * its button is clicked. The main loop then runs for 100 ms, the window is drawn to
 * target/ad-test/<name>.png, and a view with the creative tag has to be somewhere in the window.
 */
package com.garmelio.jaguar.guar.ad.base

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.android.idiom.hero.R
import com.bytedance.msdk.api.v2.StandInAd
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** J9: each button of the ad test screen loads its format and shows it (a PNG of each under target/ad-test). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdTestActivityTest {
    @Test
    fun j9_eachButtonShowsItsFormat() {
        val buttons = mapOf(
            "native" to R.id.btn_native, "express" to R.id.btn_express, "rewarded" to R.id.btn_rewarded,
            "interstitial" to R.id.btn_interstitial, "interstitial_full" to R.id.btn_interstitial_full,
            "splash" to R.id.btn_splash, "banner" to R.id.btn_banner, "fullscreen" to R.id.btn_fullscreen, "draw" to R.id.btn_draw
        )
        for ((name, id) in buttons) {
            // A new activity for each format, so one format's views cannot satisfy the next
            // format's check.
            val activity = Robolectric.buildActivity(AdTestActivity::class.java).setup().get()
            // The loop runs once before the click, so work posted during setup is done first.
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            png(activity, name)
            // The format's name is the assertion message, so a failure names the button.
            assertNotNull(name, activity.window.decorView.findViewWithTag<View>(StandInAd.TAG_CREATIVE))
        }
    }

    /**
     * Measures and lays out the decor view at exactly 720×1280 before drawing; the file is named
     * after the format and is overwritten on each run.
     */
    private fun png(activity: Activity, name: String) {
        val view = activity.window.decorView
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/ad-test").mkdirs()
        File("target/ad-test/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
