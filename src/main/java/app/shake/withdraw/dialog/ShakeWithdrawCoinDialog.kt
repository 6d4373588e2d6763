/*
 * Shows a dialog that cannot be cancelled, where the user picks a withdrawal option for a coin
 * balance. newInstance puts the balance in the arguments, and onViewCreated formats it, fetches
 * the withdrawal rules and lists them. Only rules for the current day can be tapped, and a tap on
 * one is passed to the callback before the dialog dismisses. A failed fetch shows a toast and
 * dismisses instead. Meanwhile a looping slide animation shows a random name taken from
 * userDetails.
 */
package app.shake.withdraw.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.idiom.hero.R
import com.blankj.utilcode.util.ToastUtils
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserDetail
import com.garmelio.jaguar.guar.bean.shake.ShakeWithdrawCoinBean

import app.shake.adapter.ShakeWithdrawCoinAdapter
import app.setting.BaseDialogFragment
import app.core.common.data.config.store.UserConfigStore
import app.account.remote.AppApi
import app.util.CashConverter

import kotlinx.android.synthetic.main.dialog_shake_withdraw_coin.*

class ShakeWithdrawCoinDialog : BaseDialogFragment(), View.OnClickListener {
    // Read from the arguments in onViewCreated, and 0 when there are no arguments.
    private var coin = 0f
    // Read again at the start of every animation cycle, so replacing the list later changes the
    // names shown next.
    private var userDetails: List<ShakeWithUserDetail> = ArrayList()
    // When it is never set, tapping an enabled row still dismisses the dialog but reports nothing.
    private var callback: WithdrawCoinCallback? = null

    companion object {
        fun newInstance(coin: Float): ShakeWithdrawCoinDialog {
            val args = Bundle()
            args.putFloat("coin", coin)
            val fragment = ShakeWithdrawCoinDialog()
            fragment.arguments = args
            // The back key and taps outside won't close it, so only the close button, a selection
            // or a failed rule load dismiss it.
            fragment.isCancelable = false
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.theme_transparent)
            return fragment
        }
    }

    // Must be called before the view is created, or the empty list hides the ticker on the first
    // check and the loop never starts.
    fun setUserDetails(details: List<ShakeWithUserDetail>) {
        userDetails = details
    }

    fun setCallback(callback: WithdrawCoinCallback) {
        this.callback = callback
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_shake_withdraw_coin
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_shake_withdraw_close -> dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        coin = arguments?.getFloat("coin") ?: 0f
        tvCoin.text = CashConverter.formatAmount(coin, 1f)
        tvMoney.text = "个 ≈ ${CashConverter.formatAmount(coin, 10000f)}元"
        iv_shake_withdraw_close.setOnClickListener(this)
        val openId = UserConfigStore.wechatOpenId ?: ""
        // The fetch runs on every view creation, and an empty openId is still sent when none is
        // stored.
        AppApi.getWithdrawRules(openId) {
            // A reply that comes after the dialog's view is gone (closed or recreated) is dropped.
            if (this.view == null) return@getWithdrawRules
            // A null response, a nonzero code, a null detail or an empty rule list all take the
            // error branch.
            if (it != null && it.code == 0 && it.detail != null && it.detail!!.rule.isNotEmpty()) {
                // 可展示的规则列表。
                val list = mutableListOf<ShakeWithdrawCoinBean>()
                val detail = it.detail!!
                val currentDayIndex = detail.days_delta
                // 与当前天数匹配的规则可点击
                detail.rule.forEach { rule ->
                    if (rule.withdraw_cnt < rule.day_limit) {
                        val bean = ShakeWithdrawCoinBean(false, rule)
                        // For example, days_delta 2 enables only the rules whose day_type is 2,
                        // and the other rules are listed but can't be selected.
                        if (rule.day_type == currentDayIndex) {
                            bean.enable = true
                        }
                        list.add(bean)
                    }
                }
                val adapter = ShakeWithdrawCoinAdapter(list)
                rvCoin.layoutManager = LinearLayoutManager(context)
                rvCoin.adapter = adapter
                adapter.setOnItemClickListener { adapter, _, position ->
                    val item = adapter.data[position] as ShakeWithdrawCoinBean
                    // Taps on disabled rows are ignored and the dialog stays open.
                    if (item.enable) {
                        callback?.showWithdrawCoinDialog(item)
                        dismiss()
                    }
                }
            } else {
                ToastUtils.showShort("提现规则配置错误")
                dismiss()
            }
        }
        // 轮播用户提现信息
        showWinnerAnimation()
    }

    @SuppressLint("SetTextI18n")
    fun showWinnerAnimation() {
        // With no names the ticker is hidden and no further cycle is scheduled.
        if (userDetails.isEmpty()) {
            winnerList.visibility = View.GONE
            return
        }
        winnerList.visibility = View.VISIBLE
        // The name is picked at random on each cycle, so the same name can appear twice in a row.
        tvWinner.text = "${userDetails.shuffled()[0].name}已成功提现0.3元"
        val set = AnimationSet(true)
        // Slides up from one view height below its resting place into place.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        // 从下往上的动画
        animation.duration = 1000
        // Keeps the text at its end position until the next animation replaces this one.
        set.fillAfter = true
        set.setInterpolator(LinearInterpolator())
        set.addAnimation(animation)
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            // When the slide-in finishes, the slide-out starts, so each cycle lasts about two
            // seconds.
            override fun onAnimationEnd(animation: Animation?) {
                val set = AnimationSet(true)
                // Slides up from the resting place to one view height above it, out of view.
                val animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f
                )
                // 从下往上的动画
                animation.duration = 1000
                set.fillAfter = true
                set.setInterpolator(LinearInterpolator())
                set.addAnimation(animation)
                set.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    // Restarting here makes the ticker loop, with a fresh name each time, for as
                    // long as userDetails is not empty.
                    override fun onAnimationEnd(animation: Animation?) {
                        // 继续展示下一条
                        showWinnerAnimation()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                })
                tvWinner.startAnimation(set)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
        tvWinner.startAnimation(set)
    }
}
