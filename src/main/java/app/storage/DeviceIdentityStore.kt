/*
 * Keeps device identifiers and an app-list flag in the store named "cloak_reset_config", with one
 * getter/setter pair per key, and can wipe the whole store in one call.
 */
package app.storage

import app.storage.base.KeyValueStore

object DeviceIdentityStore : KeyValueStore("cloak_reset_config") {

    fun getImei(): String {
        // An unset IMEI reads as the literal text "null" rather than an empty string, and the MAC
        // does the same. Android ID and SSID fall back to an empty string instead.
        return storage().getString("dev_imei", "null")
    }

    fun setImei(imei: String) {
        storage().put("dev_imei", imei)
    }

    fun getAndroidId(): String {
        return storage().getString("dev_android_id", "")
    }

    fun setAndroidId(androidId: String) {
        storage().put("dev_android_id", androidId)
    }

    fun getMac(): String {
        return storage().getString("dev_mac", "null")
    }

    fun setMac(mac: String) {
        storage().put("dev_mac", mac)
    }

    fun getSsid(): String {
        // The getter and the setter both use the key "dev_dev_ssid", so the two must change
        // together.
        return storage().getStringOrNull("dev_dev_ssid") ?: ""
    }

    fun setSsid(ssid: String) {
        storage().put("dev_dev_ssid", ssid)
    }

    fun isAppListSent(): Boolean {
        return storage().getBoolean("is_send_app_list_suc", false)
    }

    fun setAppListSent(sent: Boolean) {
        storage().put("is_send_app_list_suc", sent)
    }

    /**
     * This removes every key in this store, including the app-list flag, not just the identifiers.
     */
    fun clear() {
        storage().clear()
    }
}
