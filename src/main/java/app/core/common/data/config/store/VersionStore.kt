/*
 * Keeps the installed version history in the app_version MMKV store and classifies each launch as
 * a first install, an upgrade or an ordinary start. checkVersion compares the caller's version
 * code with the stored one and updates the stored names and codes. It then posts exactly one
 * listener callback to the main looper, so the callback arrives later even when called on the main
 * thread.
 */
package app.core.common.data.config.store

import android.os.Handler
import android.os.Looper

object VersionStore : BaseStore("app_version") {

    fun checkVersion(curCode: Int, curName: String, listener: VersionListener) {
        // The flag defaults to true, so a fresh store takes this branch once; for example, a first
        // run with code 5 stores cur=5 and old=0.
        if (mmkv.decodeBool("is_new_user", true)) {
            mmkv.encode("is_new_user", false)
            oldVersion = 0
            oldVersionName = ""
            curVersion = curCode
            newVersionName = curName
            Handler(Looper.getMainLooper()).post { listener.onNewUser() }
        } else {
            // An equal or lower code goes to onStart and leaves every stored value unchanged.
            if (curCode > curVersion) {
                oldVersion = curVersion
                oldVersionName = newVersionName
                curVersion = curCode
                newVersionName = curName
                Handler(Looper.getMainLooper()).post { listener.onUpdate(oldVersion, oldVersionName) }
            } else {
                Handler(Looper.getMainLooper()).post { listener.onStart() }
            }
        }
    }

    interface VersionListener {
        fun onStart() {}
        fun onNewUser() {}
        fun onUpdate(version: Int, versionName: String)
    }


    var newVersionName: String
        get() = mmkv.decodeString("new_version_name") ?: ""
        set(value) { mmkv.encode("new_version_name", value) }

    /**
     * 老版本，安装前没有其他版本，那么oldVersion 就是0
     */
    var oldVersion: Int
        get() = mmkv.decodeInt("old_version")
        set(value) { mmkv.encode("old_version", value) }

    var oldVersionName: String
        get() = mmkv.decodeString("old_version_name") ?: ""
        set(value) { mmkv.encode("old_version_name", value) }

    var curVersion: Int
        get() = mmkv.decodeInt("cur_version")
        set(value) { mmkv.encode("cur_version", value) }
}
