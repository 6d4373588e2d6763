/*
 * Reads a JSON message sent from a web page into a WebSyncBean and acts on it by its key:
 * vibrating, storing coin, cash and withdrawal values, copying text, reporting a withdrawal amount
 * or showing a message. The bean is returned to the caller after its action runs. Input that is
 * empty or not valid JSON returns null and triggers nothing.
 */
package app.web.data

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.garmelio.jaguar.guar.base.App
import com.garmelio.jaguar.guar.web.bean.WebSyncBean
import com.ixvolin.shiranui.main.BehaviorReporter
import com.blankj.utilcode.util.VibrateUtils
import app.event.AppEvent
import app.util.CashConverter
import app.core.common.data.config.store.UserConfigStore
import org.greenrobot.eventbus.EventBus

object WebSyncParser {

    /**
     * One Gson instance is shared by every parse call.
     */
    val gson = Gson()

    const val TAG = "WebTag1"

    fun parse(json: String?): WebSyncBean? {
        if (json.isNullOrEmpty()) {
            return null
        }

        // A parse error becomes null, so the key check below finds null and no branch runs.
        val syncBean = try {
            gson.fromJson(json, WebSyncBean::class.java)

        } catch (e: Exception) {
            null
        }

        // Keys with no branch do nothing, but the bean is still returned.
        when (syncBean?.key) {
            // 振动
            "device_vibrate" -> {
                VibrateUtils.vibrate(200L)
            }

            "print_log" -> {
            }
            // 刷新金币
            "flush_coin" -> {
                try {
                    // Both casts need Double values, which is how Gson reads untyped JSON numbers.
                    // A missing or non-numeric field throws before anything is stored, so coin and
                    // cash are updated together or not at all.
                    val coinCount = syncBean.content["coin_count"] as Double
                    val cash = syncBean.content["cash"] as Double
                    // The coin count is truncated, not rounded: 12.9 is stored as 12.
                    WebStorage.coinCount = coinCount.toInt()
                    WebStorage.cashNumber = cash
                    UserConfigStore.hundredRedPacket = CashConverter.convert(cash)
                    // The event is sent only after all three stores have been updated.
                    EventBus.getDefault().post(AppEvent("refresh_notification"))
                } catch (e: Exception) {
                }
            }
            // 提现链接信息同步
            "withdrawal_url" -> {
                // 获取网页同步信息
                val url: String? = syncBean.content["url"] as? String
                // Only a String url is stored; any other value is ignored.
                url?.let {
                    WebStorage.setWithdrawalUrl(it)
                }
            }
            // 复制内容
            "copy_string" -> {
                // 获取网页传递过来的字段内容
                // A missing "msg" copies nothing and shows no toast; the bean is still returned.
                val text = syncBean.content["msg"]?.toString() ?: return syncBean
                val clipboard =
                    App.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", text)
                clipboard.setPrimaryClip(clip)
                ToastUtils.showShort("复制成功")
            }
            // 发起提现
            "touch_withdraw" -> {
                //默认值为-100
                val amount = try {
                    // A missing or non-Double amount falls back to -100.0. For example, an absent
                    // "amount" casts null, which throws, so the check below skips the report.
                    syncBean.content["amount"] as Double
                } catch (e: Exception) {
                    -100.0
                }
                // Zero and negative amounts are never reported.
                if (amount > 0) {
                    // 统计提现事件
                    BehaviorReporter.accumulateDuration(amount.toFloat())
                }
            }
            // 显示网页的轻提示
            "show_toast" -> {
                // Values that are not Strings are dropped without any message.
                val msg = syncBean.content["msg"]
                if (msg is String) {
                    ToastUtils.showShort(msg)
                }
            }

        }

        return syncBean

    }
}
