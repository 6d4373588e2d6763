/*
 * Sets up the GroMore mediation SDK and keeps its user segment data current. init registers a
 * ConfigLoadCallback and then initializes the SDK with the config built by createAdConfig, which
 * bundles the app id, Pangle options, the shared privacyConfig, user segment data and a local JSON
 * config read from assets. When the SDK reports that its config has loaded, the caller's
 * InitCallback runs and configLoaded is posted true. From then on, refreshUserInfo and
 * refreshUserInfoDefault rebuild the same segment map from UserInfoStore, InfoManager and App and
 * push it to the SDK; before that point they return without doing anything.
 */
package ad.mediation.config

import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.storage.UserInfoStore
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPangleOption
import com.bytedance.msdk.api.v2.GMPrivacyConfig
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.garmelio.jaguar.guar.base.App
import com.android.idiom.hero.R
import com.ixvolin.shiranui.main.InfoManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import ad.mediation.privacy.PrivacyChecker
import org.json.JSONException
import org.json.JSONObject

/**
 * GroMore SDK 初始化与管理工具类。
 * <p>
 * 提供 GroMore 广告 SDK 的初始化、配置加载状态管理、用户信息刷新与隐私配置。
 */
object GmAdManager {
    /**
     * SDK 配置加载状态的 LiveData。
     * <p>
     * 通过 {@link ConfigLoadCallback} 中 configLoad 方式数据刷新。
     * </p>
     */
    val configLoaded = MutableLiveData<Boolean>()

    /**
     * 自定义的{@code GMPrivacyConfig} 对象。
     * <ul>
     *   <li>isCanUsePhoneState、isCanUseWifiState、isCanUseWriteExternal: 沿用 SDK 默认值</li>
     *   <li>isCanUseLocation: 两项隐私检查均未命中或 SDK_INT >= 24 时沿用默认值，否则为 false</li>
     * </ul>
     */
    val privacyConfig: GMPrivacyConfig = object : GMPrivacyConfig() {
        // These three overrides only delegate to the base class, so the SDK gets its own defaults
        // for phone state, Wi-Fi state and external writes; only location differs below.
        override fun isCanUsePhoneState(): Boolean {
            return super.isCanUsePhoneState()
        }

        override fun isCanUseWifiState(): Boolean {
            return super.isCanUseWifiState()
        }

        override fun isCanUseWriteExternal(): Boolean {
            return super.isCanUseWriteExternal()
        }

        override fun isCanUseLocation(): Boolean {
            // Because && binds tighter than ||, this reads (not blocked and not personalized-off)
            // or API 24+. On API 23 with either check hit it returns false; on API 24 or higher it
            // always defers to the default, whatever the checks say.
            return if (!PrivacyChecker.isPrivacyBlocked() && !PrivacyChecker.isPersonalizedOff() || Build.VERSION.SDK_INT >= 24) {
                super.isCanUseLocation()
            } else false
        }
    }

    /**
     * 刷新 GroMore 用户自定义分群信息。
     * <p>
     * 从 {@code UserInfoStore} 和 {@code InfoManager} 中读取用户信息，
     * 并通过 GroMore SDK 的 {@code GMMediationAdSdk#setUserInfoForSegment} 方法更新用户分群。
     * </p>
     *
     * @param gmGp 作为 gm_gp 传入的字符串，为 null 时传空字符串
     */
    fun refreshUserInfo(gmGp: String?) {
        // configLoadSuccess stays false until the SDK has loaded its config, so calls made earlier
        // are dropped; the segment data sent at startup comes from createAdConfig instead.
        if (!GMMediationAdSdk.configLoadSuccess()) return
        // Every value goes in as a String, so counts, flags and dates are turned into text with
        // toString; the keys match those in createAdConfig and refreshUserInfoDefault.
        val map = HashMap<String, String>()
        val userInfoStore = UserInfoStore.instance
        map["is_blist"] = userInfoStore.isQdDevice().toString()
        map["track"] = InfoManager.track
        map["act_times"] = userInfoStore.userActTimes.toString()
        map["first_track_date"] = userInfoStore.userFirstTrackDate.toString()
        map["user_group"] = userInfoStore.getUserGroup()
        map["competition_count"] = userInfoStore.competitionCount.toString()
        //传递 gm_gp 参数
        map["gm_gp"] = gmGp ?: ""

        // The device id from UserInfoStore is the segment user id, while the app's channel name
        // and channel id fill the channel and sub-channel slots.
        val userInfoForSegment = GMConfigUserInfoForSegment()
        userInfoForSegment.setUserId(userInfoStore.getDeviceId())
        userInfoForSegment.setChannel(App.getInstance().channelName)
        userInfoForSegment.setSubChannel(App.getInstance().channelId)
        userInfoForSegment.setCustomInfos(map)
        val logMessage = "GM参数刷新 :    UserId:" + userInfoStore.getDeviceId() + " 完整自定义map：" + map
        // Each call hands the SDK a newly built segment object holding the whole map, not just the
        // changed entries.
        GMMediationAdSdk.setUserInfoForSegment(userInfoForSegment)
    }

