package ad.mediation.config

import android.os.Looper
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J7: the App starts the ad SDK and its config gate opens; the App's start fetches the server's ad config into the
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

        // The App's start fetched the server's ad config (207007 is a placement only the server names).
        val end = System.currentTimeMillis() + 15000
        while (ConfigStore.getPlacementConfig("207007") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals("50009", ConfigStore.getPlacementConfig("207007")!!.idList().single().type)

        GmAdManager.refreshUserInfo("tiantian")
        assertEquals("tiantian", GMMediationAdSdk.getUserInfoForSegment().customInfos["gm_gp"])
    }
}
