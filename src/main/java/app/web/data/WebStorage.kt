/*
 * Persists web-page values under fixed keys in the mmkv store that BaseStore sets up for
 * "web_storage".
 */
package app.web.data

import app.core.common.data.config.store.BaseStore

/**
 * 网页相关数据存储
 */
object WebStorage : BaseStore("web_storage") {

    fun setWithdrawalUrl(url: String?) {
        mmkv.encode("web_withdrawal_url", url)
    }

    var coinCount: Int
        get() = mmkv.decodeInt("web_coin_count", 0)
        set(coin) {
            mmkv.encode("web_coin_count", coin)
        }

    var cashNumber: Double
        get() = mmkv.decodeDouble("web_cash_number", 0.0)
        set(cash) {
            mmkv.encode("web_cash_number", cash)
        }

    /**
     * Returns -99999 until a code has been stored.
     */
    var csjAddCoinResultCode: Int
        get() = mmkv.decodeInt("csjAddCoinResultCode", -99999)
        set(value) {
            mmkv.encode("csjAddCoinResultCode", value)
        }

    /** The result code of the reward SDK's last coin credit (RewardBridge). */
    fun reportRewardCode(code: Int) {
        csjAddCoinResultCode = code
    }

    /**
     * The stored key differs from the property name, so renaming the key would lose saved counts.
     */
    var csjAddCoinSuccessCount: Int
        get() = mmkv.decodeInt("csjAddCoinSucCount", 0)
        set(value) {
            mmkv.encode("csjAddCoinSucCount", value)
        }

    fun getCalendarPermissionState(): String {
        // Falls back to "unknown" both when nothing is stored and when the decode returns null.
        return mmkv.decodeString("calendarPermissionState", "unknown") ?: "unknown"
    }

    fun setCalendarPermissionState(value: String) {
        mmkv.encode("calendarPermissionState", value)
    }
}
