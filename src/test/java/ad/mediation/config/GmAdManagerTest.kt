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

/** J7: the App starts the ad SDK, its config gate opens, and user info refreshes the segment data. */
@RunWith(RobolectricTestRunner::class)
class GmAdManagerTest {
    @Test
    fun j7_appStartsTheAdSdkAndTheConfigGateOpens() {
        assertFalse(GMMediationAdSdk.configLoadSuccess())
        GmAdManager.configLoaded.value = null
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(GMMediationAdSdk.configLoadSuccess())
        assertEquals(true, GmAdManager.configLoaded.value)

        GmAdManager.refreshUserInfo("tiantian")
        assertEquals("tiantian", GMMediationAdSdk.getUserInfoForSegment().customInfos["gm_gp"])
    }
}
