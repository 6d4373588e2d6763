package app.account.remote

import backend.StandInServer
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/** Starts the backend's stand-in server before every Robolectric test's app, so AppApi always reaches it. */
class StandInServerPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        StandInServer.start()
    }
}
