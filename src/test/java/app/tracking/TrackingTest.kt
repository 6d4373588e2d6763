/*
 * Robolectric tests that check three things: ad events reach the AppLog and MobclickAgent
 * recorders and the ad-show table, key-behaviour stages advance only when the server's condition
 * is met, and the shumeng tracker reports events and returns risk detail. The tests share state
 * through singletons such as KeyBehaviorStore, CsjUserTrackManager and UserConfigStore. Work that
 * finishes asynchronously is awaited with waitFor.
 */
package app.tracking

import app.core.common.data.config.store.UserConfigStore
import app.login.waitFor
import app.storage.KeyBehaviorStore
import cloak.core.feature.db.DatabaseProvider
import cloak.core.feature.track.CsjUserTrackManager
import com.bytedance.applog.AppLog
import com.ixvolin.shiranui.main.BehaviorReporter
import com.ixvolin.shiranui.main.TBAManager
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J19: tracking and attribution. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    @Test
    fun j19_adEvents_reachTbaAndUmeng_andShowsAreKeptForTheKeyBehaviour() {
        // The scene is passed as "about_page|gm_about", but AppLog receives ad_scene "about_page",
        // so only the part before the pipe is reported.
        TbaEventReporter.reportAdResponse("207001", "about_page|gm_about", "gm", "gm_207001", "50002", "rit", "350", 1, "pangle")
        assertEquals("about_page", AppLog.sent.last().getString("ad_scene"))
        assertEquals("ad_response", MobclickAgent.sent.last()["event"])
        TBAManager.trackAdShow("207001", "about_page", "gm", "gm_207001", "50002", "rit", "350", 1, "pangle")
        AdEventReporter.reportAdImpression("207001", "about_page", "gm", "gm_207001", "50002", priceId = "rit", ecpm = "350", platId = 1, adSource = "pangle")
        // The ecpm went in as the string "350" and Umeng receives the float 350f, so the reporter
        // converts it.
        assertEquals(350f, MobclickAgent.sent.last()["ad_pre_ecpm"])
        assertEquals("pangle", AppLog.sent.last { it.getString("event") == "ad_impression" }.getString("ad_network_name"))
        // The ad show is written to the database asynchronously, so this polls until a row with
        // this posId and price 350 appears.
        waitFor { DatabaseProvider.database!!.adShowDao().getAll().any { it.posId == "207001" && it.price == 350f } }
    }

    @Test
    fun j19_stagesMoveOnOnlyWithTheirCondition() {
        // The App's start began the stages; the server's condition asks for one ad show.
        CsjUserTrackManager.h5Reported = false
        // Both flags are set false before the first report, so the run does not depend on what
        // earlier tests left in the singleton.
        CsjUserTrackManager.zfReported = false
        BehaviorReporter.reportKeyBehavior()
        waitFor { KeyBehaviorStore.sendCsjInstall == 2 && KeyBehaviorStore.obtainReportBackCondition.isNotEmpty() }
        // A second report with no ad show yet must leave the stage at 2. The 200 ms sleep gives
        // any asynchronous update time to land before the check.
        BehaviorReporter.reportKeyBehavior()
        Thread.sleep(200)
        assertEquals(2, KeyBehaviorStore.sendCsjInstall)
        // A single ad show meets the condition from the server, so the stage moves from 2 to 4.
        TBAManager.trackAdShow("207001", "about_page", "gm", "gm_207001", "50002", "rit", "350", 1, "pangle")
        waitFor { KeyBehaviorStore.sendCsjInstall == 4 }
    }

    @Test
    fun j19_shumengRiskReportAndDetail() {
        // The device id is set before tracking, and the risk detail is returned for this device.
        UserConfigStore.shumengDid = "did-j19"
        var reported = false
        EventTracker.getInstance().track("sign_in", "登录") { reported = true }
        waitFor { reported }
        var detail: String? = null
        EventTracker.shumengTracker().reportRiskEvent("sign_in", "session-1") { detail = it }
        waitFor { detail != null }
        // A sign-in is kept for the device and is no risk.
        assertEquals("sign_in", JSONObject(detail!!).getString("event_type"))
        assertFalse(JSONObject(detail!!).getBoolean("risk"))
    }
}
