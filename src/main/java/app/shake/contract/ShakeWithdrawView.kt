/*
 * View contract for the withdrawal screen: reward rows, record lists, or an empty state.
 */
package app.shake.contract

import app.framework.base.mvp.MvpView

interface ShakeWithdrawView: MvpView {
    fun showRewards(days: MutableList<Int>, names: MutableList<String>)
    fun showRecords(times: List<String>, amounts: List<String>, statuses: MutableList<String>)
    fun showNoRecord()
}
