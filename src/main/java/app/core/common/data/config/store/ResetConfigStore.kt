package app.core.common.data.config.store

/**
 * Declares an empty MMKV store named reset_config whose only operations, such as clear, come from
 * BaseStore.
 */
object ResetConfigStore : BaseStore("reset_config")
