/*
 * Account-cancellation screen built as a two-step gate: the user ticks the agreement image
 * iv_agree, then taps the cancel text, which reveals the in-layout panel cl_confirm_dialog. The
 * tick state lives only in iv_agree.isSelected, which both toggle handlers flip and
 * onConfirmCancel reads. Confirming hides the panel, shows a message and closes the activity,
 * while dismissing only hides the panel.
 */
package com.garmelio.jaguar.guar.ui.activity.accountSetting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.idiom.hero.R
import com.blankj.utilcode.util.ToastUtils

class CancelAccounts : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_cancle)
        findViewById<TextView>(R.id.tv_cancel_account).setOnClickListener(::onConfirmCancel)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(::goBack)
        findViewById<ImageView>(R.id.iv_agree).apply {
            // Starts unticked each time the screen is created, so confirming always needs a fresh
            // tick.
            isSelected = false
            setOnClickListener(::toggleSelected)
        }
        findViewById<LinearLayout>(R.id.ll_agree).setOnClickListener(::toggleAgreement)
        findViewById<TextView>(R.id.tv_dialog_cancel).setOnClickListener(::hideConfirmDialog)
        findViewById<TextView>(R.id.tv_dialog_confirm).setOnClickListener(::submitCancelRequest)
    }

    // Shows the confirmation dialog only once the agreement box is ticked
    private fun onConfirmCancel(view: View) {
        val ivSelect = findViewById<ImageView>(R.id.iv_agree)
        if (ivSelect.isSelected) {
            findViewById<ConstraintLayout>(R.id.cl_confirm_dialog).visibility = View.VISIBLE
        } else {
            // Without the tick the panel stays hidden, and only a message is shown.
            ToastUtils.showShort("若要注销账号，请确认勾选！")
        }
    }

    private fun goBack(view: View) {
        finish()
    }

    /**
     * Flips iv_agree when the surrounding row is tapped, so the same state changes from either
     * target: false becomes true, and a second tap makes it false again.
     */
    private fun toggleAgreement(view: View) {
        val ivSelect = findViewById<ImageView>(R.id.iv_agree)
        if (ivSelect.isSelected) {
            ivSelect.isSelected = false
        } else {
            ivSelect.isSelected = true
        }
    }

    private fun toggleSelected(view: View) {
        view.isSelected = !view.isSelected
    }

    private fun hideConfirmDialog(view: View) {
        findViewById<ConstraintLayout>(R.id.cl_confirm_dialog).visibility = View.GONE
    }

    private fun submitCancelRequest(view: View) {
        // Hides the panel before finish so it is not left visible.
        findViewById<ConstraintLayout>(R.id.cl_confirm_dialog).visibility = View.GONE
        ToastUtils.showShort("申请已提交，待审核")
        finish()
    }
}
