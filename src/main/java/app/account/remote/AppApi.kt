/*
 * Posts account requests through the shared api client and hands parsed beans to callbacks. Each
 * call serializes a request to JSON, posts it synchronously, decrypts the body when ResponseCipher
 * reports encryption, parses it with Gson into a BaseBean, then calls back on the Main dispatcher.
 * Only getShakeInfo catches exceptions.
 */
package app.account.remote

import app.account.crypto.ResponseCipher
import com.google.gson.reflect.TypeToken
import com.garmelio.jaguar.guar.bean.BaseBean
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoReq
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AppApi : NetManager() {

    fun ping(doOnFinish: (Boolean) -> Unit) = retrofit {
        doOnFinish(true)
    }

    fun getUserInfo(doOnFinish: (Boolean, UserInfoBean?) -> Unit) = retrofit {
        val req = JSONObject(gson.toJson(JSONObject(Data.account.userInfoReq())))
        val reqBody = req.toRequestBody()
        val resp = api.postJson(reqBody).execute()
        // The body is read before the status check, so error bodies are decrypted and parsed too;
        // let (not ?.let) passes a missing body to decrypt as null.
        val str = resp.body()?.string().let {
            if (ResponseCipher.isEncrypted()) ResponseCipher.decrypt(it) else it
        }
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // BaseBean<UserInfoBean?> instead of a raw map.
        val type = object : TypeToken<BaseBean<UserInfoBean?>>() {}.type
        val bean: BaseBean<UserInfoBean?> = gson.fromJson(str, type)
        // Success means HTTP status only; bean.detail may still be null.
        if (resp.isSuccessful) withContext(Dispatchers.Main) {
            doOnFinish(true, bean.detail)
        } else withContext(Dispatchers.Main) {
            doOnFinish(false, null)
        }

    }

    fun getShakeInfo(shakeId: String, doOnFinish: (BaseBean<ShakeInfoResp?>?) -> Unit) =
        retrofit {
            // Any Exception from posting, decrypting or parsing becomes one null callback.
            try {
                val req = JSONObject(gson.toJson(ShakeInfoReq(shakeId = shakeId)))
                val reqBody = req.toRequestBody()
                val resp = api.postJson(reqBody).execute()

                val str = resp.body()?.string().let {
                    if (ResponseCipher.isEncrypted()) ResponseCipher.decrypt(it) else it
                }

                val type = object : TypeToken<BaseBean<ShakeInfoResp?>>() {}.type
                // Nullable because Gson returns null for a null or empty body.
                val bean: BaseBean<ShakeInfoResp?>? = gson.fromJson(str, type)

                if (resp.isSuccessful) withContext(Dispatchers.Main) {
                    doOnFinish(bean)
                } else withContext(Dispatchers.Main) {
                    doOnFinish(null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    doOnFinish(null)
                }
            }
        }

}
