/*
 * Fetches the shake withdraw rules for an open id on an IO coroutine and passes the BaseBean-wrapped
 * ShakeWithdrawResp, or null, to the callback on the main thread. The flow matches the other shake
 * call: Gson builds the body, execute() blocks the IO thread, ResponseCipher decrypts only when
 * enabled, and any exception turns into a null callback.
 */
package app.account.remote

import app.account.crypto.ResponseCipher
import com.google.gson.reflect.TypeToken
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoReq
import com.garmelio.jaguar.guar.bean.shake.ShakeWithdrawResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 摇一摇详情
 */
internal fun withdrawRuleTask(openId: String, callback: (BaseBean<ShakeWithdrawResp>?) -> Unit) =
    GlobalScope.launch(Dispatchers.IO) {
        try {
            val json = JSONObject(AppApi.gson.toJson(ShakeInfoReq(openId)))
            val response = AppApi.api.getWithdrawRule(
                AppApi.buildCommonBody(json)
            ).execute()
            val body = response.body()?.string()
            val content = if (ResponseCipher.isEnabled()) ResponseCipher.decrypt(body) else body
            // The anonymous TypeToken keeps the generic argument, so Gson fills the inner
            // ShakeWithdrawResp instead of leaving a raw map inside BaseBean.
            val withdrawResp = AppApi.gson.fromJson<BaseBean<ShakeWithdrawResp>>(
                content,
                object : TypeToken<BaseBean<ShakeWithdrawResp>>() {}.type
            )
            if (response.isSuccessful) {
                withContext(Dispatchers.Main) {
                    callback(withdrawResp)
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { callback(null) }
        }
    }
