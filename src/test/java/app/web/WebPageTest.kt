/*
 * Robolectric tests that open CommonWebActivity on a page under the app.base.url system property
 * and drive its BridgeWebView from the page side. The web view's callFromPage stands for a call
 * from the page to the app, and pageCalls records each call from the app to the page. The helpers
 * run in a fixed order: open builds the activity and captures the web view; loaded fires
 * page-finished and answers receiveUserInfo; page sends a handler call and idles the main looper
 * until the app answers. toPage picks out the receiveDeviceStatus pushes for one key.
 */
package app.web

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import ad.mediation.config.ConfigStore
import app.ad.gromore.loader.AdLoader
import com.bytedance.msdk.api.v2.StandInAd
import app.core.common.data.config.store.UserConfigStore
import app.event.AppEvent
import app.web.data.WebStorage
import app.alvenix.reward.RewardManager
import com.android.idiom.hero.R
import com.android.idiom.hero.ui.activity.AboutActivity
import com.garmelio.jaguar.guar.ui.activity.accountSetting.toastText
import com.garmelio.jaguar.guar.web.ui.CommonWebActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** J13: CommonWebActivity, started by its intent on the server stand-in's page, and the page's bridge. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    companion object {
        /** A native, an interstitial and a rewarded placement, as the server's ad config gives them. */
        const val ADS = """[{"adPlacement":"207004","expiredTime":30,"priority":1,"adSource":"gm","id":"gm_207004","type":"50003"},
            {"adPlacement":"207005","expiredTime":30,"priority":1,"adSource":"gm","id":"gm_207005","type":"50004"},
            {"adPlacement":"207008","expiredTime":30,"priority":1,"adSource":"gm","id":"gm_207008","type":"50006"}]"""
    }
    private val url = System.getProperty("app.base.url") + "web/page"
    /**
     * Both lateinit fields are set by open, so any helper used before open throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<CommonWebActivity>
    private lateinit var web: BridgeWebView

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): CommonWebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebActivity::class.java)
        // setup drives create, start and resume; the idle that follows lets posted work, such as
        // the first load, run before the view is looked up.
        controller = Robolectric.buildActivity(CommonWebActivity::class.java, intent.putExtra("open_url", url)).setup()
        idle()
        web = controller.get().findViewById(R.id.web_view)
        return controller.get()
    }

    /** The page has loaded and answers receiveUserInfo with [answer]. */
    private fun loaded(answer: String = "1") {
        // Calling onPageFinished directly runs the app's page-finished path, which sends
        // receiveUserInfo to the page. The next line answers the last such call: "1" is accepted,
        // and "0" leads to the error view (see userInfoNotAcceptedShowsTheErrorView).
        web.webViewClient.onPageFinished(web, url)
        web.pageCalls.last { it.handlerName == "receiveUserInfo" }.callback!!.onCallBack(answer)
        idle()
    }

    /** The page calls [handler] with [data]; returns the app's answer, null when none came ([wait]: within 15 s). */
    private fun page(handler: String, data: String? = null, wait: Boolean = false): String? {
        var answer: String? = null
        web.callFromPage(handler, data) { answer = it }
        // Without wait the deadline is now, so the do-while idles exactly once. With wait it keeps
        // looping for up to 15000 ms.
        val end = System.currentTimeMillis() + if (wait) 15000 else 0
        // Thread.sleep returns Unit, so the last comparison is always true and only adds a 20 ms
        // pause. It runs only when the earlier conditions still hold, so no pause follows once an
        // answer has come.
        do idle() while (answer == null && System.currentTimeMillis() < end && Unit == Thread.sleep(20))
        return answer
    }

    private fun toPage(key: String) =
        web.pageCalls.filter { it.handlerName == "receiveDeviceStatus" && JSONObject(it.data!!).getString("key") == key }

    /**
     * The web view's parent has two base children, so 1 means a loading or error overlay is on top
     * and 0 means none.
     */
    private val overlays get() = (web.parent as ViewGroup).childCount - 2

    @Test
    fun j13_pageLoadsAndGetsTheUser() {
        open()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Right after open the loading overlay is shown; it goes away only once loaded has run.
        assertEquals(1, overlays)
        loaded()
        assertEquals(0, overlays)
        val user = JSONObject(web.pageCalls.single { it.handlerName == "receiveUserInfo" }.data!!)
        assertEquals(web.context.packageName, user.getString("pkg"))
        // After loading, the app pushes page_ground to the page with is_page_in_background
        // "false".
        assertEquals("false", JSONObject(toPage("page_ground").last().data!!).getJSONObject("content").getString("is_page_in_background"))
    }

    @Test
    fun loadingOverlayShowsOnARecreatedView() {
        val fm = open().supportFragmentManager
        val fragment = fm.findFragmentById(android.R.id.content)!!
        // Detaching and then attaching the fragment recreates its view. The web view is looked up
        // again from the new view, and the loading overlay must show on it too.
        fm.beginTransaction().detach(fragment).commitNow()
        fm.beginTransaction().attach(fragment).commitNow()
        idle()
        web = fragment.requireView().findViewById(R.id.web_view)
        assertEquals(1, overlays)
    }

    @Test
    fun deviceStatusLogsAndGround() {
        open(); loaded()
        // The unknown key "nope" is dropped from the answer; the known keys come back in the order
        // they were asked for.
        val status = JSONArray(page("queryDeviceStatus", """["battery","network","calendar_permission_state","nope"]"""))
        assertEquals(listOf("battery", "network", "calendar_permission_state"), (0 until status.length()).map { status.getJSONObject(it).getString("key") })
        assertEquals("unknown", status.getJSONObject(2).getJSONObject("content").getString("state"))
        // showToast sends no answer, so page returns null after its single idle.
        assertNull(page("showToast", "已领取"))
        assertEquals("已领取", toastText())
        assertNull(page("logWebEvent", """{"event_name":"web_show","event_param":{"from":"test"}}"""))
        assertNull(page("webLog", "x"))
        assertEquals("false", JSONArray(page("queryDeviceStatus", """["app_ground"]""")).getJSONObject(0).getJSONObject("content").getString("is_app_in_background"))
        // Pausing pushes page_ground with "true"; stopping then pushes app_ground with "true".
        controller.pause()
        assertEquals("true", JSONObject(toPage("page_ground").last().data!!).getJSONObject("content").getString("is_page_in_background"))
        controller.stop()
        assertEquals("true", JSONObject(toPage("app_ground").last().data!!).getJSONObject("content").getString("is_app_in_background"))
    }

    @Test
    fun signIn() {
        open(); loaded()
        UserConfigStore.wechatOpenId = null
        // With no WeChat open id stored, wechatLogin answers with code "-1".
        assertEquals("-1", JSONObject(page("wechatLogin")!!).getString("code"))
        UserConfigStore.wechatOpenId = "wx-open-1"
        assertEquals("wx-open-1", JSONObject(page("wechatLogin")!!).getString("wechatOpenId"))
        UserConfigStore.zfbUserId = "zfb-1"
        assertEquals("zfb-1", JSONObject(page("alipayLogin")!!).getString("zfbUserId"))
        // Each of these EventBus keys is forwarded to the page as its own handler call. Only the
        // login one carries data, the stored open id; the other two carry an empty string.
        for (key in listOf("web_wechat_login_suc", "web_open_withdrawal_page", "web_flush_icon")) EventBus.getDefault().post(AppEvent(key))
        idle()
        assertEquals(listOf("onWechatLoginSuc wx-open-1", "openWithdrawalPage ", "flushCoin "), web.pageCalls.takeLast(3).map { it.handlerName + " " + it.data })
    }

    @Test
    fun adsInThePage() {
        val activity = open(); loaded()
        // The ad config is saved and the risk flag cleared before any ad call, so the placements
        // below can be found.
        ConfigStore.saveAdConfig(ADS)
        UserConfigStore.isTianYuRisk = false
        // An empty adPosid is rejected at once with code "-1" and a message.
        assertEquals("-1 posid为空", JSONObject(page("loadRewardedAd", """{"adPosid":"","adScene":"web"}""")!!).run { getString("code") + " " + getString("msg") })
        var answer: String? = null
        // callFromPage is used directly because the interstitial's answer "1" comes only after its
        // close view is clicked.
        web.callFromPage("loadInterstitialAd", """{"adPosid":"207005","adScene":"web"}""") { answer = it }
        idle()
        activity.findViewById<ViewGroup>(android.R.id.content).findViewWithTag<View>(StandInAd.TAG_CLOSE).performClick()
        idle()
        assertEquals("1", answer)
        val slot = activity.findViewById<ViewGroup>(R.id.native_ad_container)
        // With isShow "1" the native ad fills native_ad_container and makes it visible; with "0"
        // the container is hidden.
        page("loadNativeAd", """{"adPosid":"207004","adScene":"web","isShow":"1"}""")
        idle()
        assertEquals(View.VISIBLE, slot.visibility)
        assertTrue(slot.childCount > 0)
        page("loadNativeAd", """{"adPosid":"207004","adScene":"web","isShow":"0"}""")
        assertEquals(View.GONE, slot.visibility)
        // preLoadAd only caches the rewarded placement, which AdLoader then reports as cached.
        page("preLoadAd", """{"adPosid":"207008","adScene":"web"}""")
        assertTrue(AdLoader.hasCachedAd("207008"))
    }

    @Test
    fun coinsAndSync() {
        val activity = open(); loaded()
        // flushCoin sends no answer. It stores the coin count and cash in WebStorage and also
        // saves the cash as a string in hundredRedPacket.
        assertNull(page("flushCoin", """{"coin_count":12,"cash":1.5}"""))
        assertEquals(12, WebStorage.coinCount)
        assertEquals(1.5, WebStorage.cashNumber, 0.0)
        assertEquals("1.5", UserConfigStore.hundredRedPacket)
        // syncWebInfo with key flush_coin updates the coins the same way.
        page("syncWebInfo", """{"key":"flush_coin","content":{"coin_count":30,"cash":2.0}}""")
        assertEquals(30, WebStorage.coinCount)
        // The answer comes asynchronously, so wait is set. is_succ is true exactly when the stored
        // result code is 0.
        val coin = JSONObject(page("addCoinToCsjSdk", wait = true)!!)
        assertEquals(WebStorage.csjAddCoinResultCode == 0, coin.getBoolean("is_succ"))
        assertEquals(WebStorage.csjAddCoinResultCode, coin.getInt("code"))
        // Key quit_app finishes the activity.
        page("syncWebInfo", """{"key":"quit_app"}""")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun localPages() {
        val activity = open(); loaded()
        var answer: String? = null
        // With isNative "1" the target opens AboutActivity. The answer arrives only when the web
        // activity resumes, and it reports the key with a complete_count of 1.
        web.callFromPage("openLocalPage", """{"target":"page_about_app","isNative":"1"}""") { answer = it }
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        RewardManager.instance.cpmLiveData.value = mapOf("cpm" to 5)
        controller.pause().resume()
        assertEquals("page_about_app 1", JSONObject(answer!!).run { getString("key") + " " + getInt("complete_count") })
        // With isNative "0" the target is treated as a URL: a new activity is started with it as
        // open_url, and the answer on resume has key "url".
        web.callFromPage("openLocalPage", """{"target":"$url?p=2","isNative":"0"}""") { answer = it }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("$url?p=2", next.getStringExtra("open_url"))
        controller.pause().resume()
        assertEquals("url", JSONObject(answer!!).getString("key"))
    }

    @Test
    fun riskEventsAreAnswered() {
        open(); loaded()
        assertNotNull(page("sendShumengLiveRiskEvent", """{"eventCode":"login","optMsg":"web"}""", wait = true))
        // An empty eventCode is answered at once with "{}", while a non-empty one needs the 15 s
        // wait.
        assertEquals("{}", page("sendShumengLiveRiskEvent", """{"eventCode":"","optMsg":"web"}"""))
    }

    @Test
    fun offlineShowsTheErrorViewAndLoadsNothing() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the page is never loaded: no URL reaches the web view, the error
        // view with tv_flush is shown and tv_quite is hidden.
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = open()
        assertNull(shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_quite).visibility)
        assertNotNull(activity.findViewById(R.id.tv_flush))
    }

    @Test
    fun userInfoNotAcceptedShowsTheErrorView() {
        val activity = open()
        loaded("0")
        assertEquals(1, overlays)
        assertNotNull(activity.findViewById(R.id.tv_flush))
    }
}
