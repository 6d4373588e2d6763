/*
 * Stand-in for the Pangrowth reward SDK's base types (com.bytedance.pangrowth.reward): the app and
 * privacy configs and the account the app hands over. Written from the app's callers.
 */
package com.bytedance.pangrowth.reward

import org.json.JSONObject

abstract class IAppConfig {
    open fun getExtraConfig(): Map<String, Any>? = null
    open fun getExtraQuery(): JSONObject? = null
}

interface IPrivacyConfig {
    fun isCanUseAndroidId(): Boolean
    fun isCanUseOaid(): Boolean
    fun getOaid(): String
    fun getAndroidId(): String
}

class PangrowthAccount {
    var login = false
        private set
    var userId = 0L
        private set

    fun setLogin(login: Boolean) { this.login = login }
    fun setUserId(userId: Long) { this.userId = userId }
}

enum class PangrowthLoginType { WECHAT }
