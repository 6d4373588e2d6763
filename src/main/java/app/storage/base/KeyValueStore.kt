/*
 * A named key-value store over the app's SharedPreferences; the stores in app.storage read and write
 * their keys through storage().
 */
package app.storage.base

import android.content.Context
import android.content.SharedPreferences
import com.garmelio.jaguar.guar.base.App

open class KeyValueStore(private val name: String) {

    /**
     * Each call wraps the named preferences file, private to the app, in a new Storage.
     */
    fun storage() = Storage(App.context.getSharedPreferences(name, Context.MODE_PRIVATE))

    class Storage(private val prefs: SharedPreferences) {
        fun getBoolean(key: String, def: Boolean) = prefs.getBoolean(key, def)
        fun getInt(key: String, def: Int) = prefs.getInt(key, def)
        fun getLong(key: String, def: Long) = prefs.getLong(key, def)
        fun getFloat(key: String, def: Float) = prefs.getFloat(key, def)
        fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def
        fun getStringOrNull(key: String): String? = prefs.getString(key, null)
        fun clear() = prefs.edit().clear().apply()

        fun put(key: String, value: Any) {
            val editor = prefs.edit()
            // Values other than Boolean, Int, Long and Float are stored as their toString text; a
            // Double 1.5 is kept as "1.5" and reads back only through getString.
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
            // apply makes the change visible to reads at once, while the disk write may finish
            // later.
            editor.apply()
        }
    }
}
