/*
 * The shake screen's red-packet and notice dialogs and the callbacks through which they and the
 * withdraw dialogs reach the screen. The animation dialog shakes a red packet and then reports
 * onDismiss; the red-packet dialog asks for a rewarded ad or closes with onShakeReset; the
 * coin-low and no-chance dialogs show a notice until it is acknowledged.
 */
package app.game.client.core.dialog.shake

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.setting.BaseDialogFragment
import app.shake.withdraw.dialog.DialogCallback
import com.android.idiom.hero.R
import com.garmelio.jaguar.guar.bean.shake.ShakeWithdrawRule

/** The red-packet dialog's actions: open it by watching an ad, or close it. */
interface CashLimitCallback {
    fun onRewardAdRequested()
    fun onShakeReset()
}

/** The withdraw confirm dialog's actions. */
interface WithdrawCoinListener {
    fun onCancel()
    fun onWithdrawRuleSelected(withdrawBean: ShakeWithdrawRule)
}

interface WithdrawFailedCallback {
    fun showCoinLowDialog()
}

abstract class ShakeDialog(private val layout: Int) : BaseDialogFragment() {
    init {
        setStyle(STYLE_NORMAL, R.style.theme_transparent)
        isCancelable = false
    }

    override fun getLayoutId() = layout
}

class ShakeRedAnimDialog : ShakeDialog(R.layout.dialog_shake_red_anim) {
    private var callback: DialogCallback? = null
    private var animator: ObjectAnimator? = null

    fun setCallback(callback: DialogCallback) {
        this.callback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        animator = ObjectAnimator.ofFloat(view.findViewById(R.id.iv_shake_red_anim), "rotation", 0f, -15f, 15f, -15f, 15f, 0f).apply {
            duration = 800
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissAllowingStateLoss()
                    callback?.onDismiss()
                }
            })
            start()
        }
    }

    override fun onDestroyView() {
        animator?.removeAllListeners()
        animator?.cancel()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = ShakeRedAnimDialog()
    }
}

class ShakeRedDialog : ShakeDialog(R.layout.dialog_shake_red) {
    private var callback: CashLimitCallback? = null

    fun setCallback(callback: CashLimitCallback) {
        this.callback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_shake_red_open).setOnClickListener {
            dismiss()
            callback?.onRewardAdRequested()
        }
        view.findViewById<View>(R.id.iv_shake_red_close).setOnClickListener {
            dismiss()
            callback?.onShakeReset()
        }
    }

    companion object {
        fun newInstance() = ShakeRedDialog()
    }
}

/** A notice with one button that closes it. */
open class ShakeTipDialog(private val message: Int) : ShakeDialog(R.layout.dialog_shake_tip) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_shake_tip).setText(message)
        view.findViewById<View>(R.id.tv_shake_tip_action).setOnClickListener { dismiss() }
    }
}

class CoinLowDialog : ShakeTipDialog(R.string.shake_coin_low_1) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments?.getInt("variant") == 2) view.findViewById<TextView>(R.id.tv_shake_tip).setText(R.string.shake_coin_low_2)
    }

    companion object {
        fun newInstance(variant: Int) = CoinLowDialog().apply { arguments = Bundle().apply { putInt("variant", variant) } }
    }
}

class NoTimesDialog : ShakeTipDialog(R.string.shake_no_times) {
    companion object {
        fun newInstance() = NoTimesDialog()
    }
}
