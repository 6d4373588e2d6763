/*
 * Stage 2 of the attribution report. The server's key-behaviour config (BehaviorBean) is fetched
 * once and kept in KeyBehaviorStore; its track channel and plan go to the privacy bridge. When the
 * stored ad impressions, the washout totals and the sign-in meet its condition, the stage moves to
 * 3 and the Zf report goes out. A condition item left out of the config is no condition.
 */
package cloak.core.feature.behavior

import android.os.Build
import app.account.crypto.ResponseCipher
import app.feature.base.common.privacy.PrivacySdkManager
import app.storage.KeyBehaviorStore
import cloak.core.feature.db.DatabaseProvider
import cloak.core.feature.db.entity.CsjAdShowEntity
import cloak.core.feature.track.CsjUserTrackManager
import com.google.gson.Gson
import com.ixvolin.shiranui.http.bean.BehaviorBean
import com.ixvolin.shiranui.main.BehaviorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

object KeyBehaviorManager {
    /**
     * True while a check runs.
     */
    private val running = AtomicBoolean(false)

    fun execute() {
        // Only one caller gets past compareAndSet; others return at once rather than wait.
        if (!running.compareAndSet(false, true)) return
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The config is fetched over the network only while none is stored; later runs
                // read the stored text.
                if (KeyBehaviorStore.obtainReportBackCondition.isEmpty()) fetchConfig()
                // Gson gives null for empty text, as after a failed fetch, and the run ends there.
                val bean = Gson().fromJson(KeyBehaviorStore.obtainReportBackCondition, BehaviorBean::class.java) ?: return@launch
                // Only stage 2 moves on. The stage is set to 3 before the report, so a later run
                // does not send it again.
                if (KeyBehaviorStore.sendCsjInstall == 2 && isMet(bean.key_evt)) {
                    KeyBehaviorStore.sendCsjInstall = 3
                    BehaviorReporter.reportKeyBehavior()
                }
            } catch (e: IOException) {
                // No answer from the server: the next tick or event tries again.
            } catch (e: JSONException) {
            } finally {
                // In finally, so a return or an exception still frees the guard for the next call.
                running.set(false)
            }
        }
    }

    private fun fetchConfig() {
        // execute blocks this IO thread; an IOException goes to the catch in execute. A missing
        // body stores nothing, so the next run fetches again.
        val body = CsjUserTrackManager.api.keyBehaviorConfig().execute().body()?.string() ?: return
        val json = JSONObject(ResponseCipher.decrypt(body)!!)
        if (json.optInt("code", -1) != 0 || !json.has("detail")) return
        val detail = json.getJSONObject("detail").toString()
        val bean = Gson().fromJson(detail, BehaviorBean::class.java)
        KeyBehaviorStore.setReportBackConfigId(bean.id ?: 0)
        KeyBehaviorStore.setKeyBehaviorConfigName(bean.key_evt?.name.orEmpty())
        // The condition text is stored after the id and name; once it is non-empty, no later run
        // fetches.
        KeyBehaviorStore.obtainReportBackCondition = detail
        PrivacySdkManager.instance.reportChannel(bean.track_channel.orEmpty(), bean.track_plan.orEmpty(), true)
    }

    /**
     * Every item present in the condition must hold; a null condition passes.
     */
    private fun isMet(c: BehaviorBean.ConditionBean?): Boolean {
        c ?: return true
        // Without a database there are no impressions, so any count condition with num above 0
        // fails.
        val shows = DatabaseProvider.database?.adShowDao()?.getAll().orEmpty()
        // A null or empty type or placement list matches every impression.
        fun of(types: List<String>?, posIds: List<String>?) =
            shows.filter { (types.isNullOrEmpty() || it.adType in types) && (posIds.isNullOrEmpty() || it.posId in posIds) }
        // A price of 1234 gives 12.34; a missing price counts as 0.
        fun yuan(show: CsjAdShowEntity) = (show.price ?: 0f) / 100f
        // Start of the current UTC day in epoch milliseconds, cut down to a whole day, not local
        // midnight.
        val dayStart = System.currentTimeMillis() / 86_400_000L * 86_400_000L
        // An average or minimum needs at least one matching impression. ecpm_upper counts
        // impressions at or above the threshold against num, which defaults to 1. arpu sums the
        // amounts and divides by 1000: amounts of 500 and 300 give 0.8. A login of "0" or empty
        // needs no sign-in.
        return Build.VERSION.SDK_INT >= (c.os_ver_min ?: 0) &&
            c.ad_impression.let { it == null || of(it.ad_type, it.posid).size >= (it.num ?: 0) } &&
            c.ecpm_avg.let { it == null || of(it.ad_type, it.posid).map(::yuan).let { l -> l.isNotEmpty() && l.average() >= (it.ecpm_yuan ?: 0f) } } &&
            c.ecpm_lower.let { it == null || of(it.ad_type, it.posid).map(::yuan).let { l -> l.isNotEmpty() && l.min() >= (it.ecpm_yuan ?: 0f) } } &&
            c.ecpm_upper.let { it == null || of(it.ad_type, it.posid).count { s -> yuan(s) >= (it.ecpm_yuan ?: 0f) } >= (it.num ?: 1) } &&
            (c.arpu == null || shows.sumOf { yuan(it).toDouble() } / 1000 >= c.arpu) &&
            (c.arpu0 == null || shows.filter { it.time >= dayStart }.sumOf { yuan(it).toDouble() } / 1000 >= c.arpu0) &&
            c.washout.let { it == null || (KeyBehaviorStore.washoutTotalAmount >= (it.amount ?: 0f) && KeyBehaviorStore.washoutTotalCount >= (it.num ?: 0)) } &&
            (c.login.isNullOrEmpty() || c.login == "0" || KeyBehaviorStore.userLogin)
    }
}
