/*
 * The server's config items: the pure-mode switch and the cloud config items CloudConfig stores
 * ({"key": ..., "config": {...}}).
 */
package com.garmelio.jaguar.guar.bean.config

data class PureModeConfig(val active: Boolean?)

data class SplashAdConfig(val key: String?, val config: Config?) {
    data class Config(val show: String, val timeout: String?)
}

data class TabConfig(val key: String?, val config: Map<String, Any>?)

data class AdbConfig(val key: String?, val config: Map<String, Any>?)

data class FloatNotifyConfig(val key: String?, val config: Map<String, Any>?)
