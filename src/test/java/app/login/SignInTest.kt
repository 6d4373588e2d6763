/*
 * Tests WeChat and Alipay sign-in through WechatLogin and AlipayLogin. Both callbacks write the
 * shared result field, true or false. waitFor is also used by tests in other packages and pumps
 * the main looper every 10 ms until a condition holds. The WeChat cases install a com.tencent.mm
 * package, and the full case completes by creating WXEntryActivity from the reply intent. The
 * Alipay cases differ only in the signData they set before logging in.
 */
package app.login

import android.app.Activity
import android.content.pm.PackageInfo
import app.core.common.data.config.store.UserConfigStore
import com.android.idiom.hero.R
import com.android.idiom.hero.wxapi.WXEntryActivity
import com.garmelio.jaguar.guar.base.App
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [done] holds (the server answers on other threads). */
fun waitFor(done: () -> Boolean) {
    // 2000 rounds with a 10 ms sleep each bound the wait to about 20 seconds plus idle time before
    // fail is called.
    repeat(2000) {
        ShadowLooper.idleMainLooper()
        // The check comes after idling, so a condition met by a post that just ran is seen in the
        // same round.
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

/** J15: sign-in with WeChat and Alipay against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Stays null until a callback answers, and waitFor watches for that.
     */
    private var result: Boolean? = null
    private val wechatCallback = object : WechatLogin.WechatLoginCallback {
        override fun onSuccess() { result = true }
        override fun onFailed() { result = false }
    }
    private val alipayCallback = object : AlipayLogin.LoginCallback {
        override fun onSuccess() { result = true }
        override fun onFailed() { result = false }
    }

    /**
     * Registers a package named com.tencent.mm in Robolectric's package manager before each WeChat
     * login.
     */
    private fun installWeChat() =
        shadowOf(App.context.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })

    @Test
    fun j15_wechatSignIn_throughWXEntry_storesTheOpenId() {
        installWeChat()
        WechatLogin.instance.login(wechatCallback)
        // WeChat answers a sign-in request through the app's WXEntry activity.
        val appId = App.context.getString(R.string.wechat_app_id)
        // Sends a SendAuth request through the WeChat API. The answer is the next started
        // activity, which is checked to be WXEntryActivity and then created with that intent so it
        // handles the reply.
        WXAPIFactory.createWXAPI(App.context, appId, true).apply { registerApp(appId) }.sendReq(SendAuth.Req())
        val answer = shadowOf(App.instance).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, answer.component!!.className)
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).create()
        waitFor { result != null }
        assertEquals(true, result)
        assertTrue(UserConfigStore.wechatOpenId!!.isNotEmpty())
        assertTrue(WechatLogin.instance.hasStoredLogin())
    }

    @Test
    fun aWeChatCodeOfZero_failsWithoutSigningIn() {
        installWeChat()
        WechatLogin.instance.login(wechatCallback)
        // A code of "0" is passed in directly, and result is read without any waiting, so the
        // failure must be reported synchronously.
        WechatLogin.instance.onWechatLoginCallback("0")
        assertEquals(false, result)
        assertFalse(WechatLogin.instance.hasStoredLogin())
    }

    @Test
    fun j15_alipaySignIn_storesTheAlipayUser() {
        AlipayLogin.signData = ""
        AlipayLogin(alipayCallback).login(Robolectric.buildActivity(Activity::class.java).setup().get())
        waitFor { result != null }
        assertEquals(true, result)
        assertTrue(AlipayLogin.isLoggedIn())
    }

    @Test
    fun anAlipayAuthThatFails_callsBackFailed() {
        // Sign data that Alipay refuses: the auth fails and no login is made.
        AlipayLogin.signData = " "
        AlipayLogin(alipayCallback).login(Robolectric.buildActivity(Activity::class.java).setup().get())
        waitFor { result != null }
        assertEquals(false, result)
        assertFalse(AlipayLogin.isLoggedIn())
    }
}
