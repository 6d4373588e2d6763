/*
 * Stand-in for the LuckyCat WeChat auth config of the Pangrowth reward SDK
 * (com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig): the app id and the app's token provider.
 */
package com.bytedance.ug.sdk.luckycat.api.config

class WXAuthConfig private constructor() {
    var appId = ""
        private set
    var tokenProvider: ITokenProvider? = null
        private set

    fun setAppId(appId: String) = apply { this.appId = appId }
    fun setTokenProvider(provider: ITokenProvider) = apply { tokenProvider = provider }
    fun setIsUseSdkAuthAbility(use: Boolean) = this

    interface ITokenProvider {
        fun provideAccessToken(): String
        fun provideOpenId(): String
        fun provideRefreshToken(): String
    }

    companion object {
        @JvmStatic fun get() = WXAuthConfig()
    }
}
