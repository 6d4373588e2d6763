/*
 * Asks the user to confirm a withdrawal, showing the amount and its cost in coins. The factory
 * stores the amount and a serializable ShakeWithdrawRule in arguments, and onViewCreated reads
 * both back. The confirm button hands that same rule to the callback's onWithdrawRuleSelected before
 * dismissing. The close icon reports onCancel instead.
 */
package app.shake.withdraw.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.idiom.hero.R
import com.garmelio.jaguar.guar.bean.shake.ShakeWithdrawRule
import app.setting.BaseDialogFragment
import app.game.client.core.dialog.shake.WithdrawCoinListener
import app.util.CashConverter

class ShakeWithdrawDialog : BaseDialogFragment(), View.OnClickListener {
    private var amount: Float = 0F
    private var withdrawRule: ShakeWithdrawRule? = null
    private var callback: WithdrawCoinListener? = null

    fun setCallback(callback: WithdrawCoinListener) {
        this.callback = callback
    }

    override fun onClick(v: View?) {
        // Both branches notify the callback first and then dismiss. Without a callback, the dialog
        // still closes.
        when(v?.id ?: return) {
            R.id.iv_shake_wechat_close -> {
                callback?.onCancel()
                dismiss()
            }
            R.id.tv_shake_wechat_action -> {
                callback?.onWithdrawRuleSelected(withdrawRule!!)
                dismiss()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        amount = arguments?.getFloat("amount") ?: 0F
        withdrawRule = arguments?.getSerializable("withdrawBean") as ShakeWithdrawRule
        requireView().findViewById<TextView>(R.id.tv_shake_wechat_title).text = CashConverter.formatAmount(amount, 1F)
        // The cost shown is the amount times 10000, so an amount of 0.5 is shown as the formatted
        // value of 5000 coins.
        requireView().findViewById<TextView>(R.id.tv_shake_wechat_action).text = "消耗" + CashConverter.formatAmount(amount * 10000, 1F ) + "现金币"

        requireView().findViewById<ImageView>(R.id.iv_shake_wechat_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_shake_wechat_action).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_shake_wechat
    }

    companion object Factory {
        fun newInstance(amount: Float, withdrawBean: ShakeWithdrawRule): ShakeWithdrawDialog {
            return ShakeWithdrawDialog().apply {
                arguments = Bundle().apply {
                    putFloat("amount", amount)
                    putSerializable("withdrawBean", withdrawBean)
                }
                // Not cancelable, so every close goes through onClick and the callback hears about
                // it.
                isCancelable = false
                setStyle(STYLE_NORMAL, R.style.theme_transparent)
            }
        }
    }
}
