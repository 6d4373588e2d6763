/*
 * Runs AppApi calls against the StandInServer and checks what each callback receives in three
 * cases: when the server refuses, when the stand.in.offline property cuts the connection, and when
 * the response.cipher property is on. Every call goes through the companion's await. It starts the
 * call and pumps the main looper until the callback has written a value, so each assertion reads
 * an answered result. Both properties are JVM-wide: the tests set them and tearDown clears them.
 * The last test checks how the idioms drawn by StandInServer.idiomChain link to each other, then
 * replays a board layout from those links.
 */
package app.account.remote

import android.os.Looper
import app.core.common.data.config.store.UserConfigStore
import backend.StandInServer
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.ZfbCodeBean
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardReq
import com.garmelio.jaguar.guar.bean.shake.ShakeWithReq
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.random.Random

/** The error paths the server jobs rest on: server error codes, no network, the cipher. */
@RunWith(RobolectricTestRunner::class)
class AppApiErrorPathsTest {

    @After
    fun tearDown() {
        // System properties outlive a test in the same JVM, so without clearing them one test's
        // offline or cipher mode would reach the next.
        System.clearProperty("stand.in.offline")
        System.clearProperty("response.cipher")
    }

    @Test
    fun serverErrorCodesOfWithdrawAndReward() {
        UserConfigStore.wechatOpenId = "wx_err"
        // The order matters: this withdraw comes before any reward and gets 20013, while the
        // identical withdraw at the end follows one claim of 300 and gets 0.
        val poor = await<BaseBean<*>?> { cb -> AppApi.ShakeApi.withdraw(ShakeWithReq("wx_err", 0.3f, "model", 0), cb) }
        assertEquals(20013, poor!!.code)
        val reward = await<BaseBean<*>?> { cb -> AppApi.ShakeApi.claimReward(ShakeRewardReq("wx_err", 300f, "rit", "t1"), cb) }
        assertEquals(0, reward!!.code)
        // This repeats the claim above with the same openId and trans id t1, and the server
        // answers the repeat with 20009.
        val again = await<BaseBean<*>?> { cb -> AppApi.ShakeApi.claimReward(ShakeRewardReq("wx_err", 300f, "rit", "t1"), cb) }
        assertEquals(20009, again!!.code)
        val paid = await<BaseBean<*>?> { cb -> AppApi.ShakeApi.withdraw(ShakeWithReq("wx_err", 0.3f, "model", 0), cb) }
        assertEquals(0, paid!!.code)
    }

    @Test
    fun noNetworkReportsFailureToEveryCaller() {
        System.setProperty("stand.in.offline", "on")
        // Each API reports failure in its own shape: fetchShakeInfo and requestTaskToken give
        // null, fetchAlipaySignData gives false with a null bean, and loginWithAlipayCode gives
        // false.
        assertNull(await<Any?> { cb -> AppApi.ShakeApi.fetchShakeInfo("wx_off", cb) })
        assertEquals(Pair(false, null), await<Pair<Boolean, ZfbCodeBean?>> { cb -> AppApi.fetchAlipaySignData { ok, bean -> cb(ok to bean) } })
        assertEquals(false, await<Boolean> { cb -> AppApi.loginWithAlipayCode("code") { ok, _ -> cb(ok) } })
        assertNull(await<String?> { cb -> AppApi.ShakeApi.requestTaskToken("task", "gold", 10, "0", cb) })
    }

    @Test
    fun cipherRoundTripThroughTheServer() {
        System.setProperty("response.cipher", "on")
        UserConfigStore.wechatOpenId = "wx_cipher"
        val reward = await<BaseBean<*>?> { cb -> AppApi.ShakeApi.claimReward(ShakeRewardReq("wx_cipher", 20f, "rit", "c1"), cb) }
        // A code of 0 together with a non-null detail shows that the reply was read back through
        // the cipher.
        assertEquals(0, reward!!.code)
        assertNotNull(reward.detail)
        assertNotNull(await<String?> { cb -> AppApi.ShakeApi.requestTaskToken("task", "gold", 10, "0", cb) })
        assertEquals(true, await<Boolean> { cb -> AppApi.fetchAlipaySignData { ok, _ -> cb(ok) } })
    }

