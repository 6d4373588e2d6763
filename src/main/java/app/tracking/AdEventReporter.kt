/*
 * Builds flat parameter maps for ad impression and ad click events and hands them to one send
 * method, which forwards them to Umeng's MobclickAgent with the application context. Both report
 * methods fill the same keys and put defaults in place of missing optional values, so the
 * analytics side always receives every key.
 */
package app.tracking

import com.garmelio.jaguar.guar.base.App
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

/**
 * 广告相关事件上报工具类
 *
 * 负责广告展示(ad_impression)、广告点击(ad_click)等事件的上报。
 */
object AdEventReporter {

    /**
     * 广告展示事件上报（ad_impression）
     */
    fun reportAdImpression(
        adPosId: String,
        adScene: String,
        source: String,
        adId: String,
        adType: String,
        priceId: String?,
        ecpm: String?,
        platId: Int?,
        adSource: String?
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["ad_pos_id"] = adPosId
        map["ad_scene"] = adScene
        map["ad_source"] = source
        map["ad_code_id"] = adId
        map["ad_rit_id"] = priceId ?: ""
        // A null eCPM becomes -100 before conversion; a non-numeric string makes toFloat throw
        // NumberFormatException, and then no event is sent.
        map["ad_pre_ecpm"] = (ecpm ?: "-100").toFloat()
        // A missing network id is sent as the string "-2", so ad_network is always a string.
        map["ad_network"] = platId?.toString() ?: "-2"
        map["ad_network_name"] = adSource ?: ""
        sendEvent("ad_impression", map)
    }

    /**
     * 广告点击事件上报（ad_click）
     */
    fun reportAdClick(
        adPosId: String,
        adScene: String,
        source: String,
        adId: String,
        priceId: String?,
        ecpm: String?,
        platId: Int?,
        adSource: String?
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["ad_pos_id"] = adPosId
        map["ad_scene"] = adScene
        map["ad_source"] = source
        map["ad_code_id"] = adId
        map["ad_rit_id"] = priceId ?: ""
        map["ad_pre_ecpm"] = (ecpm ?: "-100").toFloat()
        map["ad_network"] = platId?.toString() ?: "-2"
        map["ad_network_name"] = adSource ?: ""
        sendEvent("ad_click", map)
    }

    /**
     * 统一事件发送出口
     */
    fun sendEvent(eventName: String, para: Map<String, Any>) {
        // Every reporter in these files funnels through here, so this is the only call into the
        // Umeng SDK.
        MobclickAgent.onEventObject(App.context, eventName, para)
    }
}
