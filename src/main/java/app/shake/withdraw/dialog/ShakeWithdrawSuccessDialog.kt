/*
 * Shows a withdrawal success message with the amount read from arguments. Its only button
 * dismisses it, and no result is reported to any caller.
 */
package app.shake.withdraw.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.idiom.hero.R
import app.setting.BaseDialogFragment
import app.util.CashConverter

class ShakeWithdrawSuccessDialog : BaseDialogFragment() {
    private var amount: Float = 0F

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument shows a zero amount.
        amount = arguments?.getFloat("amount") ?: 0F
        requireView().findViewById<TextView>(R.id.tv_shake_wechat_price).text = CashConverter.formatAmount(amount, 1F)
        requireView().findViewById<TextView>(R.id.tv_shake_withdraw_success).setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_shake_withdraw_success
    }

    companion object Factory {
        /**
         * The amount goes into arguments so it survives the fragment being recreated.
         */
        fun newInstance(amount: Float): ShakeWithdrawSuccessDialog {
            return ShakeWithdrawSuccessDialog().apply {
                arguments = Bundle().apply {
                    putFloat("amount", amount)
                }
                // Not cancelable, so the success button is the only way to close it.
                isCancelable = false
                setStyle(STYLE_NORMAL, R.style.theme_transparent)
            }
        }
    }

}
