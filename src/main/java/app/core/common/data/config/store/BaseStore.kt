/*
 * Gives each subclass its own multi-process MMKV instance named by id; clear wipes every key in
 * that instance only.
 */
package app.core.common.data.config.store

import com.tencent.mmkv.MMKV

open class BaseStore(private val id: String) {
    val mmkv: MMKV = MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE)

    fun clear() {
        mmkv.clear()
    }
}
