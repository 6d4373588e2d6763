/*
 * Drives the shake screens end to end inside FragmentContainerActivity, opened with the key
 * red_shake or csj_venue, against the app's server calls, its rewarded-ad flow and its dialogs.
 * setUp adds an accelerometer, installs a WeChat package and waits for AdConfigFetcher to deliver
 * the ad config. signOut clears the stored openId after each test. The helpers advance the main
 * looper in 100 ms steps (idle), poll until a dialog or value appears (waitFor) and send one jolt
 * to the accelerometer listeners (shake). The tests cover rewards, withdraws and sign-in, dialogs
 * closed early, server refusals, a skipped ad, and the reward SDK's task tab.
 */
package app.shake

import android.content.Intent
import android.content.pm.PackageInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.alvenix.reward.RewardBridge
import app.alvenix.reward.RewardManager
import app.core.common.data.config.store.UserConfigStore
import app.game.client.core.dialog.shake.NoTimesDialog
import app.game.client.core.dialog.shake.ShakeRedDialog
import app.shake.ui.ShakeFragment
import app.shake.ui.WxAppRegisterReceiver
import app.shake.withdraw.dialog.SandRewardDialog
import app.shake.withdraw.dialog.ShakeRedResultDialog
import app.shake.withdraw.dialog.ShakeWithdrawCoinDialog
import app.shake.withdraw.dialog.ShakeWithdrawDialog
import app.shake.withdraw.dialog.ShakeWithdrawSuccessDialog
import com.android.idiom.hero.R
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardReq
import com.garmelio.jaguar.guar.web.ui.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import com.garmelio.jaguar.guar.ui.activity.accountSetting.toastText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.account.remote.AdConfigFetcher
import app.account.remote.AppApi
import app.account.remote.CsjTokenCallback
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import java.time.Duration

