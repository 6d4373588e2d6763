/*
 * Reports ad-attribution progress in steps, driven by the stored stage value
 * KeyBehaviorStore.sendCsjInstall, which runs from 0 to 4. Agreeing to the terms initializes
 * AppLog, then moves the stage forward and reports. Later app events such as start, sign-in,
 * durations and ad impressions update the store and call reportKeyBehavior. That method acts only
 * for the current stage: 1 sends the H5 report, 2 runs KeyBehaviorManager, 3 sends the Zf report,
 * and 0 and 4 do nothing.
 */
package com.ixvolin.shiranui.main

import android.text.TextUtils
import app.storage.KeyBehaviorStore
import cloak.core.feature.behavior.KeyBehaviorManager
import cloak.core.feature.db.DatabaseProvider
import cloak.core.feature.db.entity.CsjAdShowEntity
import cloak.core.feature.track.CsjUserTrackManager
import cloak.core.feature.track.H5ReportCallback
import cloak.core.feature.track.ZfReportCallback
import com.blankj.utilcode.util.NetworkUtils
import com.garmelio.jaguar.guar.base.App
import com.ixvolin.shiranui.http.bean.CsjCommonTrackResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BehaviorReporter {

    // 行为上报阶段，按顺序推进
    private val stages = listOf(0, 1, 2, 3, 4)

    fun onAgreeTerms() {
        initAppLog { bdDid, appId ->
            advanceStage()
            reportKeyBehavior()
        }
    }

    fun onAppStart() {
        // A stage of 0 means the terms step has not moved the stage forward yet, so there is
        // nothing to report on start.
        if (KeyBehaviorStore.sendCsjInstall <= 0) return
        initAppLog { did, appId ->
            reportKeyBehavior()
        }
    }

    fun retryOnNetworkAvailable() {
        if (!NetworkUtils.isConnected()) return
        // Passes true so that stage 2 counts this as a tick retry. The other stages ignore the
        // flag.
        if (!initialized) return
        reportKeyBehavior(true)
    }

    private fun initAppLog(action: (String, String) -> Unit) {
        // The flag is set before the asynchronous init finishes. Any call after the first one runs
        // action at once with the did and appId currently stored, and does not wait for the
        // callback.
        if (initialized) {
            action(KeyBehaviorStore.csjBdDid, KeyBehaviorStore.csjAppId)
            return
        }
        initialized = true
        // 日志：初始化AppLog
        App.instance.isLogEnabled()
        App.instance.appLogHelper().init { did, appId ->
            App.instance.isLogEnabled()
            // 缓存 did/appId
            KeyBehaviorStore.csjBdDid = did
            KeyBehaviorStore.csjAppId = appId
            action(did, appId)
        }
    }

    fun onUserLogin() {
        KeyBehaviorStore.userLogin = true
        reportKeyBehavior()
    }

    fun accumulateDuration(durationSeconds: Float) {
        KeyBehaviorStore.washoutTotalCount += 1
        KeyBehaviorStore.washoutTotalAmount += durationSeconds
        reportKeyBehavior()
    }

    fun onAdImpression(adPosId: String, adType: String, price: Float?) {
        // At stages 3 and 4 no impression is stored. At stages 0 to 2 impressions are still
        // recorded.
        if (KeyBehaviorStore.sendCsjInstall > 2) {
            // 日志：onAdImpression 归因回传已完成 不需要再记录关键行为
            App.instance.isLogEnabled()
            return
        }
        val showAd = CsjAdShowEntity(adPosId, adType, price, System.currentTimeMillis(), null)
        // 在 IO 线程插入数据库，完成后重试上报
        GlobalScope.launch(Dispatchers.IO) {
            // If database is null, the insert is skipped, but the report below still runs on the
            // IO thread.
            DatabaseProvider.database?.adShowDao()?.insert(showAd)
            reportKeyBehavior()
        }
    }

    // Synchronized: an ad impression reports from an IO coroutine while other events report on
    // the main thread, and each stage's sent flag is checked and set as one step.
    @Synchronized
    fun reportKeyBehavior(isFromTimeTicks: Boolean = false) {
        if (KeyBehaviorStore.sendCsjInstall == 4) return
        when (KeyBehaviorStore.sendCsjInstall) {
            3 -> {
                val did = KeyBehaviorStore.csjBdDid
                val appId = KeyBehaviorStore.csjAppId
                // The flag is set before enqueueing, so later calls skip sending while it stays
                // true.
                if (!CsjUserTrackManager.zfReported) {
                    CsjUserTrackManager.zfReported = true
                    val bean = CsjCommonTrackResBean(did, appId)
                    CsjUserTrackManager.api.reportZf(bean).enqueue(ZfReportCallback())
                }
            }

            2 -> {
                if (isFromTimeTicks) {
                    // Tick retries stop once the count passes 10. A stored count of 10 runs and
                    // becomes 11, and the next tick returns here. Calls that are not ticks always
                    // execute and are not counted.
                    if (KeyBehaviorStore.retryGetKeyEvtCount > 10) return
                    if (TextUtils.isEmpty(KeyBehaviorStore.obtainReportBackCondition).not()) return
                    KeyBehaviorStore.retryGetKeyEvtCount += 1
                }
                KeyBehaviorManager.execute()
            }

            1 -> {
                val did = KeyBehaviorStore.csjBdDid
                val appId = KeyBehaviorStore.csjAppId
                if (!CsjUserTrackManager.h5Reported) {
                    CsjUserTrackManager.h5Reported = true
                    val bean = CsjCommonTrackResBean(did, appId)
                    CsjUserTrackManager.api.reportH5(bean).enqueue(H5ReportCallback())
                }
            }
        }
    }

    private var initialized = false  // AppLog 初始化是否已开始

    private fun advanceStage() {
        // indexOf returns -1 for a value outside the list, so that value resets the stage to 0. A
        // stage of 0 moves to 1. A stage of 4 stays, because 5 >= 5.
        val currentIndex = stages.indexOf(KeyBehaviorStore.sendCsjInstall)
        if (currentIndex + 1 >= stages.size) return
        KeyBehaviorStore.sendCsjInstall = stages[currentIndex + 1]
    }
}
