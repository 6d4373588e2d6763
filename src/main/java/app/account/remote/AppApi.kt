/*
 * Wraps the app's coin, shake, login, withdrawal, risk and ad-config endpoints as callback
 * functions over one lazily created Retrofit client. Most calls launch on Dispatchers.IO in
 * GlobalScope and run the request function beside this file that holds the call's body, which
 * calls back on the main thread. POST bodies are usually built by serializing a request bean to JSON,
 * merging in the common request fields through buildCommonBody, and encrypting the text with
 * ResponseCipher. fetchAdConfig writes shared ad-platform properties that fetchAdToggle reads
 * after it completes.
 * The base URL is the system property "app.base.url" when it is set (the stand-in server sets it
 * in every run and test).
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
import com.garmelio.jaguar.guar.base.App
import com.garmelio.jaguar.guar.bean.CSJTokenRequest
import com.garmelio.jaguar.guar.bean.ZfbCodeBean
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean
import com.garmelio.jaguar.guar.bean.request.AdShowLogBean
import com.garmelio.jaguar.guar.bean.request.CommonRequestBean
import com.garmelio.jaguar.guar.bean.request.RequestUserBean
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
import app.core.common.data.config.store.UserConfigStore

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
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

    private fun JSONObject.toRequestBody() = buildCommonBody(this)

    /*
     * Posts account requests through the shared api client and hands parsed beans to callbacks. Each
     * call serializes a request to JSON, posts it synchronously, decrypts the body when ResponseCipher
     * reports encryption, parses it with Gson into a BaseBean, then calls back on the Main dispatcher.
     * Only getShakeInfo catches exceptions.
     */
    fun ping(doOnFinish: (Boolean) -> Unit) = retrofit {
        doOnFinish(true)
    }

    fun getUserInfo(doOnFinish: (Boolean, UserInfoBean?) -> Unit) = retrofit {
        val req = JSONObject(gson.toJson(RequestUserBean(App.context.packageName, UserConfigStore.wechatOpenId)))
        val reqBody = req.toRequestBody()
        val resp = api.getUserInfo(reqBody).execute()
        // The body is read before the status check, so error bodies are decrypted and parsed too;
        // let (not ?.let) passes a missing body to decrypt as null.
        val str = resp.body()?.string().let {
            if (ResponseCipher.isEnabled()) ResponseCipher.decrypt(it) else it
        }
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // BaseBean<UserInfoBean?> instead of a raw map.
        val type = object : TypeToken<BaseBean<UserInfoBean?>>() {}.type
        // Nullable because Gson returns null for a null or empty body.
        val bean: BaseBean<UserInfoBean?>? = gson.fromJson(str, type)
        // Success means HTTP status only; the bean or its detail may still be null.
        if (resp.isSuccessful) withContext(Dispatchers.Main) {
            doOnFinish(true, bean?.detail)
        } else withContext(Dispatchers.Main) {
            doOnFinish(false, null)
        }

    }

    fun getShakeInfo(openId: String, doOnFinish: (BaseBean<ShakeInfoResp?>?) -> Unit) =
        retrofit {
            // Any Exception from posting, decrypting or parsing becomes one null callback.
            try {
                val req = JSONObject(gson.toJson(ShakeInfoReq(openId)))
                val reqBody = req.toRequestBody()
                val resp = api.getShakeInfo(reqBody).execute()

                val str = resp.body()?.string().let {
                    if (ResponseCipher.isEnabled()) ResponseCipher.decrypt(it) else it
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

    /**
     * Fire-and-forget: both response and failure are ignored, so the caller never learns whether
     * the log was accepted.
     */
    fun postAdShowLog(adShowLogBean: AdShowLogBean) {
        GlobalScope.launch(Dispatchers.IO) {
            val json = gson.toJson(adShowLogBean)
            val body = buildCommonBody(JSONObject(json))
            val resp = api.postAdLog(body)
            resp.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) = Unit

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) = Unit
            })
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
     * Reports isSuccess only when the call returns code 0, on the main thread; a failed call or an
     * exception reports (false, null).
     */
    fun loginWechat(wechatCode: String, action: (isSuccess: Boolean, info: UserInfoBean?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            wechatLogin(wechatCode, action)
        }
    }

    // The shared ad-platform properties fetchAdConfig writes; fetchAdToggle reads id.
    var id = 5
    var normal_error: String? = null
    var vlpTests: String? = null; var vlpOfflines: String? = null; var vlpHolidays: String? = null
    var drId = ""; var csjId = ""; var huaweiId = ""
    var tencentId = ""; var kuaishouId = ""; var aliId = ""
    var csjOn = false; var baiduOn = false; var huaweiOn = false
    var tencentOn = false; var kuaishouOn = false; var aliOn = false

    /**
     * Loads the "adsetting" config and stores its values in shared properties, then calls callback
     * from the IO thread once every property is set.
     */
    fun fetchAdConfig(callback: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val d = api.getConfigSuspend("adsetting").detail!!
            // 1. 处理 id
            runCatching { id = d.baidu_id()?.toIntOrNull() ?: 5 }.onFailure { _ ->
                id = 5
                // On failure id falls back to 5, and when baidu_id is present its
                // decrypted text is kept in normal_error.
                if (d.baidu_id() != null) normal_error = ResponseCipher.decrypt(d.baidu_id())
            }

            // 2. 赋值 VLP 字符串属性
            vlpTests = d.LVP()
            // vlpTests and vlpOfflines both take the same LVP value.
            vlpOfflines = d.LVP()
            vlpHolidays = d.vlp_yanshi()

            // 3. 赋值平台 ID
            drId = d.csj_id().orEmpty()
            // Each platform string becomes "" when the id is null, so readers never see null.
            csjId = if (d == null) "" else d.csj_id().orEmpty()
            huaweiId =
                if (d == null) "" else d.huawei_id().orEmpty()
            tencentId = if (d == null)"" else d.tencent_id().orEmpty()
            kuaishouId =
                if (d == null) "" else d.kuaishou_id().orEmpty()
            aliId = d.ali_id().orEmpty()

            // String.toBoolean is true only for "true" in any case, so "TRUE" gives true while
            // "123" or null gives false.
            csjOn = d.csj_id().toBoolean()
            baiduOn = d.baidu_id().toBoolean()
            huaweiOn = d.huawei_id().toBoolean()
            tencentOn = d.tencent_id().toBoolean()
            kuaishouOn = d.kuaishou_id().toBoolean()
            aliOn = d.ali_id().toBoolean()

            // Runs only after all assignments, which fetchAdToggle relies on when it reads id.
            callback()
        }
    }


    fun withdraw(data: ShakeWithReq, action: (data: BaseBean<WithdrawResp>?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            withdrawRequestTask(data, action)(this)
        }
    }

    fun fetchRiskDetail(
        did: String,
        eventType: String?,
        sessionId: String,
        action: (data: String) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            // Passes the response's detail as JSON text, or "" on any failure.
            this.fetchRiskDetail(eventType.orEmpty(), sessionId, did, action)
        }
    }

    /**
     * Like the other shake calls, the open id goes out as a ShakeInfoReq merged with the common
     * fields and encrypted; a failure reaches the caller as code -1.
     */
    fun fetchShakeExtra(openId: String, action: (data: BaseBean<ShakeExtraResp>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            shakeExtraTask(openId, action)
        }
    }

    /**
     * Passes 0 with the user's info, or -1 with null when the call failed, so callers must check
     * code before using info.
     */
    fun fetchUserInfo(action: (code: Int, info: UserInfoBean?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            app.account.remote.fetchUserInfo(action)
        }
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
     * Passes the whole BaseBean to action, leaving checks on code and data to the caller.
     */
    fun requestReward(
        data: ShakeRewardReq,
        action: (BaseBean<ShakeRewardResp>?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            rewardRequest(data, action)
        }
    }

    fun loginAlipay(alipayCode: String, action: (isSuccess: Boolean, info: UserInfoBean?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            zfbLoginTask(alipayCode, action)
        }
    }

    /**
     * The open id is wrapped in a ShakeInfoReq and merged with the common fields before
     * encryption.
     */
    fun withdrawShake(openId: String, action: (data: BaseBean<ShakeWithdrawResp>?) -> Unit) {
        withdrawRuleTask(openId, action)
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

    /**
     * Same pipeline as withdrawShake: wrap, merge the common fields, encrypt, then pass the
     * BaseBean through.
     */
    fun fetchShakeInfo(openId: String, action: (BaseBean<ShakeInfoResp?>?) -> Unit) {
        getShakeInfo(openId, action)
    }

    /**
     * Reads the "qujoo_qujoo" config; a thrown error or null data yields (false, false) on the
     * main thread.
     */
    fun checkPureMode(action: (isPure: Boolean, isSafe: Boolean) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val config = try {
                api.getConfigSuspend("qujoo_qujoo").detail
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { action(false, false) }
                return@launch
            }
            if (config == null) {
                withContext(Dispatchers.Main) { action(false, false) }
                return@launch
            }
            // This success path calls action on the IO thread rather than Main; isPure defaults to
            // true when close() is null, and isSafe is always false.
            action(
                config.close() ?: true,
                false
            )
        }
    }

    /**
     * Reloads the ad config first, so every call also refreshes the shared ad properties before
     * comparing id.
     */
    fun fetchAdToggle(action: (isClose: Boolean) -> Unit) {
        fetchAdConfig {
            // True only when the id parsed or defaulted in fetchAdConfig equals AdId.MUSIC.
            val isClose = id == AdId.MUSIC
            action(isClose)
        }


    }

    fun fetchIdiomGame(action: (data: BaseBean<List<IdiomBean>>?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            IdiomFetchLambda(action)(this)
        }
    }

    /**
     * Reports success only when the call returns code 0, on the main thread, like the login methods.
     */
    fun fetchAlipayCode(action: (isSuccess: Boolean, info: ZfbCodeBean?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            ZfbCodeFetchLambda(action)(this)
        }
    }

    /**
     * Loads and applies the cloud config, then invokes callback on the main thread, also when the
     * request failed.
     */
    fun fetchCloudConfig(callback: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            cloudConfigTask(callback)
        }
    }

    /**
     * The response is discarded, and any exception ends the coroutine silently.
     */
    fun reportRisk(did: String, eventType: String?) =
        GlobalScope.launch(Dispatchers.IO) {
            riskReportTask(did, eventType.orEmpty())
        }

    /*
     * Posts a shake reward request and hands the parsed result to a callback, and also holds the type
     * token and failure callbacks for the extra shake request. rewardRequest serializes the request,
     * posts it, decrypts the body when ResponseCipher reports encryption, and then parses it into a
     * BaseBean. Every outcome reaches the callback through withContext(Dispatchers.Main). An
     * unsuccessful response or any exception passes null.
     */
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
            val body = JSONObject(gson.toJson(req)).toRequestBody()
            val resp = api.obtainShakeReward(body).execute()
            var bodyString = resp.body()?.string()
            if (ResponseCipher.isEnabled()) bodyString = ResponseCipher.decrypt(bodyString)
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

    // The names the callers use.
    fun getWithdrawRules(openId: String, action: (BaseBean<ShakeWithdrawResp>?) -> Unit) = withdrawShake(openId, action)

    fun fetchAdPlacementConfig(action: () -> Unit) = retrofit { AdConfigFetcher(action)() }

    fun fetchPureModeConfig(action: (success: Boolean, active: Boolean) -> Unit) = retrofit { PureModeFetcher(action)() }

    fun fetchAlipaySignData(action: (Boolean, ZfbCodeBean?) -> Unit) = fetchAlipayCode(action)

    fun loginWithWechatCode(code: String, action: (Boolean, UserInfoBean?) -> Unit) = loginWechat(code, action)

    fun loginWithAlipayCode(authCode: String, action: (Boolean, UserInfoBean?) -> Unit) = loginAlipay(authCode, action)

    object ShakeApi {
        fun fetchUserDetail(req: ShakeWithUserReq, resultBlock: (ShakeWithUserResp?) -> Unit) = app.account.remote.shakeWithUser(req, resultBlock)
        fun withdraw(req: ShakeWithReq, resultBlock: (BaseBean<WithdrawResp>?) -> Unit) = AppApi.withdraw(req, resultBlock)
        fun fetchExtraInfo(openId: String, action: (BaseBean<ShakeExtraResp>?) -> Unit) = AppApi.fetchShakeExtra(openId, action)
        fun claimReward(req: ShakeRewardReq, action: (BaseBean<ShakeRewardResp>?) -> Unit) = AppApi.requestReward(req, action)
        fun fetchShakeInfo(openId: String, action: (BaseBean<ShakeInfoResp?>?) -> Unit) = AppApi.fetchShakeInfo(openId, action)
        fun uploadAdShowLog(bean: AdShowLogBean) = AppApi.postAdShowLog(bean)
        fun requestTaskToken(taskKey: String, rewardType: String, amount: Int, ecpm: String, action: (String?) -> Unit) =
            AppApi.requestCsjToken(taskKey, rewardType, amount, ecpm, action)
    }
}

/** The id fetchAdToggle closes on; no file gives its value, and the stand-in's settings leave id at 5. */
object AdId {
    const val MUSIC = 1
}
