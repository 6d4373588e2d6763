/*
 * Implements a Retrofit Callback that decrypts and parses the token response and hands the
 * callback either the token or null.
 */
package app.account.remote

import app.account.crypto.ResponseCipher
import com.google.gson.reflect.TypeToken
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.CSJTokenResp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Delivers the CSJ token from the response, or null when the request failed
class CsjTokenCallback(
    private val callback: (String?) -> Unit
) : Callback<ResponseBody> {
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // OkHttp's string() consumes the body, so it is read once and the result is reused for
        // decryption and parsing.
        val rawBodyStr = response.body()?.string()
        // A body that does not decrypt or parse (an error page) yields null, as a failed request does.
        val data: BaseBean<CSJTokenResp>? = try {
            val decrypted = if (ResponseCipher.isEnabled()) ResponseCipher.decrypt(rawBodyStr) else rawBodyStr
            val type = object : TypeToken<BaseBean<CSJTokenResp>>() {}.type
            AppApi.gson.fromJson<BaseBean<CSJTokenResp>?>(decrypted, type)
        } catch (e: Exception) {
            null
        }
        // A token is delivered only when the status is 2xx and code is 0; a null anywhere along
        // detail.data.token still yields null.
        if (response.isSuccessful && data?.code == 0) {
            callback.invoke(data.detail?.data?.token)
        } else {
            callback.invoke(null)
        }
    }

    override fun onFailure(
        call: Call<ResponseBody>,
        t: Throwable
    ) {
        // A network or conversion failure reports null, the same as the non-success branch.
        callback.invoke(null)
    }
}
