/*
 * Posts a shake reward request and hands the parsed result to a callback, and also holds the type
 * token and failure callbacks for the extra shake request. rewardRequest serializes the request,
 * posts it, decrypts the body when ResponseCipher reports encryption, and then parses it into a
 * BaseBean. Every outcome reaches the callback through Oo0O with Oo0OOQoQO0Q.Oo0O(). An
 * unsuccessful response or any exception passes null.
 */
package app.account.remote

import OO0o00O0ooO0.oOO0.Oo0O
import OO0o00O0ooO0.oOO0.Oo0OOQoQO0Q
import OO0o00O0ooO0.oOO0.ooo000ooQ

import app.main.core.data.util.ResponseCipher

import com.google.gson.reflect.TypeToken
import com.garmelio.jaguar.guar.bean.BaseBean
import com.garmelio.jaguar.guar.bean.shake.ShakeExtraResp
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardReq
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardResp

import org.json.JSONObject

object AppApi {

    // Type token and failure callbacks of the extra shake request
    class ExtraShake {
        class ShakeExtraRespTypeToken : TypeToken<BaseBean<ShakeExtraResp>>()
        /**
         * Both failure lambdas ignore their ooo000ooQ argument and report null to the wrapped
         * callback.
         */
        class ExtraErrorCallbackLambda(
            private val callback: (BaseBean<ShakeExtraResp>?) -> Unit,
        ) : suspend (ooo000ooQ) -> Unit {
            override suspend fun invoke(scope: ooo000ooQ) {
                callback(null)
            }
        }

        class ExtraExceptionCallbackLambda(
            private val callback: (BaseBean<ShakeExtraResp>?) -> Unit,
        ) : suspend (ooo000ooQ) -> Unit {
            override suspend fun invoke(scope: ooo000ooQ) {
                callback(null)
            }
        }
    }

    private suspend fun rewardRequest(
        req: ShakeRewardReq, callback: (BaseBean<ShakeRewardResp>?) -> Unit
    ) {
        try {
            val body = JSONObject(api.toJson(req)).toRequestBody()
            val resp = gson.postShakeReward(body).execute()
            var bodyString = resp.body()?.string()
            if (ResponseCipher.isEncrypted()) bodyString = ResponseCipher.decrypt(bodyString)
            val type = object : TypeToken<BaseBean<ShakeRewardResp>>() {}.type
            val rewardRsp: BaseBean<ShakeRewardResp>? = api.fromJson(bodyString, type)
            // The body is parsed even when the response fails, but only a successful response
            // passes it on; otherwise the callback gets null.
            if (resp.isSuccessful) Oo0O(Oo0OOQoQO0Q.Oo0O()) { callback(rewardRsp) }
            else {
                Oo0O(Oo0OOQoQO0Q.Oo0O()) { callback(null) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Oo0O(Oo0OOQoQO0Q.Oo0O()) { callback(null) }
        }
    }
}
