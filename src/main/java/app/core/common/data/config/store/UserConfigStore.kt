/*
 * Keeps user identity and account data in the user_config MMKV store, including the WeChat tokens,
 * the profile fields and a risk flag. Nullable string properties read null when unset. Non-null
 * ones substitute a default instead. BaseStore.clear wipes all of them at once.
 */
package app.core.common.data.config.store

object UserConfigStore : BaseStore("user_config") {
    val instance get() = this
    @JvmName("wechatOpenIdOf") fun getWechatOpenId() = wechatOpenId
    @JvmName("wxAccessTokenOf") fun getWxAccessToken() = wxAccessToken
    @JvmName("wxRefreshTokenOf") fun getWxRefreshToken() = wxRefreshToken
    @JvmName("appUserIdOf") fun getAppUserId() = appUserId

    /**
     * 支付宝用户id
     */
    var zfbUserId: String?
        get() = mmkv.getString("zfb_user_id", null)
        set(value) { mmkv.encode("zfb_user_id", value) }

    fun setUserCashStr(value: String) {
        mmkv.encode("user_cash_str", value)
    }

    var userCashStr: String
        get() = mmkv.decodeString("user_cash_str") ?: "0.0"
        @JvmName("userCashStrTo") set(value) = setUserCashStr(value)

    var wxRefreshToken: String?
        get() = mmkv.getString("wx_refresh_token", null)
        set(value) { mmkv.encode("wx_refresh_token", value) }

    /**
     * Kept as text; an unset key reads as "0.0", not as an empty string.
     */
    var hundredRedPacket: String
        get() = mmkv.decodeString("hundred_red_packet") ?: "0.0"
        set(value) { mmkv.encode("hundred_red_packet", value) }

    var isTianYuRisk: Boolean
        get() = mmkv.getBoolean("is_tian_yu_risk", false)
        set(value) { mmkv.encode("is_tian_yu_risk", value) }

    var userNick: String?
        get() = mmkv.getString("user_nick", null)
        set(value) { mmkv.encode("user_nick", value) }

    /**
     * An unset id reads as 0.
     */
    var appUserId: Long
        get() = mmkv.getLong("app_user_id", 0L)
        set(value) { mmkv.encode("app_user_id", value) }

    /**
     * 数盟did
     */
    var shumengDid: String
        get() {
            // An unset key reads as an empty string, never null.
            return mmkv.decodeString("shumeng_did") ?: ""
        }
        set(did) {
            mmkv.encode("shumeng_did", did)
        }


    /******  以下是微信相关的 ******/
    var wxAccessToken: String?
        get() = mmkv.getString("wx_access_token", null)
        set(value) { mmkv.encode("wx_access_token", value) }

    var headImgUrl: String?
        get() = mmkv.getString("head_img_url", null)
        set(value) { mmkv.encode("head_img_url", value) }

    var wechatOpenId: String?
        get() = mmkv.getString("wechat_open_id", null)
        set(value) { mmkv.encode("wechat_open_id", value) }
}
