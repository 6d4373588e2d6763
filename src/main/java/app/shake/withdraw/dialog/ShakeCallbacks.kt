/*
 * Hooks of the shake result and withdraw-rule dialogs: the result dialog reports that it was
 * closed, and the rule list reports the rule the user picked.
 */
package app.shake.withdraw.dialog

import com.garmelio.jaguar.guar.bean.shake.ShakeWithdrawCoinBean

interface ResultCallback {
    fun onResultDismissed()
}

interface WithdrawCoinCallback {
    fun showWithdrawCoinDialog(bean: ShakeWithdrawCoinBean)
}
