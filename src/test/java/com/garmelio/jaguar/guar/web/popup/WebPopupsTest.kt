/*
 * Tests the popups shown over CommonWebActivity, which is opened on web/page at the base URL.
 * rewardedAd saves the ad config and clears AdLoader's cache. It then calls loadRewardedAd from
 * the page through the bridge, plays and closes the ad on the gromore path, and checks the calls
 * sent back to the page before returning the answer. The other tests show HomeRetainPopup and
 * LoadingPopup through XPopup and check that they attach, detach and report their callbacks.
 */
package com.garmelio.jaguar.guar.web.popup

import ad.mediation.config.ConfigStore
import app.ad.gromore.loader.AdLoader
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.common.data.config.store.UserConfigStore
import app.web.WebPageTest
import com.android.idiom.hero.R
import com.bytedance.msdk.api.v2.StandInAd
import com.garmelio.jaguar.guar.web.ui.CommonWebActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.lxj.xpopup.XPopup
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J14: the web popups over the web page's activity. */
@RunWith(RobolectricTestRunner::class)
class WebPopupsTest {
    /**
     * The field is set when the test class is created, and JUnit creates the class once per test
     * method, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(
        CommonWebActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CommonWebActivity::class.java)
            .putExtra("open_url", System.getProperty("app.base.url") + "web/page")
    ).setup().get()
    private val decor get() = activity.window.decorView as ViewGroup

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The page asks for a rewarded ad; returns its answer once the ad has played and closed. */
    private fun rewardedAd(request: String, gromore: Boolean): JSONObject {
        // The saved config and the cleared cache mean each call loads its ad afresh.
        ConfigStore.saveAdConfig(WebPageTest.ADS)
        AdLoader.getAdCache().clear()
        UserConfigStore.isTianYuRisk = false
        idle()
        val web = activity.findViewById<BridgeWebView>(R.id.web_view)
        var answer: String? = null
        // The bridge's reply comes back through the callback, which sets answer.
        web.callFromPage("loadRewardedAd", request) { answer = it }
        idle()
        if (gromore) {
            // On the gromore path the video runs its full time, then its close view is clicked.
            idle(StandInAd.VIDEO_MILLIS)
            activity.findViewById<ViewGroup>(android.R.id.content).findViewWithTag<View>(StandInAd.TAG_CLOSE).performClick()
            idle()
        }
        assertNull(decor.findViewById(R.id.pb_loading))
        // Of the calls sent to the page, only receiveDeviceStatus ones are kept, reduced to their
        // key; the reward_ad keys have to be exactly impression then closed, in that order.
        val toPage = web.pageCalls.filter { it.handlerName == "receiveDeviceStatus" }.map { JSONObject(it.data!!).getString("key") }
        assertEquals(listOf("reward_ad_impression", "reward_ad_closed"), toPage.filter { it.startsWith("reward_ad") })
        // answer!! throws if the page's callback never ran.
        return JSONObject(answer!!)
    }

    @Test
    fun j14_rewardedPopupPlaysTheAdAndRewardsThePage() {
        assertEquals("0", rewardedAd("""{"adPosid":"207008","adScene":"web"}""", gromore = true).getString("code"))
    }

    @Test
    fun csjRewardedPopupRewardsThePage() {
        val answer = rewardedAd("""{"adPosid":"207008","adScene":"web","isUseCsjSdkAd":true}""", gromore = false)
        // Joining both fields lets one assertion check the code and the isUseCsjSdkAd flag
        // together.
        assertEquals("0 true", answer.getString("code") + " " + answer.getBoolean("isUseCsjSdkAd"))
    }

    @Test
    fun homeRetainPopupShowsTheCashAndReportsTheChoice() {
        UserConfigStore.hundredRedPacket = "8.8"
        val choices = ArrayList<String>()
        // The same popup is shown twice; the callback records each choice it reports.
        val popup = HomeRetainPopup(activity).apply {
            callback = object : HomeRetainPopup.RetainCallback {
                override fun onStay() { choices += "stay" }
                override fun onQuit() { choices += "quit" }
            }
        }
        XPopup.Builder(activity).asCustom(popup).show()
        assertEquals("8.8", decor.findViewById<TextView>(R.id.tv_coin_count).text.toString())
        decor.findViewById<View>(R.id.tv_stay).performClick()
        // Stay reports "stay" and detaches the popup from the window.
        assertNull(popup.parent)
        XPopup.Builder(activity).asCustom(popup).show()
        // The close button only detaches the popup; choices still holds just "stay".
        decor.findViewById<View>(R.id.img_close).performClick()
        assertEquals(listOf("stay"), choices)
        assertNull(popup.parent)
    }

    @Test
    fun loadingPopupShowsOverTheActivityUntilDismissed() {
        // The popup is added straight onto the activity's decor view, and dismiss removes it from
        // there.
        val popup = XPopup.Builder(activity).dismissOnTouchOutside(false).asCustom(LoadingPopup(activity)).show()
        assertEquals(decor, popup.parent)
        popup.dismiss()
        assertNull(popup.parent)
    }
}
