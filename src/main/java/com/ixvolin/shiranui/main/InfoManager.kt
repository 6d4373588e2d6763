/*
 * Device and attribution facts the ad and reward SDKs are given: the attribution track (the AppLog
 * channel), the publisher device id, the Android id and the SIM operator name.
 */
package com.ixvolin.shiranui.main

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import app.storage.UserInfoStore
import com.garmelio.jaguar.guar.base.App

class InfoManager {
    companion object {
        val track: String
            get() = UserInfoStore.getCsjAppLogChannel()

        fun getPublisherDid(): String? = UserInfoStore.getDeviceId()

        fun getAndroidId(): String =
            Settings.Secure.getString(App.context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

        fun getSimName(): String =
            (App.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperatorName.orEmpty()
    }
}
