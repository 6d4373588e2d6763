/*
 * Wraps the app's coin, shake, login, withdrawal, risk and config endpoints as callback functions
 * over one lazily created Retrofit client. Each call launches on Dispatchers.IO in GlobalScope and
 * runs the request function beside this file that holds its body; those call CoinApi, decrypt the
 * reply when ResponseCipher is on and hand the result to the caller on the main thread. POST bodies
 * are built by merging the common request fields into the request bean's JSON through
 * buildCommonBody, and encrypting the text with ResponseCipher. The base URL is the system property
 * "app.base.url" when it is set (the stand-in server sets it in every run and test).
 */
package app.account.remote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import com.android.idiom.hero.http.bean.BaseBean
import com.android.idiom.hero.http.bean.IdiomBean
import com.garmelio.jaguar.guar.bean.CSJTokenRequest
import com.garmelio.jaguar.guar.bean.ZfbCodeBean
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean
import com.garmelio.jaguar.guar.bean.request.AdShowLogBean
import com.garmelio.jaguar.guar.bean.request.CommonRequestBean
import com.garmelio.jaguar.guar.bean.shake.ShakeExtraResp
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoReq
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoResp
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardReq
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardResp
import com.garmelio.jaguar.guar.bean.shake.ShakeWithReq
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserReq
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserResp
import com.garmelio.jaguar.guar.bean.shake.ShakeWithdrawResp
import com.garmelio.jaguar.guar.bean.shake.WithdrawResp

import java.util.concurrent.TimeUnit

import app.account.crypto.ResponseCipher

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Singleton, so the client, converter and CoinApi proxy are created once, on first access to any
 * member.
 */
object AppApi {
    private const val BASE_HOST = "api.service.example"
    private var retrofit: Retrofit
    val gson = Gson()
    val api: CoinApi
    val instance get() = this

