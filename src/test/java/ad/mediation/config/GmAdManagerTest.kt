package ad.mediation.config

import android.os.Looper
import app.account.remote.AdConfigFetcher
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J7: the App starts the ad SDK and its config gate opens; the server's ad config is fetched into the
 * per-placement store; user info refreshes the segment data.
 */
@RunWith(RobolectricTestRunner::class)
class GmAdManagerTest {
    @Test
    fun j7_appStartsTheAdSdkAndTheAdConfigComesFromTheServer() {
        assertFalse(GMMediationAdSdk.configLoadSuccess())
        GmAdManager.configLoaded.value = null
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(GMMediationAdSdk.configLoadSuccess())
        assertEquals(true, GmAdManager.configLoaded.value)

        var fetched = false
        GlobalScope.launch(Dispatchers.IO) { AdConfigFetcher { fetched = true }() }
        val end = System.currentTimeMillis() + 15000
        while (!fetched && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals("50006", ConfigStore.getPlacementConfig("207008")!!.idList().single().type)

        GmAdManager.refreshUserInfo("tiantian")
        assertEquals("tiantian", GMMediationAdSdk.getUserInfoForSegment().customInfos["gm_gp"])
    }
}
