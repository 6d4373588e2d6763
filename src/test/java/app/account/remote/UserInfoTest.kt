/*
 * Checks fetchUserInfo end to end. An unknown openId gives code -1 and no refresh event. A second
 * user is then signed in by WeChat code and given ten rewards, an extra-info fetch and a risk
 * report. For that user fetchUserInfo gives code 0, stores the cash text and risk flag in
 * UserConfigStore, and posts refresh_user_info. The test registers itself on the default EventBus
 * to collect event keys.
 */
package app.account.remote

import app.account.remote.AppApiErrorPathsTest.Companion.await
import app.core.common.data.config.store.UserConfigStore
import app.event.AppEvent
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J16 user info and coins: fetchUserInfo stores the cash text and the risk flag and posts the refresh event. */
@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    /**
     * This is a copy-on-write list because a subscriber with no thread mode runs on the posting
     * thread, which may not be the test thread reading the list.
     */
    private val events = java.util.concurrent.CopyOnWriteArrayList<String>()

    @Subscribe
    fun onEvent(event: AppEvent) {
        events.add(event.key)
    }

    /**
     * fetchUserInfo runs in a GlobalScope coroutine on the IO dispatcher, while await pumps the
     * main looper until the code comes back.
     */
    private fun fetch() = await<Int> { cb -> GlobalScope.launch(Dispatchers.IO) { fetchUserInfo { code, _ -> cb(code) } } }

    @Test
    fun j16_userInfoStoresCashAndRiskFlagAndPostsRefresh() {
        EventBus.getDefault().register(this)
        UserConfigStore.wechatOpenId = "wx_nobody"
        assertEquals(-1, fetch())
        assertFalse(events.contains("refresh_user_info"))

        val user = await<UserInfoBean?> { cb -> AppApi.loginWithWechatCode("j16") { _, u -> cb(u) } }!!
        UserConfigStore.wechatOpenId = user.wechat_openid
        // Ten rewards of 5, each with its own trans id from j16-1 to j16-10; the later assertion
        // expects the cash text 0.3.
        for (i in 1..10) await<Any?> { cb -> AppApi.ShakeApi.claimReward(ShakeRewardReq(user.wechat_openid!!, 5f, "rit", "j16-$i"), cb) }
        assertEquals(0, await<Int?> { cb -> AppApi.ShakeApi.fetchExtraInfo(user.wechat_openid!!) { cb(it?.code) } })
        AppApi.reportRisk("device-j16", "emulator")
        // Polls until the risk detail for device-j16 contains true, so the report has landed
        // before fetchUserInfo reads it.
        while (!await<String> { cb -> AppApi.fetchRiskDetail("device-j16", "", "s") { cb(it) } }.contains("true")) Thread.sleep(20)

        assertEquals(0, fetch())
        // The callback comes first; the risk flag and the refresh event follow it.
        val end = System.currentTimeMillis() + 10000
        while (!events.contains("refresh_user_info") && System.currentTimeMillis() < end) Thread.sleep(5)
        assertTrue(events.contains("refresh_user_info"))
        assertEquals("0.3", UserConfigStore.userCashStr)
        assertTrue(UserConfigStore.isTianYuRisk)
        EventBus.getDefault().unregister(this)
    }
}
