package app.login

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [done] holds (the server answers on other threads). */
fun waitFor(done: () -> Boolean) {
    repeat(400) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

/** J15: sign-in with WeChat and Alipay against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private var result: Boolean? = null
    private val alipayCallback = object : AlipayLogin.LoginCallback {
        override fun onSuccess() { result = true }
        override fun onFailed() { result = false }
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
