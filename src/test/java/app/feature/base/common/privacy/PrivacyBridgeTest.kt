/*
 * Walks the PrivacySdkManager singleton through the steps the App sets up. It checks the oaid
 * stored in UserInfoStore, the analytics start returning AppLog's device id with the growth_id
 * string, and a simulated network location stored as the current one. It also checks a remote
 * config value, an event logged to AppLog and a channel report posted on trackLiveData. Answers
 * arrive on other threads, so each step polls with waitFor, which idles the main looper between
 * checks.
 */
package app.feature.base.common.privacy

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.LiveData
import app.core.common.data.config.RemoteConfigManager
import app.login.waitFor
import app.storage.UserInfoStore
import com.android.idiom.hero.R
import com.bytedance.applog.AppLog
import com.garmelio.jaguar.guar.base.App
import com.umeng.cconfig.UMRemoteConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J20: the privacy SDK bridge App starts. */
@RunWith(RobolectricTestRunner::class)
class PrivacyBridgeTest {

    @Test
    fun j20_appStartsTheBridge_idsLocationConfigEventsAndChannel() {
        val bridge = PrivacySdkManager.instance
        // The oaid, asked for by the App's start; then the analytics start and its device id.
        waitFor { UserInfoStore.getDeviceOaid().isNotEmpty() }
        var ids: Pair<String, String>? = null
        // The callback may run on another thread, so ids is only read after waitFor has seen it
        // set.
        bridge.initAnalytics { did, appId -> ids = did to appId }
        waitFor { ids != null }
        assertEquals(AppLog.getDid() to App.context.getString(R.string.growth_id), ids)

        shadowOf(App.instance).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = App.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 31.2; longitude = 121.5 })
        bridge.requestLocation { }
        waitFor { UserInfoStore.getCurGdLocation() != null }
        // The stored location's lon must be within 0.001 of the simulated 121.5.
        assertEquals(121.5, UserInfoStore.getCurGdLocation()!!.lon, 0.001)

        UMRemoteConfig.getInstance().fetched["video_close_switch"] = "1"
        RemoteConfigManager.init()
        assertEquals("1", bridge.getRemoteConfig("video_close_switch"))

        bridge.logEvent("page_show", JSONObject().put("page", "me"))
        assertEquals("me", AppLog.sent.last().getString("page"))

        // The bridge lives as long as the JVM: a post of an earlier test whose looper was reset
        // would still be pending and swallow this one.
        val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
        // Both fields are private, so reflection is used. LiveData's postValue only schedules a
        // dispatch when mPendingData is NOT_SET, so this reset lets the next post go out.
        pending.set(bridge.trackLiveData, LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null))
        val posted = ArrayList<Pair<String, String>>()
        bridge.trackLiveData.observeForever { posted.add(it) }
        bridge.reportChannel("channel-a", "plan-b", true)
        // The test waits until the pair appears among everything observed, so any earlier value
        // the observer gets when attached does no harm.
        waitFor { Pair("channel-a", "plan-b") in posted }
    }
}
