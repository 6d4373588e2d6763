/*
 * Wraps the app's coin, shake, login, withdrawal, risk and ad-config endpoints as callback
 * functions over one lazily created Retrofit client. Most calls launch on Dispatchers.IO in
 * GlobalScope, call a suspend or Call method on CoinApi and hand the result to the caller's lambda
 * on that background thread. POST bodies are usually built by serializing a request bean to JSON,
 * merging in the common request fields through buildCommonBody, and encrypting the text with
 * ResponseCipher. fetchAdConfig writes shared ad-platform properties that fetchAdToggle reads
 * after it completes.
 */
package app.account.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.google.gson.Gson
import com.ihsanbal.logging.Level
import com.garmelio.jaguar.guar.bean.BaseBean
import com.garmelio.jaguar.guar.bean.CSJTokenRequest
import com.garmelio.jaguar.guar.bean.IdiomBean
import com.garmelio.jaguar.guar.bean.ZfbCodeBean
import com.garmelio.jaguar.guar.bean.coin.UserInfoBean
import com.garmelio.jaguar.guar.bean.request.AdShowLogBean
import com.garmelio.jaguar.guar.bean.request.CommonRequestBean
import com.garmelio.jaguar.guar.bean.shake.ShakeExtraResp
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoResp
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardReq
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardResp
import com.garmelio.jaguar.guar.bean.shake.ShakeWithReq
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserReq
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserResp
import com.garmelio.jaguar.guar.bean.shake.ShakeWithdrawResp
import com.garmelio.jaguar.guar.bean.shake.WithdrawResp

import java.util.concurrent.TimeUnit

