/*
 * The attribution reports to the app's server: H5 (stage 1) and Zf (stage 3), each sent once per
 * run unless it fails, and the key-behaviour condition that stage 2 waits for.
 */
package cloak.core.feature.track

import app.account.remote.AppApi
import com.ixvolin.shiranui.http.bean.CsjCommonTrackResBean
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

object CsjUserTrackManager {
    @Volatile var zfReported = false
    @Volatile var h5Reported = false

    val api: TrackApi by lazy {
        // The same server and setting as AppApi.
        Retrofit.Builder().baseUrl(System.getProperty("app.base.url") ?: "https://${AppApi.getHost()}/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(TrackApi::class.java)
    }

    interface TrackApi {
        @POST("api/coin_game/v1/track/h5/")
        fun reportH5(@Body bean: CsjCommonTrackResBean): Call<ResponseBody>

        @POST("api/coin_game/v1/track/zf/")
        fun reportZf(@Body bean: CsjCommonTrackResBean): Call<ResponseBody>

        @GET("api/coin_game/v1/track/key_behavior/")
        fun keyBehaviorConfig(): Call<ResponseBody>
    }
}
