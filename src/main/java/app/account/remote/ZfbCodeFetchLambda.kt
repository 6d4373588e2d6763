/*
 * Requests a code from AppApi and decodes the raw response text itself, decrypting it first when
 * ResponseCipher is enabled. It then reports success or failure to the callback on the main
 * dispatcher through two small suspend lambdas; an exception reports failure too.
 */
package app.account.remote

import com.google.gson.reflect.TypeToken
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.ZfbCodeBean
import app.account.crypto.ResponseCipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZfbCodeFetchLambda(
    private val callback: (Boolean, ZfbCodeBean?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val body = AppApi.buildCommonBody()
            val resp = AppApi.api.getAlipayCode(body).execute()

            // The body is read as raw text rather than converted, because it may need decrypting
            // before Gson parses it; a null body yields null here.
            val raw = resp.body()?.string()
            val json = if (ResponseCipher.isEnabled()) ResponseCipher.decrypt(raw) else raw

            // The anonymous TypeToken subclass keeps the full generic type BaseBean<ZfbCodeBean>,
            // which a plain class literal would lose to erasure.
            val type = object : TypeToken<BaseBean<ZfbCodeBean>>() {}.type
            val data = AppApi.gson.fromJson<BaseBean<ZfbCodeBean>>(json, type)

            // Success needs both a 2xx status and code 0, so a 200 response whose parsed code is 1
            // still reports false.
            if (resp.isSuccessful && data?.code == 0) {
                withContext(Dispatchers.Main, ZfbSuccessLambda(callback, data))
            } else {
                withContext(Dispatchers.Main, ZfbFailureLambda(callback))
            }
        } catch (_: Exception) {
            withContext(Dispatchers.Main, ZfbFailureLambda(callback))
        }
    }

    private class ZfbSuccessLambda(
        private val callback: (Boolean, ZfbCodeBean?) -> Unit,
        private val bean: BaseBean<ZfbCodeBean>?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Only the detail field reaches the callback, and it may be null even though the flag
            // is true.
            callback.invoke(true, bean?.detail)
        }
    }

    private class ZfbFailureLambda(
        private val callback: (Boolean, ZfbCodeBean?) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback.invoke(false, null)
        }
    }
}
