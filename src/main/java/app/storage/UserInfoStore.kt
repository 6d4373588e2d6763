/*
 * Persists user and device profile values in the store named "user_info_module": identifiers,
 * group and channel labels, counters, flags and a location object. Most entries are typed
 * getter/setter pairs with per-key defaults. The location is serialized to JSON with Gson on write
 * and parsed back on read. Two counters are read-only in this object, and the current city is
 * write-only here.
 */
package app.storage

import app.storage.base.KeyValueStore
import com.google.gson.Gson
import com.ixvolin.shiranui.http.bean.AmapLonBean

object UserInfoStore : KeyValueStore("user_info_module") {
    val instance get() = this
    @get:JvmName("deviceIdOf") val deviceId get() = getDeviceId()
    @get:JvmName("userActTimesOf") val userActTimes get() = getUserActTimes()
    @get:JvmName("userFirstTrackDateOf") val userFirstTrackDate get() = getUserFirstTrackDate()
    @get:JvmName("competitionCountOf") val competitionCount get() = getCompetitionCount()

    fun getDeviceId(): String {
        return storage().getStringOrNull("device_id") ?: ""
    }

    fun setDeviceId(deviceId: String) {
        storage().put("device_id", deviceId)
    }

    fun getDeviceOaid(): String {
        return storage().getStringOrNull("device_oaid") ?: ""
    }

    fun setDeviceOaid(oaid: String) {
        storage().put("device_oaid", oaid)
    }

    fun isQdDevice(): Boolean {
        return storage().getBoolean("is_qd_dev", false)
    }

    fun setQdDevice(qd: Boolean) {
        storage().put("is_qd_dev", qd)
    }

    fun getUserGroup(): String {
        // When no group was saved, this reads as "g" rather than an empty string.
        return storage().getString("user_group", "g")
    }

    fun setUserGroup(group: String) {
        storage().put("user_group", group)
    }

    fun getCsjAppLogChannel(): String {
        return storage().getString("csj_app_log_channel", "default")
    }

    fun setCsjAppLogChannel(channel: String) {
        storage().put("csj_app_log_channel", channel)
    }

    fun getCompetitionCount(): Int {
        return storage().getInt("competition_count", 0)
    }

    fun setCompetitionCount(count: Int) {
        storage().put("competition_count", count)
    }

    /**
     * 以JSON保存，为空或解析失败时返回null
     */
    fun getCurGdLocation(): AmapLonBean? {
        // A missing key and a stored empty string both become "", which returns null without
        // calling Gson.
        val json = storage().getStringOrNull("cur_gd_location") ?: ""
        return if (json.isEmpty()) {
            null
        } else {
            try {
                // A new Gson is built on each call, and any exception from malformed JSON is
                // caught and turned into null instead of reaching the caller.
                Gson().fromJson(json, AmapLonBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun setCurGdLocation(location: AmapLonBean?) {
        // A null location is stored as "", which the getter's isEmpty check reads back as null, so
        // clearing and reading stay symmetric.
        val json = if (location == null) "" else Gson().toJson(location)
        storage().put("cur_gd_location", json)
    }

    /**
     * This object has no setter for this key; only the read path exists here.
     */
    fun getUserFirstTrackDate(): Int {
        //-100表示未获取或没有结果
        return storage().getInt("user_first_track_date", -100)
    }

    fun getAppUuid(): String {
        return storage().getStringOrNull("app_uuid") ?: ""
    }

    fun setAppUuid(uuid: String) {
        storage().put("app_uuid", uuid)
    }

    fun getUserActTimes(): Int {
        //-100表示未获取或没有结果
        return storage().getInt("user_act_times", -100)
    }

    fun isCurrentIsRkUser(): Boolean {
        return storage().getBoolean("current_is_rk_user", false)
    }

    fun setCurrentIsRkUser(isRk: Boolean) {
        storage().put("current_is_rk_user", isRk)
    }

    fun getCsjAppLogPlan() : String {
        return storage().getString("csj_app_log_plan", "default")
    }

    fun setCsjAppLogPlan(plan: String) {
        storage().put("csj_app_log_plan", plan)
    }

    //App启动方式
    fun getAppLaunchMode() : Int {
        // If no launch mode was ever saved, this returns 0.
        return storage().getInt("app_launch_mode", 0)
    }

    fun setAppLaunchMode(type: Int) {
        storage().put("app_launch_mode", type)
    }

    //设置当前城市
    fun setCurrentCity(city: String) {
        storage().put("current_city", city)
    }
}
