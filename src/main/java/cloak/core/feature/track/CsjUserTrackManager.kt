/*
 * The attribution reports to the app's server: H5 (stage 1) and Zf (stage 3), each sent once per
 * run unless it fails, and the key-behaviour condition that stage 2 waits for. Bodies carry the
 * common fields and go through ResponseCipher, as the app's other server calls do.
 */
package cloak.core.feature.track

import app.account.remote.AppApi
import com.ixvolin.shiranui.http.bean.CsjCommonTrackResBean
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

object CsjUserTrackManager {
    @Volatile var zfReported = false
    @Volatile var h5Reported = false

    val api = TrackApi()

    class TrackApi {
        private val service: TrackService by lazy {
            // The same server and setting as AppApi.
            Retrofit.Builder().baseUrl(System.getProperty("app.base.url") ?: "https://${AppApi.getHost()}/")
                .build().create(TrackService::class.java)
        }

        private fun body(bean: Any) = AppApi.buildCommonBody(JSONObject(AppApi.gson.toJson(bean)))

        fun reportH5(bean: CsjCommonTrackResBean) = service.reportH5(body(bean))

        fun reportZf(bean: CsjCommonTrackResBean) = service.reportZf(body(bean))

        fun keyBehaviorConfig() = service.keyBehaviorConfig(AppApi.commonParams())
    }

    interface TrackService {
        @POST("api/coin_game/v1/track/h5/")
        fun reportH5(@Body body: RequestBody): Call<ResponseBody>

        @POST("api/coin_game/v1/track/zf/")
        fun reportZf(@Body body: RequestBody): Call<ResponseBody>

        @GET("api/coin_game/v1/track/key_behavior/")
        fun keyBehaviorConfig(@QueryMap params: Map<String, String>): Call<ResponseBody>
    }
}
