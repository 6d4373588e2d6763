/*
 * Holds a behavior record made of an id, two string fields and an optional condition, whose nested
 * types pair ad_type and posid lists with numeric values. Every property is nullable, so any
 * absent value stays null and readers must check each field before use.
 */
package com.ixvolin.shiranui.http.bean

data class BehaviorBean(
    val key_evt: ConditionBean?,
    val track_channel: String?,
    val track_plan: String?,
    val id: Int?,
) {
    data class ConditionBean(
        val name: String?,
        val os_ver_min: Int?,
        val ad_impression: AdImpression?,
        val ecpm_avg: EcpmAvg?,
        val ecpm_lower: EcpmLower?,
        val ecpm_upper: EcpmUpper?,
        val arpu: Float?,
        val arpu0: Float?,
        val washout: Washout?,
        val login: String?,
    )

    data class AdImpression(
        val ad_type: List<String>?,
        val num: Int?,
        val posid: List<String>?,
    )

    data class EcpmAvg(
        val ad_type: List<String>?,
        val ecpm_yuan: Float?,
        val posid: List<String>?,
    )

    data class EcpmLower(
        val ad_type: List<String>?,
        val ecpm_yuan: Float?,
        val posid: List<String>?,
    )

    /**
     * Unlike EcpmAvg and EcpmLower, this type also carries a num count.
     */
    data class EcpmUpper(
        val ad_type: List<String>?,
        val ecpm_yuan: Float?,
        val num: Int?,
        val posid: List<String>?,
    )

    data class Washout(
        val amount: Float?,
        val num: Int?,
    )
}
