/*
 * Answers to the H5 and Zf attribution reports. An accepted report (code 0) moves the stage on
 * (H5: 1 to 2, Zf: 3 to 4) and goes on with the next step; any other answer lets the report be
 * sent again.
 */
package cloak.core.feature.track

import app.account.crypto.ResponseCipher
import app.storage.KeyBehaviorStore
import com.ixvolin.shiranui.main.BehaviorReporter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class StageReportCallback(private val nextStage: Int) : Callback<ResponseBody> {
    abstract fun allowRetry()

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val accepted = response.isSuccessful && runCatching { JSONObject(ResponseCipher.decrypt(response.body()!!.string())!!).getInt("code") == 0 }.getOrDefault(false)
        if (!accepted) return allowRetry()
        KeyBehaviorStore.sendCsjInstall = nextStage
        BehaviorReporter.reportKeyBehavior()
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) = allowRetry()
}

class H5ReportCallback : StageReportCallback(2) {
    override fun allowRetry() { CsjUserTrackManager.h5Reported = false }
}

class ZfReportCallback : StageReportCallback(4) {
    override fun allowRetry() { CsjUserTrackManager.zfReported = false }
}
