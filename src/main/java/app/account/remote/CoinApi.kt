/*
 * Declares the Retrofit endpoints for the coin game's login, shake, withdrawal, configuration,
 * logging, token and idiom services. POST methods take a RequestBody that the caller builds
 * completely, and GET methods take a query map. Most methods return a raw ResponseBody that
 * callers read and may decrypt before parsing with Gson, as fetchUserInfo does. Only
 * getPureModeConfig, getIdiomGame and getConfigSuspend declare a typed BaseBean result, which needs a matching
 * converter on the Retrofit instance. Every method but the suspend getConfigSuspend returns an unstarted Call, so the caller
 * chooses execute() or enqueue().
 */
package app.account.remote

import com.android.idiom.hero.http.bean.BaseBean
import com.android.idiom.hero.http.bean.IdiomBean
import com.garmelio.jaguar.guar.bean.config.PureModeConfig
import com.garmelio.jaguar.guar.bean.config.SettingConfig
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 金币api
 */
interface CoinApi {

    // 登录接口
    @POST("api/coin_game/v1/user/login/")
    fun login(
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    // 获取用户信息
    @POST("api/coin_game/v1/user/info/")
    fun getUserInfo(
        @Body requestBody: RequestBody
    ): Call<ResponseBody>

    // 获取摇一摇信息
    @POST("api/coin_game/v1/shake/info/")
    fun getShakeInfo(
            @Body requestBody: RequestBody
    ): Call<ResponseBody>

    /**
     * Takes the same body shape as getShakeInfo; the interface adds no fields of its own.
     */
    @POST("api/coin_game/v1/shake/extra/")
    fun postShakeExtra(
            @Body requestBody: RequestBody
    ): Call<ResponseBody>

    // 摇一摇领取金额
    @POST("api/coin_game/v1/shake/obtain/")
    fun obtainShakeReward(@Body body: RequestBody): Call<ResponseBody>

    // 摇一摇兑换金额
    @POST("api/coin_game/v1/shake/transfer/")
    fun transferShake(@Body body: RequestBody): Call<ResponseBody>

    // 支付宝登录
    @POST("api/coin_game/v1/zfb/login/")
    fun loginAlipay(@Body body: RequestBody): Call<ResponseBody>

    @POST("api/coin_game/v1/shake/withdraw_rule/")
    fun getWithdrawRule(@Body body: RequestBody): Call<ResponseBody>

    @POST("api/coin_game/v1/withdraw/info/")
    fun getWithdrawInfo(@Body body: RequestBody): Call<ResponseBody>

    // 获取纯净模式配置 (GET)
    @GET("api/cnf/v2/pure/")
    fun getPureModeConfig(@retrofit2.http.QueryMap params: Map<String, String>): Call<BaseBean<PureModeConfig>>

    /**
     * QueryMap sends each entry as a query parameter, so an empty map sends none.
     */
    @GET("api/cnf/v2/ad/")
    fun getAdConfig(@retrofit2.http.QueryMap params: Map<String, String>): Call<ResponseBody>

    // A setting by its key ("adsetting", "qujoo_qujoo")
    @GET("api/cnf/v2/setting/")
    suspend fun getConfigSuspend(@retrofit2.http.Query("key") key: String): BaseBean<SettingConfig>

    @GET("api/cnf/v2/cloud/")
    fun getCloudConfig(@retrofit2.http.QueryMap params: Map<String, String>): Call<ResponseBody>

    @POST("api/coin_game/v1/adlog/")
    fun postAdLog(@Body body: RequestBody): Call<ResponseBody>

    @POST("api/coin_game/v1/shuzilm/")
    fun postDeviceFingerprint(@Body body: RequestBody): Call<ResponseBody>

    /**
     * This is a separate path from postDeviceFingerprint with the same body type, so the endpoint
     * hit depends only on which method the caller picks.
     */
    @POST("api/coin_game/v1/shuzilmreal/")
    fun postDeviceFingerprintReal(@Body body: RequestBody): Call<ResponseBody>

    @POST("api/coin_game/v1/zfb/code/")
    fun getAlipayCode(@Body body: RequestBody): Call<ResponseBody>

    @POST("api/coin_game/v1/csj/token/")
    fun getCsjToken(@Body body: RequestBody): Call<ResponseBody>

    // 获取成语游戏列表
    @GET("api/idioms/v1/game/")
    fun getIdiomGame(@retrofit2.http.QueryMap params: Map<String, String>): Call<BaseBean<List<IdiomBean>>>
}
