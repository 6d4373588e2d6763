/*
 * Checks the config that AppApi and VersionStore fetch against the StandInServer. The cloud config
 * fills CloudConfig's splash and video_close entries. Pure mode follows StandInServer.pureActive
 * into PureModeStore, RemoteConfigManager.init exposes the Umeng values, and VersionStore
 * classifies starts. The tests idle the main looper before reading any version result.
 */
package app.core.common.data.config

import android.os.Looper
import app.account.remote.AppApi
import app.account.remote.AppApiErrorPathsTest.Companion.await
import app.core.common.data.config.store.AppConfigStore
import app.core.common.data.config.store.VersionStore
import backend.StandInServer
import com.garmelio.jaguar.guar.bean.config.CloudConfig
import com.umeng.cconfig.UMRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J18 remote config: cloud config, pure mode, Umeng remote config and the version check the App starts. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun j18_cloudConfigPureModeUmengConfigAndVersionCheck() {
        // The callback carries nothing, so await is given Unit and the check is only that an
        // answer came.
        assertEquals(Unit, await<Unit> { cb -> AppApi.fetchCloudConfig { cb(Unit) } })
        assertEquals("1", CloudConfig.splashAdConfig!!.config!!.show)
        assertEquals(1, CloudConfig.getVideoCloseConfig()!!.getConfig()!!.is_open())

        // pureActive is a static switch on the server, so it is set back to false after the check
        // to keep later tests from seeing it on.
        StandInServer.pureActive = true
        assertEquals(true to true, await<Pair<Boolean, Boolean>> { cb -> AppApi.fetchPureModeConfig { ok, active -> cb(ok to active) } })
        assertTrue(PureModeStore.instance.isActive())
        StandInServer.pureActive = false

        // Seeds the value that getConfigValue is expected to return once init has run.
        UMRemoteConfig.getInstance().fetched["splash_switch"] = "1"
        RemoteConfigManager.init()
        assertEquals("1", UMRemoteConfig.getInstance().getConfigValue("splash_switch"))

        // The App's first start was classified as a new user.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppConfigStore.isNewUser)
        // curVersion 1 is what the App's own version check recorded at start.
        assertEquals(1, VersionStore.curVersion)
    }

    @Test
    fun versionCheckTellsAnUpdateFromAStart() {
        shadowOf(Looper.getMainLooper()).idle()
        val seen = ArrayList<String>()
        val listener = object : VersionStore.VersionListener {
            override fun onStart() { seen.add("start") }
            override fun onNewUser() { seen.add("new") }
            override fun onUpdate(version: Int, versionName: String) { seen.add("update $version $versionName") }
        }
        // The calls run in order 2, 2, then 1. The first reports an update with the previous
        // version 1 and its name 1.0.0. The second, at the same version, and the third, going down
        // a version, both count as starts, and oldVersion stays 1.
        VersionStore.checkVersion(2, "2.0", listener)
        VersionStore.checkVersion(2, "2.0", listener)
        VersionStore.checkVersion(1, "1.0", listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("update 1 1.0.0", "start", "start"), seen)
        assertEquals(1, VersionStore.oldVersion)
    }
}
