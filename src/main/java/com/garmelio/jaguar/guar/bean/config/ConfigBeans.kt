/*
 * The server's config items: the pure-mode switch and the cloud config items CloudConfig stores
 * ({"key": ..., "config": {...}}).
 */
package com.garmelio.jaguar.guar.bean.config

data class PureModeConfig(val active: Boolean?)

/** A setting of AppApi.fetchAdConfig ("adsetting") or checkPureMode ("qujoo_qujoo"), read through methods named as its keys. */
class SettingConfig(
    private val baidu_id: String?, private val LVP: String?, private val vlp_yanshi: String?, private val csj_id: String?,
    private val huawei_id: String?, private val tencent_id: String?, private val kuaishou_id: String?,
    private val ali_id: String?, private val close: Boolean?
) {
    fun baidu_id() = baidu_id
    fun LVP() = LVP
    fun vlp_yanshi() = vlp_yanshi
    fun csj_id() = csj_id
    fun huawei_id() = huawei_id
    fun tencent_id() = tencent_id
    fun kuaishou_id() = kuaishou_id
    fun ali_id() = ali_id
    fun close() = close
}

data class SplashAdConfig(val key: String?, val config: Config?) {
    data class Config(val show: String, val timeout: String?)
}

data class TabConfig(val key: String?, val config: Map<String, Any>?)

data class AdbConfig(val key: String?, val config: Map<String, Any>?)

data class FloatNotifyConfig(val key: String?, val config: Map<String, Any>?)
