/*
 * Tracks the app's key events (sign in, hot start): each one goes to TBA and Umeng with its
 * description, and to the server as a Shumeng risk report of the device. Its Shumeng side also
 * asks the server for the risk result of a live event the web page sends.
 */
package app.tracking

import app.account.remote.AppApi
import app.core.common.data.config.store.UserConfigStore
import com.garmelio.jaguar.guar.base.App

class EventTracker private constructor() {

    /** [done] runs on the main thread once the risk report has been answered or has failed. */
    fun track(event: String, desc: String, done: () -> Unit) {
        TbaEventReporter.reportEvent(event, mapOf("desc" to desc))
        AppApi.reportRisk(UserConfigStore.shumengDid, event).invokeOnCompletion { App.instance.handler.post(done) }
    }

    /** [callback] gets, off the main thread, the server's risk detail as JSON text, or "" when there is none. */
    fun reportRiskEvent(eventCode: String, optMsg: String, callback: (String) -> Unit) {
        AppApi.fetchRiskDetail(UserConfigStore.shumengDid, eventCode, optMsg, callback)
    }

    companion object {
        private val tracker by lazy { EventTracker() }

        fun getInstance() = tracker

        fun shumengTracker() = tracker
    }
}
