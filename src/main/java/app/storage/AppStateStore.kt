/*
 * Persists a handful of app lifecycle flags and timestamps in the key-value store named
 * "inner_storage", with one getter/setter pair per key. Each getter supplies its own default when
 * the key is absent. The pairs share nothing but the underlying store, so they can be called in
 * any order.
 */
package app.storage

import app.storage.base.KeyValueStore
import com.google.gson.Gson

object AppStateStore : KeyValueStore("inner_storage") {

    @JvmField
    val gson = Gson()

    fun isAliveTimeEnough(): Boolean {
        return storage().getBoolean("is_alive_time_enough", false)
    }

    fun setAliveTimeEnough(enough: Boolean) {
        storage().put("is_alive_time_enough", enough)
    }

    fun getAppInstallTime(): Long {
        return storage().getLong("app_install_time", 0L)
    }

    fun setAppInstallTime(time: Long) {
        storage().put("app_install_time", time)
    }

    fun getHourTimeRecord(): Long {
        // The default of -1 marks that no hour record was ever saved, which keeps it distinct from
        // any real timestamp of 0 or more.
        return storage().getLong("hour_time_record", -1L)
    }

    fun setHourTimeRecord(time: Long) {
        storage().put("hour_time_record", time)
    }

    fun isInitEventSent(): Boolean {
        return storage().getBoolean("is_send_init_event", false)
    }

    fun setInitEventSent(sent: Boolean) {
        storage().put("is_send_init_event", sent)
    }

    fun isTrackInstallSent(): Boolean {
        return storage().getBoolean("is_send_track_install", false)
    }

    fun setTrackInstallSent(sent: Boolean) {
        storage().put("is_send_track_install", sent)
    }

    fun getLastStartDate(): String {
        // Both a missing key and a stored null become an empty string, so callers never receive
        // null.
        return storage().getStringOrNull("last_start_date") ?: ""
    }

    fun setLastStartDate(date: String) {
        storage().put("last_start_date", date)
    }
}
