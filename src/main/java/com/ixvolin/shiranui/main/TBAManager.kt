/*
 * The in-house event sender: every event goes to AppLog with its parameters as JSON. Ad shows and
 * clicks carry the same keys as AdEventReporter's Umeng copies; ad shows also go to BehaviorReporter.
 */
package com.ixvolin.shiranui.main

import com.bytedance.applog.AppLog
import org.json.JSONObject

object TBAManager {
    fun logEvent(event: String, params: Map<String, Any>) {
        AppLog.onEventV3(event, JSONObject(params))
    }

    fun trackAdShow(posId: String, scene: String, source: String, adId: String, adType: String, priceId: String?, ecpm: String?, platId: Int?, adSource: String?) =
        reportAdImpression(posId, scene, source, adId, adType, priceId, ecpm, platId, adSource)

    /** Every impression also counts towards the key-behaviour condition. */
    fun reportAdImpression(posId: String, scene: String, source: String, adId: String, adType: String, priceId: String?, ecpm: String?, platId: Int?, adSource: String?) {
        logEvent("ad_impression", adParams(posId, scene, source, adId, priceId, ecpm, platId, adSource) + ("ad_type" to adType))
        BehaviorReporter.onAdImpression(posId, adType, ecpm?.toFloatOrNull())
    }

    fun trackAdClick(posId: String, scene: String, source: String, adId: String, priceId: String?, ecpm: String?, platId: Int?, adSource: String?) =
        logEvent("ad_click", adParams(posId, scene, source, adId, priceId, ecpm, platId, adSource))

    private fun adParams(posId: String, scene: String, source: String, adId: String, priceId: String?, ecpm: String?, platId: Int?, adSource: String?) =
        mapOf<String, Any>(
            "ad_pos_id" to posId, "ad_scene" to scene, "ad_source" to source, "ad_code_id" to adId,
            "ad_rit_id" to (priceId ?: ""), "ad_pre_ecpm" to (ecpm ?: "-100").toFloat(),
            "ad_network" to (platId?.toString() ?: "-2"), "ad_network_name" to (adSource ?: "")
        )
}
