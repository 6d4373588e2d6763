/*
 * Callbacks that ShakePresenter uses to drive the shake screen: info, extra data and rewards on
 * success, plus the expiry, no-chance, withdrawal-failure and cash-limit outcomes, and the reset
 * of the shake gate when a request gives no reward.
 */
package app.shake.contract

import com.garmelio.jaguar.guar.bean.shake.ShakeExtraResp
import com.garmelio.jaguar.guar.bean.shake.ShakeInfoResp
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardResp

import app.framework.base.mvp.MvpView

/**
 * View 接口：抽一抽主界面需要实现的方法
 */
interface ShakeView : MvpView {
    fun showWithdrawFailed()
    fun showExtra(extra: ShakeExtraResp)
    fun showCashLimit(cashLimit: Float)
    fun showNoChance()
    fun showInfo(info: ShakeInfoResp)
    fun showRewardExpired()
    /** 刷新用户现金明细列表 */
    fun refreshList()

    fun showReward(reward: ShakeRewardResp)

    /** Frees the shake gate after a claim or bonus request that gave no reward. */
    fun onShakeReset()
}
