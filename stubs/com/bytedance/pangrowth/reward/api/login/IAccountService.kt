/*
 * Stand-in for the Pangrowth reward SDK's login hooks (com.bytedance.pangrowth.reward.api.login):
 * the account service the app gives the SDK, and the callback the SDK passes it.
 */
package com.bytedance.pangrowth.reward.api.login

import android.content.Context
import android.content.Intent
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.PangrowthLoginType

interface IAccountService {
    fun login(activity: Context, extra: MutableMap<String, String>?, callback: IRedLoginCallback?)
    fun login(context: Context?, type: PangrowthLoginType?, extra: HashMap<String, Any>?): Boolean
    fun handleMicroGameActivityLoginResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}

interface IRedLoginCallback {
    fun onSuccess(account: PangrowthAccount)
    fun onFailed()
}
