/*
 * Reads and writes ad settings in the mmkv store that BaseStore opens under the name "ad_config":
 * a roll position, an aci number, an ici flag, and one config string per ad placement. Each getter
 * and setter works on a fixed key held in a field, except placement configs, whose key is the
 * placement name plus "_config". A single shared instance is created lazily in the companion
 * object.
 */
package ad.mediation.config

import app.core.common.data.config.store.BaseStore

/**
 * 广告配置信息存储类，负责持久化存储与广告相关的各项配置数据。
 * <p>
 * 除继承自父类的通用能力外，提供以下广告相关扩展方法：
 * </p>
 * <ul>
 *   <li>{@link #getPlacementConfig(String)} - 获取指定广告位的完整配置</li>
 *   <li>{@link #setPlacementConfig(String, String)} - 保存指定广告位的完整配置</li>
 *   <li>{@link #getRollPosition()} - 更新或获取当前刷新位置索引</li>
 *   <li>{@link #getAci()} - 获取或设置ACI标识</li>
 *   <li>{@link #setIciFlag(boolean)} - 获取或设置ICI开关</li>
 * </ul>
 *
 * @see BaseStore 父类，提供基础存储能力
 */
class AdConfigStore : BaseStore("ad_config") {
    /**
     * These key strings are what the stored values are saved under, so renaming one makes values
     * already saved under the old key unreachable.
     */
    val iciKey = "ici"
    val rollPositionKey = "roll_position"
    val configSuffix = "_config"
    val aciKey = "aci"


    /**
     * 获取当前刷新位置索引。
     *
     * @return 保存的刷新位置索引值 (整数)
     */
    fun getRollPosition(): Int {
        // MMKV's decodeInt returns 0 for a key that was never written, so a fresh install reads
        // position 0.
        return mmkv.decodeInt(rollPositionKey)
    }

    /**
     * 设置当前刷新位置索引。
     *
     * @param position 要保存的刷新位置索引 (整数)
     * @return 是否保存成功 (布尔值)
     */
    fun setRollPosition(position: Int): Boolean {
        return mmkv.encode(rollPositionKey, position)
    }

    /**
     * 获取当前的ACI (整数)。
     *
     * @return 当前的ACI值 (整数)
     */
    fun getAci(): Int {
        // As with the roll position, a missing aci reads as 0, so an unset aci looks the same as a
        // stored 0.
        return mmkv.decodeInt(aciKey)
    }

    /**
     * 设置ACI值。
     *
     * @param aci 要保存的ACI值 (整数)
     * @return 是否保存成功 (布尔值)
     */
    fun setAci(aci: Int): Boolean {
        return mmkv.encode(aciKey, aci)
    }

    /**
     * 获取ICI开关状态(默认 false)
     *
     * @return 当前的ICI状态
     */
    val isIciFlag: Boolean
        get() = mmkv.decodeBool(iciKey, false)

    /**
     * 设置ICI开关状态。
     *
     * @param ici 要设置的ICI状态
     * @return 设置是否成功
     */
    fun setIciFlag(ici: Boolean): Boolean {
        return mmkv.encode(iciKey, ici)
    }

    /**
     * 获取指定广告位的配置。
     *
     * @param adPlacement 广告位标识 (字符串)
     * @return 广告位配置 (字符串，未保存时为空字符串)
     */
    fun getPlacementConfig(adPlacement: String): String? {
        // For placement "splash" the key is "splash_config"; a placement that was never saved
        // gives the default "", not null.
        return mmkv.decodeString(adPlacement + configSuffix, "")
    }

    /**
     * 保存指定广告位的完整配置。
     * <p>
     * 将配置字符串保存到本地，以便后续使用。
     * </p>
     *
     * @param adPlacement 广告位标识 (字符串)
     * @param config      配置字符串
     * @return 是否保存成功 (布尔值)
     */
    fun setPlacementConfig(adPlacement: String, config: String): Boolean {
        return mmkv.encode(adPlacement + configSuffix, config)
    }

    companion object {
        /**
         * 单例实例。
         */
        private val instanceLazy: Lazy<AdConfigStore> =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AdConfigStore() }

        /**
         * The first read of instance builds the store inside a synchronized lazy, so threads
         * racing on first access all get the same object.
         */
        val instance: AdConfigStore by instanceLazy
    }
}