/** J11 (shake for a red packet), J12 (withdraw), J17 (task tab and reward SDK), and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class ShakeJobsTest {
    /**
     * Getters, so each use reads the application of the current test environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val sensors get() = app.getSystemService(SensorManager::class.java)

    @Before
    fun setUp() {
        // Registers an accelerometer so getDefaultSensor finds one, both for the screen and for
        // shake().
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        var fetched = false
        // Fetches the ad config on the IO dispatcher and waits for its completion callback before
        // any test opens a screen.
        GlobalScope.launch(Dispatchers.IO) { AdConfigFetcher { fetched = true }() }
        waitFor("ad config") { fetched.takeIf { it } }
    }

    /** The stores outlive a test (their MMKV is kept), so the next test's app must not start signed in. */
    @After
    fun signOut() {
        UserConfigStore.instance.wechatOpenId = null
    }

    private fun idle() {
        // Advances the main looper's clock by 100 ms, then sleeps 20 ms of wall time so server
        // threads can answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    private fun <T : Any> waitFor(what: String, find: () -> T?): T {
        // The return inside the lambda leaves waitFor with the first non-null value. The 500
        // rounds give at least 50 seconds of looper time and 10 seconds of wall time.
        repeat(500) { find()?.let { return it }; idle() }
        throw AssertionError("never shown: $what")
    }

    /**
     * setup() drives the activity through create, start and resume, so the fragment chosen by key
     * is attached when this returns.
     */
    private fun open(key: String): AppCompatActivity = Robolectric.buildActivity(FragmentContainerActivity::class.java,
        Intent(app, FragmentContainerActivity::class.java).putExtra("key", key)).setup().get()

    private inline fun <reified T : DialogFragment> AppCompatActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null && it.isAdded }

    /**
     * single() throws if the activity holds no ShakeFragment or more than one.
     */
    private fun AppCompatActivity.fragment() = supportFragmentManager.fragments.filterIsInstance<ShakeFragment>().single()

    /**
     * Counts jolts across a test so that shake() can alternate the sign.
     */
    private var shakes = 0

    /** One jolt of the accelerometer, past the sensor's one-second lock-out (wall time) after the last: the last jolt's reading, which a new listener starts from, then the new one. */
    private fun AppCompatActivity.shake() {
        // Eleven rounds of an idle (at least 20 ms) plus 80 ms add up to more than one second of
        // wall time.
        repeat(11) { idle(); Thread.sleep(80) }
        // The alternating sign makes each pair start at the last reading of the pair before: the
        // first shake sends -30 then 30, the second 30 then -30.
        val z = if (shakes++ % 2 == 0) 30f else -30f
        listOf(-z, z).forEach { shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(floatArrayOf(0f, 0f, it)).setTimestamp(1).build()) }
    }

    /** Shake, open the red packet with the rewarded ad, watch it (or not) and close it. */
    private fun AppCompatActivity.shakeAndWatch(watch: Boolean = true) {
        shake()
        // Waits for the red packet dialog, then taps its open button, which leads to the rewarded
        // ad.
        waitFor("red packet") { shown<ShakeRedDialog>() }.requireView().findViewById<View>(R.id.tv_shake_red_open).performClick()
        // The rewarded ad's close view is found by its gm_close tag in the window's decor view.
        val close = waitFor("rewarded ad") { window.decorView.findViewWithTag<View>("gm_close") }
        // Sixteen seconds of looper time let the video run to its end; with watch false the ad is
        // closed at once.
        if (watch) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        close.performClick()
    }

    @Test
    fun j11_shakeRunsToTheRewardResult() {
        UserConfigStore.instance.wechatOpenId = "wx_j11"
        val activity = open("red_shake")
        // The key red_shake must put a ShakeFragment in the container.
        assertEquals(ShakeFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.fl_fragment_container)!!.javaClass)
        activity.shakeAndWatch()
        val result = waitFor("result") { activity.shown<ShakeRedResultDialog>() }
        val amount = result.requireView().findViewById<TextView>(R.id.tv_reward_num).text.toString()
        // The amount must parse as a positive number and must match the event_coin text on the
        // screen.
        assertTrue(amount.toFloat() > 0)
        assertEquals("获得现金币", result.requireView().findViewById<TextView>(R.id.tv_tile).text.toString())
        assertEquals(amount, activity.findViewById<TextView>(R.id.event_coin).text.toString())
        assertEquals("(30分钟后过期)", activity.fragment().presenter.formatExpiry(1800))
        // The result dialog frees the gate: the next shake opens a new red packet.
        result.requireView().findViewById<View>(R.id.btn_red_gain).performClick()
        idle()
        activity.shake()
        waitFor("second red packet") { activity.shown<ShakeRedDialog>()?.takeIf { it.isResumed } }
    }

    @Test
    fun j12_withdrawAsksForSignInThenSucceeds() {
        UserConfigStore.instance.wechatOpenId = "wx_j12_before"
        val activity = open("red_shake")
        // Signed out meanwhile: the withdraw tap asks WeChat for sign-in, whose answer (an auth code
        // for the app's WeChat callback) signs the user in on the server.
        UserConfigStore.instance.wechatOpenId = null
        activity.findViewById<View>(R.id.csl_shake_coin).performClick()
        val auth = waitFor("WeChat sign-in") { shadowOf(app).nextStartedActivity }
        // Whatever activity the sign-in tap started is loaded by class name from its intent and
        // set up with that intent.
        Robolectric.buildActivity(Class.forName(auth.component!!.className).asSubclass(android.app.Activity::class.java), auth).setup()
        val openId = waitFor("open id") { UserConfigStore.instance.wechatOpenId?.takeIf { it.isNotEmpty() } }
        // Enough coins for the first day's rule: one reward of 3000 coins.
        activity.fragment().presenter.claimReward(ShakeRewardReq(openId, 300f, "rit", "j12"))
        // The result dialog is closed with its gain button before the coin tap opens the withdraw
        // rules.
        waitFor("reward") { activity.shown<ShakeRedResultDialog>() }.requireView().findViewById<View>(R.id.btn_red_gain).performClick()
        idle()
        activity.findViewById<View>(R.id.csl_shake_coin).performClick()
        // Waits until the rules list has laid out at least one row.
        val rules = waitFor("rules") { activity.shown<ShakeWithdrawCoinDialog>()?.requireView()?.findViewById<RecyclerView>(R.id.rvCoin)?.takeIf { it.childCount > 0 } }
        val rows = (0 until rules.childCount).map { rules.getChildAt(it) }
        assertEquals(4, rows.size)
        // The rows must stack with no gap, each top equal to the bottom of the row above. Every
        // rule name must have a width and fit on one line.
        assertTrue(rows.zipWithNext().all { (a, b) -> b.top == a.bottom })
        assertTrue(rows.all { it.findViewById<TextView>(R.id.tv_item_shake_withdraw_rule_name).run { width > 0 && lineCount == 1 } })
        // The first rule is chosen, and the success dialog later shows 0.3 for it.
        rules.getChildAt(0).performClick()
        waitFor("confirm") { activity.shown<ShakeWithdrawDialog>() }.requireView().findViewById<View>(R.id.tv_shake_wechat_action).performClick()
        val success = waitFor("success") { activity.shown<ShakeWithdrawSuccessDialog>() }
        assertEquals("0.3", success.requireView().findViewById<TextView>(R.id.tv_shake_wechat_price).text.toString())
    }

    @Test
    fun j12_rulesDialogClosedBeforeTheRulesArrive() {
        UserConfigStore.instance.wechatOpenId = "wx_j12_close"
        val activity = open("red_shake")
        // showNow adds the dialog synchronously, so requireView works at once and the dialog can
        // be closed before its rules arrive.
        val rules = ShakeWithdrawCoinDialog.newInstance(0f).apply { showNow(activity.supportFragmentManager, "rules") }
        rules.requireView().findViewById<View>(R.id.iv_shake_withdraw_close).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // Thirty rounds give about 3 seconds of looper time and 0.6 seconds of wall time for a
        // late answer to land; no toast may appear.
        repeat(30) { idle() }
        assertNull(toastText())
    }

    @Test
    fun j12_signInTapsAndCashCountdownEndWithTheScreen() {
        val activity = open("red_shake")
        // Waits for the shake info to fill event_day_time, so the screen has loaded before the
        // taps.
        waitFor("shake info") { activity.findViewById<TextView>(R.id.event_day_time).text.takeIf { it.isNotEmpty() } }
        // signOut cleared the openId, so both taps come from a signed-out user, yet only one
        // WxAppRegisterReceiver may be registered.
        repeat(2) { activity.findViewById<View>(R.id.csl_shake_coin).performClick() }
        val receivers = { shadowOf(app).registeredReceivers.count { it.broadcastReceiver is WxAppRegisterReceiver } }
        assertEquals(1, receivers())
        activity.findViewById<View>(R.id.csl_shake_cash).performClick()
        val countdown = waitFor("cash dialog") { activity.shown<SandRewardDialog>()?.countdownJob }
        // recreate destroys this activity instance. The receiver count falling to 0 and the
        // countdown job ending show that both are tied to the screen's life.
        activity.recreate()
        idle()
        assertEquals(0, receivers())
        assertTrue(!countdown.isActive)
    }

    @Test
    fun serverRefusals() {
        UserConfigStore.instance.wechatOpenId = "wx_refusals"
        val activity = open("red_shake")
        val fragment = activity.fragment()
        // A withdraw refused with 20013 (not enough coins here): the review notice, no success.
        fragment.presenter.withdraw(0.3f, 0)
        assertEquals("提现审核中，请耐心等待", waitFor("refusal") { toastText()?.toString() })
        assertNull(activity.shown<ShakeWithdrawSuccessDialog>())
        // No chance left on a reward already claimed (20009): the no-chance dialog.
        repeat(2) { fragment.presenter.claimReward(ShakeRewardReq("wx_refusals", 1f, "rit", "trans")) }
        // Polled, not asserted at once, because the refusal is answered from a network thread.
        waitFor("no chance") { activity.shown<NoTimesDialog>() }
        // A bonus the server refuses leaves the gate open: the next shake opens a red packet.
        activity.shown<ShakeRedResultDialog>()?.dismiss()
        activity.findViewById<View>(R.id.shake_progress_full).performClick()
        idle()
        activity.shake()
        waitFor("red packet after a refused bonus") { activity.shown<ShakeRedDialog>() }
    }

    @Test
    fun rewardedAdClosedBeforeItsReward() {
        UserConfigStore.instance.wechatOpenId = "wx_skipper"
        val activity = open("red_shake")
        activity.shakeAndWatch(watch = false)
        assertEquals("很遗憾，未观看完整视频，无法获取奖励", waitFor("notice") { toastText()?.toString() })
        assertNull(activity.shown<ShakeRedResultDialog>())
        // The gate is open again: the next shake opens a new red packet.
        idle()
        activity.shake()
        waitFor("red packet after a skipped ad") { activity.shown<ShakeRedDialog>() }
    }

    @Test
    fun j17_taskTabAndCustomTaskReward() {
        // Returns as soon as initState holds a value, that is, once the reward SDK has answered
        // its init.
        waitFor("reward SDK") { RewardManager.instance.initState.value }
        val activity = open("csj_venue")
        // The task tab is the first child fragment of the container's fragment.
        assertNotNull(waitFor("task tab") { activity.supportFragmentManager.findFragmentById(R.id.fl_fragment_container)?.childFragmentManager?.fragments?.firstOrNull() })
        assertTrue(RewardManager.instance.initialized)
        var rewarded: Pair<Int, Boolean>? = null
        RewardBridge.addCustomTaskReward("custom_task_j17", 5, false, object : RewardBridge.CustomTaskCallback {
            override fun onSuccess(amount: Int, isRmb: Boolean) { rewarded = amount to isRmb }
            override fun onFailed(errCode: Int, errMsg: String) { throw AssertionError(errMsg) }
        })
        // The callback must receive the amount 5 and isRmb false, as they were asked for.
        assertEquals(5 to false, waitFor("custom task reward") { rewarded })

        // With no token from the server the task ends with a failure.
        System.setProperty("stand.in.offline", "on")
        var failed: Int? = null
        RewardBridge.addCustomTaskReward("custom_task_j17b", 5, false, object : RewardBridge.CustomTaskCallback {
            override fun onSuccess(amount: Int, isRmb: Boolean) { throw AssertionError("rewarded") }
            override fun onFailed(errCode: Int, errMsg: String) { failed = errCode }
        })
        // stand.in.offline is JVM-wide, so it is cleared in finally even when the wait fails.
        try { assertEquals(-1, waitFor("token failure") { failed }) } finally { System.clearProperty("stand.in.offline") }
    }

    @Test
    fun j17_tokenReplyThatIsNoJsonGivesNull() {
        // An error page in place of the token reply (issue 20, find 28).
        var token: String? = "unset"
        // onResponse is called directly with a successful response whose body is HTML, not JSON;
        // the callback must then give null.
        CsjTokenCallback { token = it }.onResponse(AppApi.api.getCsjToken(AppApi.buildCommonBody()),
            Response.success("<html>502 Bad Gateway</html>".toResponseBody()))
        assertNull(token)
    }

    @Test
    fun taskTabOpenedBeforeTheRewardSdkIsReady() {
        // A fresh start whose SDK init answer is still queued on the main loop: the task tab page stays empty.
        RewardManager.instance.initState.value = null
        RewardManager.instance.init(app)
        assertNull(open("csj_venue").supportFragmentManager.findFragmentById(R.id.fl_fragment_container))
        waitFor("reward SDK") { RewardManager.instance.initState.value }
        // Once the SDK has answered, a second open does fill the container.
        assertNotNull(open("csj_venue").supportFragmentManager.findFragmentById(R.id.fl_fragment_container))
    }
}