    /**
     * The OkHttp client must be built before Retrofit, since every CoinApi call goes through its
     * interceptors and 10-second timeouts.
     */
    init {
        val client = buildHttpClient()
        retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(System.getProperty("app.base.url") ?: "https://$BASE_HOST/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        api = retrofit.create(CoinApi::class.java)

    }

    fun getHost(): String {
        return BASE_HOST
    }

    val environment get() = getHost()

    private fun retrofit(block: suspend CoroutineScope.() -> Unit) = GlobalScope.launch(Dispatchers.IO, block = block)

    fun getShakeInfo(shakeId: String, doOnFinish: (BaseBean<ShakeInfoResp?>?) -> Unit) =
        retrofit {
            // Any Exception from posting, decrypting or parsing becomes one null callback.
            try {
                val req = JSONObject(gson.toJson(ShakeInfoReq(shakeId)))
                val reqBody = buildCommonBody(req)
                val resp = api.getShakeInfo(reqBody).execute()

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

    // Type token and failure callbacks of the extra shake request
    class ExtraShake {
        class ShakeExtraRespTypeToken : TypeToken<BaseBean<ShakeExtraResp>>()
        /**
         * Both failure lambdas ignore their CoroutineScope argument and report null to the wrapped
         * callback.
         */
        class ExtraErrorCallbackLambda(
            private val callback: (BaseBean<ShakeExtraResp>?) -> Unit,
        ) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {
                callback(null)
            }
        }

        class ExtraExceptionCallbackLambda(
            private val callback: (BaseBean<ShakeExtraResp>?) -> Unit,
        ) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {
                callback(null)
            }
        }
    }

    private suspend fun rewardRequest(
        req: ShakeRewardReq, callback: (BaseBean<ShakeRewardResp>?) -> Unit
    ) {
        try {
            val body = buildCommonBody(JSONObject(gson.toJson(req)))
            val resp = api.obtainShakeReward(body).execute()
            var bodyString = resp.body()?.string()
            if (ResponseCipher.isEncrypted()) bodyString = ResponseCipher.decrypt(bodyString)
            val type = object : TypeToken<BaseBean<ShakeRewardResp>>() {}.type
            val rewardRsp: BaseBean<ShakeRewardResp>? = gson.fromJson(bodyString, type)
            // The body is parsed even when the response fails, but only a successful response
            // passes it on; otherwise the callback gets null.
            if (resp.isSuccessful) withContext(Dispatchers.Main) { callback(rewardRsp) }
            else {
                withContext(Dispatchers.Main) { callback(null) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { callback(null) }
        }
    }

    /**
     * Merges the CommonRequestBean fields into addBody and returns the encrypted text as the
     * request body. Common fields overwrite same-named keys, with values copied as strings via
     * getString: addBody {"a":1} with common {"a":"x","b":"y"} becomes {"a":"x","b":"y"}. With no
     * addBody only the common fields are sent.
     */
    fun buildCommonBody(addBody: JSONObject? = null): RequestBody {
        val json = gson.toJson(CommonRequestBean())
        val jsonObject = JSONObject(json)
        val body = if (addBody == null) {
            ResponseCipher.encrypt(jsonObject.toString())
        } else {
            // This loop mutates the caller's JSONObject in place before it is encrypted.
            jsonObject.keys().forEach {
                addBody.put(it, jsonObject.getString(it))
            }
            ResponseCipher.encrypt(addBody.toString())
        }

        return body.toRequestBody()
    }

    /**
     * PkgQueryInterceptor is added before the logging interceptor, so it runs first on each
     * outgoing request; logging is built at Level.NONE.
     */
    private fun buildHttpClient(): OkHttpClient {
        val loggingInterceptor = LoggingInterceptor.Builder()
            .level(Level.NONE)
            .poolSize(4)
            .tag("HttpManager")
            .name("HttpManager")
            .build()
        return OkHttpClient.Builder().apply {
            addInterceptor(PkgQueryInterceptor())
            addInterceptor(loggingInterceptor)
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
        }.build()
    }

    /**
     * Runs on the calling thread up to enqueue; the body is built and encrypted synchronously
     * there, so the caller waits for that work before the request starts.
     */
    fun requestCsjToken(taskKey: String, rewardType: String, amount: Int, ecpm: String, action: (String?) -> Unit) {
        val rewardMessage = CSJTokenRequest.CSJTokenReward(rewardType, ecpm, amount)
        val csjToken = CSJTokenRequest(taskKey, rewardMessage)
        val json = gson.toJson(csjToken)
        val body = buildCommonBody(JSONObject(json))
        api.getCsjToken(body).enqueue(CsjTokenCallback(action))
    }

    /**
     * Returns the same common fields buildCommonBody merges, with every value as a string, for
     * callers that pass them as query or form parameters.
     */
    fun commonParams(): Map<String, String> {
        val map = HashMap<String, String>()

        val json = gson.toJson(CommonRequestBean())
        val jsonObject = JSONObject(json)
        jsonObject.keys().forEach {
            map[it] = jsonObject.getString(it)
        }

        return map
    }

    fun fetchIdiomGame(action: (data: BaseBean<List<IdiomBean>>?) -> Unit) = retrofit { IdiomFetchLambda(action)(this) }

    fun fetchRiskDetail(did: String, adId: String?, sessionId: String, action: (data: String) -> Unit) =
        retrofit { this.fetchRiskDetail(adId.orEmpty(), sessionId, did, action) }

    /**
     * The response is discarded, and any exception ends the coroutine silently.
     */
    fun reportRisk(did: String, adId: String?) = retrofit { RiskReportTask(did, adId.orEmpty()) }

    fun getWithdrawRules(openId: String, action: (BaseBean<ShakeWithdrawResp>?) -> Unit) = shakeInfo(openId, action)

    fun onFlagChanged(action: () -> Unit) = retrofit { AdConfigFetcher(action)() }

    fun fetchCloudConfig(callback: () -> Unit) = retrofit { cloudConfigTask(callback) }

    fun fetchUserInfo(action: (code: Int, info: UserInfoBean?) -> Unit) = retrofit { app.account.remote.fetchUserInfo(action) }

    fun onBothFlagsChanged(action: (success: Boolean, active: Boolean) -> Unit) = retrofit { PureModeFetcher(action)() }

    fun fetchAlipaySignData(action: (Boolean, ZfbCodeBean?) -> Unit) = retrofit { ZfbCodeFetchLambda(action)(this) }

    fun loginWithWechatCode(code: String, action: (Boolean, UserInfoBean?) -> Unit) = retrofit { wechatLogin(code, action) }

    fun loginWithAlipayCode(authCode: String, action: (Boolean, UserInfoBean?) -> Unit) = retrofit { zfbLoginTask(authCode, action) }

    object ShakeApi {
        fun fetchUserDetail(req: ShakeWithUserReq, resultBlock: (ShakeWithUserResp?) -> Unit) = shakeWithUser(req, resultBlock)
        fun withdraw(req: ShakeWithReq, resultBlock: (BaseBean<WithdrawResp>?) -> Unit) = AppApi.retrofit(WithdrawRequestCoroutine(req, resultBlock))
        fun fetchExtraInfo(openId: String, action: (BaseBean<ShakeExtraResp>?) -> Unit) = AppApi.retrofit { AppApi.ShakeInfoFetcher2(openId, action) }
        fun claimReward(req: ShakeRewardReq, action: (BaseBean<ShakeRewardResp>?) -> Unit) = AppApi.retrofit { AppApi.rewardRequest(req, action) }
        fun fetchShakeInfo(openId: String, action: (BaseBean<ShakeInfoResp?>?) -> Unit) = AppApi.getShakeInfo(openId, action)
        fun uploadAdShowLog(bean: AdShowLogBean) = AppApi.retrofit { adShowLogTask(bean) }
        fun requestTaskToken(taskKey: String, rewardType: String, amount: Int, ecpm: String, action: (String?) -> Unit) =
            AppApi.requestCsjToken(taskKey, rewardType, amount, ecpm, action)
    }
}