    /**
     * 默认刷新 GM User Group 参数
     * <p>
     * 从 {@code UserInfoStore} 和 {@code InfoManager} 中读取用户信息，
     * 并通过 GroMore SDK 的 {@code GMMediationAdSdk#setUserInfoForSegment} 方法更新用户分群。
     * </p>
     */
    fun refreshUserInfoDefault() {
        // Same guard and fields as refreshUserInfo, except that the map sent here has no gm_gp key
        // at all, whereas refreshUserInfo always sends one, as an empty string for null.
        if (!GMMediationAdSdk.configLoadSuccess()) return
        val map = HashMap<String, String>()
        val userInfoStore = UserInfoStore.instance
        map["is_blist"] = userInfoStore.isQdDevice().toString()
        map["track"] = InfoManager.track
        map["act_times"] = userInfoStore.userActTimes.toString()
        map["first_track_date"] = userInfoStore.userFirstTrackDate.toString()
        map["user_group"] = userInfoStore.getUserGroup()
        map["competition_count"] = userInfoStore.competitionCount.toString()


        val userInfoForSegment = GMConfigUserInfoForSegment()
        userInfoForSegment.setUserId(userInfoStore.getDeviceId())
        userInfoForSegment.setChannel(App.getInstance().channelName)
        userInfoForSegment.setSubChannel(App.getInstance().channelId)
        userInfoForSegment.setCustomInfos(map)
        val logMessage = "GM参数刷新 :    UserId:" + userInfoStore.getDeviceId() + " 完整自定义map：" + map
        GMMediationAdSdk.setUserInfoForSegment(userInfoForSegment)
    }

    /**
     * 初始化 GroMore SDK，并注册配置加载回调。
     * <p>
     * 调用 {@code GMMediationAdSdk#initialize} 方法完成 SDK 配置。
     * </p>
     *
     * @param context      应用上下文
     * @param initCallback 初始化完成回调接口
     * @see InitCallback
     * @see #createAdConfig(Context)
     */
    fun init(context: Context, initCallback: InitCallback) {
        // The callback is registered before initialize, so it is already in place before any
        // config loading that initialize starts.
        GMMediationAdSdk.registerConfigCallback(ConfigLoadCallback(initCallback))
        // createAdConfig runs on the calling thread, so the asset read and JSON parse it does
        // happen before initialize is entered.
        GMMediationAdSdk.initialize(context, createAdConfig(context))
    }