import app.network.http.AdItem
import app.account.crypto.ResponseCipher

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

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
    private val gson = Gson()
    private val api: CoinApi

    /**
     * The OkHttp client must be built before Retrofit, since every CoinApi call goes through its
     * interceptors and 10-second timeouts.
     */
    init {
        val client = buildHttpClient()
        retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl("https://$BASE_HOST/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        api = retrofit.create(CoinApi::class.java)

    }

    fun getHost(): String {
        return BASE_HOST
    }

    fun shakeWithUser(
        data: ShakeWithUserReq,
        action: (data: ShakeWithUserResp?) -> Unit
    ) {
        // Callbacks run on Retrofit's callback executor, not the IO coroutine; an HTTP error
        // status and a network failure both reach the caller as null.
        GlobalScope.launch(Dispatchers.IO) {
            val json = gson.toJson(data)
            val body = buildCommonBody(JSONObject(json))
            val resp = api.shakeWithUser(body)
            resp.enqueue(object : Callback<ShakeWithUserResp> {
                override fun onResponse(
                    call: Call<ShakeWithUserResp>,
                    response: Response<ShakeWithUserResp>
                ) {
                    if (response.isSuccessful) {
                        action(response.body())
                    } else {
                        action(null)
                    }
                }

                override fun onFailure(call: Call<ShakeWithUserResp>, t: Throwable) {
                    action(null)
                }
            })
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
            val resp = api.postAdShowLog(body)
            resp.enqueue(object : Callback<BaseBean<UserInfoBean>> {
                override fun onResponse(
                    call: Call<BaseBean<UserInfoBean>>,
                    response: Response<BaseBean<UserInfoBean>>
                ) = Unit

                override fun onFailure(call: Call<BaseBean<UserInfoBean>>, t: Throwable) = Unit
            })
        }
    }

    /**
     * Merges the CommonRequestBean fields into addBody and returns the encrypted text as the
     * request body. Common fields overwrite same-named keys, with values copied as strings via
     * getString: addBody {"a":1} with common {"a":"x","b":"y"} becomes {"a":"x","b":"y"}. With no
     * addBody only the common fields are sent.
     */
    private fun buildCommonBody(addBody: JSONObject? = null): RequestBody {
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
     * Reports isSuccess as true whenever the suspend call returns; an exception from the call ends
     * the coroutine without invoking action.
     */
    fun loginWechat(wechatCode: String, action: (isSuccess: Boolean, info: UserInfoBean) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            api.loginWithWechatSuspend(wechatCode).let { action(true, it.data) }
        }
    }

    /**
     * Loads the "adsetting" config and stores its values in shared properties, then calls callback
     * from the IO thread once every property is set.
     */
    fun fetchAdConfig(callback: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val d = api.getConfigSuspend("adsetting").data
            // 1. 处理 id
            runCatching { id = d.baidu_id()?.toIntOrNull() ?: 5 }.onFailure { _ ->
                id = 5
                // On failure id falls back to 5, and when baidu_id is present its
                // ResponseCipher.quartzite result is kept in normal_error.
                if (d.baidu_id() != null) normal_error = ResponseCipher.quartzite(d.baidu_id())
            }

            // 2. 赋值 VLP 字符串属性
            vlpTests = d.LVP()
            // vlpTests and vlpOfflines both take the same LVP value.
            vlpOfflines = d.LVP()
            vlpHolidays = d.vlp_yanshi()

            // 3. 赋值平台 ID
            dr_quartzite = d.csj_id().orEmpty()
            // Each platform string becomes "" when the id is null, so readers never see null.
            csj_quartzite = if (d == null) "" else d.csj_id().orEmpty()
            huawei_quartzite =
                if (d == null) "" else d.huawei_id().orEmpty()
            tencent_quartzite = if (d == null)"" else d.tencent_id().orEmpty()
            kuaishou_quartzite =
                if (d == null) "" else d.kuaishou_id().orEmpty()
            ad_quartzite = d.ali_id().orEmpty()

            // String.toBoolean is true only for "true" in any case, so "TRUE" gives true while
            // "123" or null gives false.
            csj_oqq = d.csj_id().toBoolean()
            quartzite = d.baidu_id().toBoolean()
            huawei_aqo = d.huawei_id().toBoolean()
            tencent_gs_ad = d.tencent_id().toBoolean()
            kuaishou_aqo = d.kuaishou_id().toBoolean()
            ali_ad = d.ali_id().toBoolean()

            // Runs only after all assignments, which fetchAdToggle relies on when it reads id.
            callback()
        }
    }


    fun withdraw(data: ShakeWithReq, action: (data: BaseBean<WithdrawResp>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            api.withdraw(data).let { action(it) }
        }
    }

    fun fetchRiskDetail(
        did: String,
        adId: String?,
        sessionId: String,
        action: (data: String) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            // Passes the "msg" entry of the response, or "" when that key is absent.
            api.fetchRiskDetail(did, adId, sessionId).let { action(it["msg"] ?: "") }
        }
    }

    /**
     * Unlike the other shake calls, this body skips the common fields and carries an explicit JSON
     * media type with the encrypted payload.
     */
    fun fetchShakeExtra(data: String, action: (data: BaseBean<ShakeExtraResp>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val json = gson.toJson(JSONObject(data))
            val feedback =
                ResponseCipher.encrypt(json).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            api.fetchShakeExtra(feedback).let { action(it) }
        }
    }

    /**
     * Forwards the server code with possibly null data, so callers must check code before using
     * info.
     */
    fun fetchUserInfo(action: (code: Int, info: UserInfoBean?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            api.fetchUserInfo().let {
                action(it.code, it.data)
            }
        }
    }

    /**
     * PkgQueryInterceptor is added before the logging interceptor, so it runs first on each
     * outgoing request; logging is built at Level.NONE.
     */
    private fun buildHttpClient(): OkHttpClient {
        val loggingInterceptor = AdItem.Builder()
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
            api.getShakeReward(data).let {
                action(it)
            }
        }
    }

    fun loginAlipay(alipayCode: String, action: (isSuccess: Boolean, info: UserInfoBean) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val resp = api.loginWithAlipaySuspend(alipayCode)
            action(true, resp.data)
        }
    }

    /**
     * The caller's JSON string is parsed, re-serialized and merged with the common fields before
     * encryption.
     */
    fun withdrawShake(data: String, action: (data: BaseBean<ShakeWithdrawResp>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val json = gson.toJson(JSONObject(data))
            val body = buildCommonBody(JSONObject(json))
            api.withdrawShake(body).let { action(it) }
        }
    }

    /**
     * Runs on the calling thread up to enqueue; the body is built and encrypted synchronously
     * there, so the caller waits for that work before the request starts.
     */
    fun requestCsjToken(taskKey: String, rewardType: String, tokenFail: Int, ecpm: String, action: (String?) -> Unit) {
        val rewardMessage = CSJTokenRequest.CSJTokenReward(rewardType, ecpm, tokenFail)
        val csjToken = CSJTokenRequest(taskKey, rewardMessage)
        val json = gson.toJson(csjToken)
        val body = buildCommonBody(JSONObject(json))
        api.getCsjToken(body).enqueue(object : Callback<BaseBean<Any>> {
            override fun onResponse(call: Call<BaseBean<Any>>, response: Response<BaseBean<Any>>) {
                // 1. 检查 HTTP 响应状态（200-299为成功）
                if (response.isSuccessful) {
                    // 2. 获取响应体数据（注意空安全）
                    val json = Gson().toJson(response.body()?.data).replace("\\", "")
                    // Backslashes are stripped before parsing, and optString yields "" rather than
                    // null when "qujoo_vlp" is missing, so null always means an HTTP or network
                    // failure.
                    val data = JSONObject(json)
                    // 3. 业务逻辑处理（非主线程）
                    action(data.optString("qujoo_vlp"))
                } else {
                    // 4. 处理HTTP错误（如404、500）
                    action(null)
                }
            }

            override fun onFailure(call: Call<BaseBean<Any>>, t: Throwable) {
                // 5. 网络层失败（超时、无网络）
                action(null)
            }
        })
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
     * Same pipeline as withdrawShake: parse, merge the common fields, encrypt, then pass the
     * BaseBean through.
     */
    fun fetchShakeInfo(data: String, action: (BaseBean<ShakeInfoResp>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val json = gson.toJson(JSONObject(data))
            val body = buildCommonBody(JSONObject(json))
            api.getShakeInfo(body).let { action(it) }
        }
    }

    /**
     * Reads the "qujoo_qujoo" config; a thrown error or null data yields (false, false) on the
     * main thread.
     */
    fun checkPureMode(action: (isPure: Boolean, isSafe: Boolean) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val config = try {
                api.getConfigSuspend("qujoo_qujoo").data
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

    fun fetchIdiomGame(action: (data: BaseBean<List<IdiomBean>>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            api.fetchIdiomGame().let { action(it) }
        }
    }

    /**
     * Always reports success when the call returns, like the login methods.
     */
    fun fetchAlipayCode(action: (isSuccess: Boolean, info: ZfbCodeBean) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            api.fetchAlipayCode().let {
                action(true, it.data)
            }
        }
    }

    /**
     * Makes no request; it only invokes callback on an IO thread.
     */
    fun fetchCloudConfig(callback: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            callback()
        }
    }

    /**
     * The response is discarded, and any exception ends the coroutine silently.
     */
    fun reportRisk(did: String, adId: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            api.reportRisk(did, adId).let { }
        }
    }

}