    /** Each idiom links to the next, and the board, laid out as buildBoard lays it, has no row off the left edge or on another. */
    @Test
    fun idiomChainLinksEachIdiomToTheNextAndLaysOut() {
        val words = listOf("一心一意", "心想事成", "成千上万", "万无一失", "失而复得", "得心应手", "三心二意")
        for (seed in 0 until 10) {
            // Ten seeded draws from the same seven idioms, each asked for a chain of 5 rows.
            val chain = StandInServer.idiomChain(words, 5, Random(seed))
            assertEquals(5, chain.size)
            for (i in 0 until 4) {
                val cur = chain[i]
                val next = chain[i + 1]
                val key = cur.getString("word")
                // The word field holds the shared character: it sits at next_word_idx in this row
                // and at pre_word_idx in the next one. For example, 心想事成 followed by 成千上万 with
                // word 成 gives 3 and 0.
                assertEquals(cur.getString("idiom").indexOf(key), cur.getInt("next_word_idx"))
                assertEquals(next.getString("idiom").indexOf(key), next.getInt("pre_word_idx"))
                // A row may not be entered and left at the same position, or its two neighbours
                // would share one cell.
                assertNotEquals(cur.getInt("pre_word_idx"), cur.getInt("next_word_idx"))
            }
            // The ends of the chain have no neighbour on one side, so -1 marks the missing link.
            assertEquals(-1, chain[0].getInt("pre_word_idx"))
            assertEquals(-1, chain[4].getInt("next_word_idx"))
            val cells = HashSet<Pair<Int, Int>>()
            var x = 0
            var y = 0
            chain.forEachIndexed { i, row ->
                val w = row.getString("idiom")
                // Row 0 has no crossing, so cross 0 places it straight from the cursor. Later rows
                // skip their crossing cell, because the previous row already holds it.
                val cross = if (i == 0) 0 else row.getInt("pre_word_idx")
                for (j in w.indices) if (i == 0 || j != cross) {
                    // Even rows run along x and odd rows along y, each shifted back by cross so
                    // the crossing lands on the cursor. For example, an odd row with cross 2
                    // starts at y - 2.
                    val cell = if (i % 2 == 0) x + j - cross to y else x to y + j - cross
                    // cells.add returns false on a repeat, so this assertion fails both on an
                    // overlap and on any cell left of x = 0.
                    assertTrue("seed $seed row $i", cell.first >= 0 && cells.add(cell))
                }
                // The cursor moves along the row just placed to its next_word_idx, where the next
                // row crosses it. For example, row 0 with next_word_idx 3 moves x from 0 to 3.
                if (i % 2 == 0) x += row.getInt("next_word_idx") - cross else y += row.getInt("next_word_idx") - cross
            }
        }
    }

    companion object {
        /**
         * A private sentinel lets a callback that answers null, false or Unit be told apart from
         * no answer at all.
         */
        private val UNSET = Any()

        /** Starts a call and runs the main looper until its callback has answered. */
        @Suppress("UNCHECKED_CAST")
        fun <T> await(call: ((T) -> Unit) -> Unit): T {
            var result: Any? = UNSET
            // The callback may fire inside call itself; in that case result is already set and the
            // loop below is skipped.
            call { result = it }
            val end = System.currentTimeMillis() + 15000
            while (result === UNSET && System.currentTimeMillis() < end) {
                // Idling runs the posts queued on the main thread, and the sleep gives network
                // threads time to answer. The 15-second deadline ends the wait, and the assertion
                // below then reports it.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            assertTrue("no callback", result !== UNSET)
            return result as T
        }
    }
}
