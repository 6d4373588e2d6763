/*
 * Holds app-wide flags, counters and timestamps in the app_config MMKV store. Each getter supplies
 * a default when its key is unset. Nothing in this object writes currentTotalStep or install_days,
 * so they read 0 until those keys are written.
 */
package app.core.common.data.config.store

object AppConfigStore : BaseStore("app_config") {
    val instance get() = this
    @JvmName("showCloseStepOf") fun getShowCloseStep() = showCloseStep
    @JvmName("showCloseStepTo") fun setShowCloseStep(value: Int) { showCloseStep = value }
    @JvmName("rewardedShowTotalCountOf") fun getRewardedShowTotalCount() = rewardedShowTotalCount
    @JvmName("rewardedShowTotalCountTo") fun setRewardedShowTotalCount(value: Int) { rewardedShowTotalCount = value }

    /**
     * This writes the app_config store, not the app_version store that VersionStore.checkVersion
     * reads, so it does not change that first-run detection.
     */
    var isNewUser: Boolean
        get() = mmkv.decodeBool("is_new_user", false)
        set(isNewUser) {
        mmkv.encode("is_new_user", isNewUser)
    }

    fun getCurrentTotalStep() = mmkv.decodeLong("currentTotalStep", 0L)

    var showFloatNotifyTime: Long
        get() = mmkv.decodeLong("showFloatNotifyTime", 0L)
        set(value) { mmkv.encode("showFloatNotifyTime", value) }

    var showCloseStep: Int
        get() = mmkv.decodeInt("showCloseStep", 0)
        set(value) { mmkv.encode("showCloseStep", value) }

    /**
     * Defaults to true, so this reads true until something stores false.
     */
    var shouldGuideOnError: Boolean
        get() = mmkv.decodeBool("should_guide_on_error", true)
        set(value) { mmkv.encode("should_guide_on_error", value) }

    val installDays: Int
        get() = mmkv.decodeInt("install_days", 0)

    /**
     * 安装时间
     */
    var installTime: Long
        get() = mmkv.decodeLong("install_time", 0L)
        set(value) { mmkv.encode("install_time", value) }

    var todayShowOut: Boolean
        get() = mmkv.decodeBool("is_today_show_out", false)
        set(isTodayShowOut) {
        mmkv.encode("is_today_show_out", isTodayShowOut)
    }

    /**
     * 激励视频看了多少次
     */
    var rewardedShowTotalCount: Int
        get() = mmkv.decodeInt("rewardedShowTotalCount", 0)
        set(value) { mmkv.encode("rewardedShowTotalCount", value) }

    /**
     * 是否同意用户协议
     */
    var isAgreeAgreement: Boolean
        get() = mmkv.decodeBool("is_agree_agreement", false)
        set(value) { mmkv.encode("is_agree_agreement", value) }

    /**
     * Uses MMKV's SharedPreferences-style getBoolean, which reads the same key with the same false
     * default as decodeBool.
     */
    var isShakeWithGuide: Boolean
        get() = mmkv.getBoolean("shakeWithGuide", false)
        set(value) { mmkv.encode("shakeWithGuide", value) }

    var isInitLocalCloudConfig: Boolean
        get() = mmkv.decodeBool("is_init_local_cloud_config", false)
        set(value) { mmkv.encode("is_init_local_cloud_config", value) }

    var shouldGuide: Boolean
        get() = mmkv.decodeBool("should_guide", true)
        set(value) { mmkv.encode("should_guide", value) }

    var isShakeClickGuide: Boolean
        get() = mmkv.getBoolean("shakeClickGuide", false)
        set(value) { mmkv.encode("shakeClickGuide", value) }

    /**
     * Declared nullable, but the getter always returns the stored value or false; assigning null
     * is ignored and keeps the stored flag.
     */
    var isPushPersonal: Boolean?
        get() = mmkv.getBoolean("is_push_personal", false)
        set(isPushPersonal) {
            if (isPushPersonal != null) mmkv.encode("is_push_personal", isPushPersonal)
        }

    /**
     * Defaults to true until false is stored.
     */
    var isFirstStart: Boolean
        get() = mmkv.decodeBool("is_first_start", true)
        set(value) { mmkv.encode("is_first_start", value) }

    /** 猜成语：当前关卡（chapter_index）和无错通过的关数（chapter_right） */
    var chapter: Int
        get() = mmkv.decodeInt("chapter_index", 0)
        set(value) { mmkv.encode("chapter_index", value) }

    var totalRight: Int
        get() = mmkv.decodeInt("chapter_right", 0)
        set(value) { mmkv.encode("chapter_right", value) }

    /** True once DataManager has filled the idiom table. */
    var isDataReady: Boolean
        get() = mmkv.decodeBool("is_data_ready", false)
        set(value) { mmkv.encode("is_data_ready", value) }
}
