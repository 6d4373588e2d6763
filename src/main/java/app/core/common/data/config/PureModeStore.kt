/*
 * Persists one pure-mode flag in its own MMKV store; an unset flag reads as false.
 */
package app.core.common.data.config

import app.core.common.data.config.store.BaseStore

object PureModeStore : BaseStore("pure_mode") {
    val instance get() = this
    @JvmName("isActiveOf") fun isActive() = isActive

    var isActive: Boolean
        get() = mmkv.decodeBool("active")
        set(value) { mmkv.encode("active", value) }
}
