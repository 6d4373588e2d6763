/*
 * Holds one ad placement's settings: its source, id, type, priority, expiry and per-source counts,
 * plus a scene and start time that can be changed after construction.
 */
package ad.mediation.config

/**
 * 广告位配置信息类。
 * <p>
 * 这是一个数据类，用于表示广告配置中的一项广告位配置。
 * 每个实例包含广告位的基本信息、各广告源的计数参数，以及展示场景和开始时间。
 * </p>
 * <ul>
 *   <li><b>adPlacement</b> : 广告位标识`String`</li>
 *   <li><b>expiredTime</b> : 有效期时间`Int`</li>
 *   <li><b>priority</b> : 广告优先级`Int`</li>
 *   <li><b>adSource</b> : 广告源类型`String`</li>
 *   <li><b>id</b> : 广告位ID`String`</li>
 *   <li><b>type</b> : 广告位类型`String`</li>
 *   <li><b>ttCount</b>、<b>qqCount</b>、<b>ksCount</b>、<b>gmCount</b>: 各广告源对应的计数`Int`</li>
 * </ul>
 *
 */
data class AdPlacementInfo(
    val adPlacement: String,
    val expiredTime: Int,
    val priority: Int,
    var adSource: String,
    val id: String,
    val type: String,
    val ttCount: Int,
    val qqCount: Int,
    val ksCount: Int,
    val gmCount: Int,
    /**
     * 广告展示位置(默认空字符串)
     */
    var scene: String = "",

    /**
     * 广告开始时间
     */
    var startTime: Long = 0,
) {
    /**
     * Joins only four fields, so placement "splash", source "gm", id "123" and type "native" print
     * as splash|gm|123|native; instances that differ only in counts or times print the same.
     */
    override fun toString(): String {
        return "$adPlacement|$adSource|$id|$type"
    }
}
