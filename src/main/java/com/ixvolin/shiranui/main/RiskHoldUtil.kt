/*
 * Holds the user as a risk for the reason its caller gives (a negative code): the stored risk flag, which
 * stops every ad request, is set, and the hold is reported to the server with the device id.
 */
package com.ixvolin.shiranui.main

import app.account.remote.AppApi
import app.core.common.data.config.store.UserConfigStore
import app.storage.UserInfoStore

object RiskHoldUtil {
    fun holdRisk(code: Int) {
        UserConfigStore.isTianYuRisk = true
        AppApi.reportRisk(UserInfoStore.getDeviceId(), code.toString())
    }
}
