/*
 * Binds each withdrawal-rule bean to a list row through BaseQuickAdapter, which calls convert once
 * for each bound item. A row shows a day label, the rule text, and an action view whose background
 * switches between two drawables according to the bean's enable flag.
 */
package app.shake.adapter

import android.annotation.SuppressLint
import android.widget.TextView

import com.android.idiom.hero.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garmelio.jaguar.guar.bean.shake.ShakeWithdrawCoinBean

class ShakeWithdrawCoinAdapter(data: MutableList<ShakeWithdrawCoinBean>) : BaseQuickAdapter<ShakeWithdrawCoinBean, BaseViewHolder>(R.layout.item_shake_withdraw_coin_rule, data) {

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: ShakeWithdrawCoinBean) {
        holder.setText(
            R.id.tv_item_shake_withdraw_rule_days,
            "第${item.withdrawBean.day_type + 1}天")
        holder.setText(R.id.tv_item_shake_withdraw_rule_name,
            item.withdrawBean.text)
        val tv = holder.getView<TextView>(R.id.tv_item_shake_withdraw_rule_action)
        // Both branches set the background, so a recycled row never keeps the previous item's
        // drawable.
        if (item.enable) {
            tv.background = context.resources.getDrawable(R.drawable.shake_withdraw_coin_action)
        } else {
            tv.background = context.resources.getDrawable(R.drawable.shake_withdraw_coin_action_gary)
        }
    }
}