    /**
     * 读取 Assets 目录下指定文件的内容。
     * <p>
     * 常用于加载本地配置文件，如 JSON 格式配置。
     * </p>
     *
     * @param fileName 文件相对路径（基于 assets 根目录）
     * @param context  应用上下文
     * @return 文件内容字符串（读取失败时返回已读取的部分，可能为空字符串）
     */
    fun readAssetFile(fileName: String, context: Context): String {
        // Lines are appended without their line breaks, so a three-line file "{", "\"a\":1", "}"
        // comes back as {"a":1}.
        val json = StringBuilder()
        try {
            // A missing file makes open throw an IOException, which is caught below, so the method
            // returns an empty string instead of failing.
            val inputStream = context.assets.open(fileName)
            BufferedReader(InputStreamReader(inputStream)).use { bufferedReader ->
                var line: String?
                while ((bufferedReader.readLine().also { line = it }) != null) {
                    json.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return json.toString()
    }

    /**
     * 创建 GroMore SDK 配置对象。
     * <p>
     * 用于构建 {@code GMAdConfig} 实例，包括 App ID、应用名、调试开关、隐私设置等配置项。
     * </p>
     *
     * @param context 应用上下文
     * @return 配置完成的 GMAdConfig 对象
     */
    fun createAdConfig(context: Context): GMAdConfig {
        //初始化自定义 User Group 参数
        val map = HashMap<String, String>()
        // Builds the same segment map as the refresh methods, but with no configLoadSuccess guard,
        // because here it is handed to the SDK as part of its initial config.
        val userInfoStore = UserInfoStore.instance
        map["is_blist"] = userInfoStore.isQdDevice().toString()
        map["track"] = InfoManager.track
        map["act_times"] = userInfoStore.userActTimes.toString()
        map["first_track_date"] = userInfoStore.userFirstTrackDate.toString()
        map["user_group"] = userInfoStore.getUserGroup()
        map["competition_count"] = userInfoStore.competitionCount.toString()

        val userInfoForSegment = GMConfigUserInfoForSegment()
        userInfoForSegment.setUserId(userInfoStore.getDeviceId())
        userInfoForSegment.setChannel(App.getInstance().channelName)
        userInfoForSegment.setSubChannel(App.getInstance().channelId)
        userInfoForSegment.setCustomInfos(map)
        val logMessage = "GM参数初始化 :    UserId:" + userInfoStore.getDeviceId() + " 完整自定义map：" + map

        //初始化AdConfig
        var configFile: JSONObject? = null
        try {
            // If site_config.json is missing or empty, readAssetFile returns "" and JSONObject("")
            // throws a JSONException; it is caught, so configFile stays null and null is what
            // reaches setCustomLocalConfig.
            configFile = JSONObject(readAssetFile("site_config.json", context))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Debug logging and ADN test mode are both off, and the SDK gets the single shared
        // privacyConfig object, so its location rule applies to every check the SDK makes.
        return GMAdConfig.Builder() // 聚合后台申请的应用ID
            .setAppId(context.getString(R.string.gm_app_id))
            .setAppName(context.getString(R.string.app_name))
            .setDebug(false)
            .setPublisherDid(InfoManager.getPublisherDid())
            .setOpenAdnTest(false)
            .setConfigUserInfoForSegment(userInfoForSegment)
            //CSJ
            .setPangleOption(
                GMPangleOption.Builder()
                    .setIsPaid(false)
                    .setTitleBarTheme(1)
                    .setAllowShowNotify(true)
                    .setAllowShowPageWhenScreenLock(false)
                    .setDirectDownloadNetworkType(4, 5, 3)
                    .setIsUseTextureView(true) //使用TextureView控件播放视频
                    .setNeedClearTaskReset()
                    .setKeywords("")
                    .build()
            )
            .setPrivacyConfig(privacyConfig)
            .setCustomLocalConfig(configFile)
            .build()
    }

    /** 配置加载回调实现类。 */
    private class ConfigLoadCallback(private val callback: InitCallback) :
        GMSettingConfigCallback {

        /**
         * GroMore 配置加载完成的回调方法
         */
        override fun configLoad() {
            // The caller's callback runs first. postValue hands the update to the main thread
            // later, so observers of configLoaded hear about it only after onConfigLoaded has
            // returned. The value is only ever set to true and stays null until the first load.
            callback.onConfigLoaded()
            // 通知配置加载完成
            configLoaded.postValue(true)
        }
    }

    /** 初始化回调接口。 */
    fun interface InitCallback {
        /**
         * GroMore 配置加载完成的回调方法
         */
        fun onConfigLoaded()
    }
}
