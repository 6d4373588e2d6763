/*
 * Registers the stored app ID with the WeChat API again each time the broadcast arrives; a null
 * API is ignored.
 */
package app.shake.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.tencent.mm.opensdk.openapi.IWXAPI

class WxAppRegisterReceiver internal constructor(private val api: IWXAPI?, private val appId: String) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        api?.registerApp(appId)
    }
}
