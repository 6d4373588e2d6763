/*
 * Sends analytics events to two destinations at once, TBAManager and Umeng (through
 * AdEventReporter.sendEvent), with the same map going to both. Ad response reports carry the same
 * keys as impression and click reports, plus ad_type. The scene is trimmed to the text before the
 * first "|". The pair-based variant builds its map from any key/value pairs. Two helpers split
 * pipe-delimited scene strings.
 */
package app.tracking

import android.text.TextUtils

import com.ixvolin.shiranui.main.TBAManager

import java.util.HashMap

object TbaEventReporter {
    const val TAG = "TbaReporter"

    // 从类似“about_page|gm_rewardvideo_about”中取出“|”前的部分
    fun extractScene(str: String): String {
        // Example: "about_page|gm_rewardvideo_about" gives "about_page"; a string without "|"
        // comes back unchanged.
        return if (str.contains("|")) str.split("|").first() else str
    }

    /**
     * 通用事件上报（TBA 与友盟各发一份）
     */
    fun reportEvent(event: String, para: Map<String, Any>) {
        // TBA is called before Umeng, so an exception from TBAManager would also stop the Umeng
        // copy.
        TBAManager.logEvent(event, para)
        AdEventReporter.sendEvent(event, para)
    }

    /**
     * 广告请求事件上报（ad_response）
     */
    fun reportAdResponse(
        adPosId: String,
        adScene: String,
        adSource: String,
        adId: String,
        adType: String,
        adRitId: String?,
        preEcpm: String?,
        adNetwork: Int?,
        adNetworkName: String?
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["ad_pos_id"] = adPosId
        map["ad_scene"] = extractScene(adScene)
        map["ad_source"] = adSource
        map["ad_code_id"] = adId
        map["ad_type"] = adType
        map["ad_rit_id"] = adRitId ?: ""
        map["ad_pre_ecpm"] = (preEcpm ?: "-100").toFloat()
        map["ad_network"] = adNetwork?.toString() ?: "-2"
        map["ad_network_name"] = adNetworkName ?: ""
        reportEvent("ad_response", map)
    }

    /**
     * 通用事件上报（支持可变参数键值对），遇到空键时不上报
     */
    fun reportEventPairs(event: String, vararg keyValues: Pair<String, Any>) {
        val map: MutableMap<String, Any> = HashMap()
        for (entry in keyValues) {
            val key = entry.first
            val value = entry.second
            // An empty key aborts the whole event, not just that pair, so neither destination
            // receives anything.
            if (TextUtils.isEmpty(key)) return
            map[key] = value
        }
        TBAManager.logEvent(event, map)
        AdEventReporter.sendEvent(event, map)
    }

    // 从类似“about_page|gm_rewardvideo_about”中取出“|”后的第二段，没有时返回空串
    fun extractValue(str: String): String {
        return if (str.contains("|")) {
            val adSplits = str.split("|")
            // Example: "a|b|c" returns "b", and "a|" returns an empty string.
            if (adSplits.size > 1) adSplits[1] else ""
        } else ""
    }
}
