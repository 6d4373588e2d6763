/*
 * The JSON the page and the app exchange over the bridge (Gson, field names as the page reads and
 * sends them). WebUserData and WebRewardBean stand in their own files.
 */
package com.garmelio.jaguar.guar.web.bean

/** One piece of device or app state for receiveDeviceStatus and queryDeviceStatus: [key] names it. */
data class PhoneInfoBean(val key: String, val content: Map<String, Any?>)

/** The page's ad request: loadRewardedAd, loadNativeAd (isShow "1"/"0"), loadInterstitialAd (seconds), preLoadAd. */
data class WebAdLoadBean(
    val adPosid: String? = null,
    val adScene: String? = null,
    val isUseCsjSdkAd: Boolean? = null,
    val isShow: String? = null,
    val itsMaxWaitTime: Int? = null
)

data class WebCoinBean(val coin_count: Int = 0, val cash: Double = 0.0)

/** openLocalPage: a native page key when isNative is "1", else a web address. */
data class WebJumpPageBean(val target: String? = null, val isNative: String? = null)

data class WebLogBean(val event_name: String = "", val event_param: Map<String, Any> = emptyMap())

data class WebLoginBean(
    val code: String,
    val msg: String,
    val wechatOpenId: String = "",
    val zfbUserId: String = ""
)

data class WebSyncBean(val key: String? = null, val content: Map<String, Any> = emptyMap())

data class ShumengLiveEventBean(val eventCode: String? = null, val optMsg: String? = null)
