/*
 * Turns shake-screen actions into AppApi.ShakeApi requests and sends the results back to the
 * ShakeView passed in. Request data comes from the package name, the stored WeChat openId (empty
 * when absent) and the device model. Each callback checks the response code and calls at most one
 * view method; a claim or bonus request that gives no reward frees the shake gate, other responses
 * that don't match are dropped without any view call. fetchUserDetails
 * replaces both detail lists before it calls refreshList, so the view should read them only after
 * that callback.
 */
package app.shake.presenter

import android.os.Build

import com.garmelio.jaguar.guar.base.App
import com.android.idiom.hero.http.bean.BaseBean
import com.garmelio.jaguar.guar.bean.shake.ShakeRewardReq
import com.garmelio.jaguar.guar.bean.shake.ShakeWithReq
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserDetail
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserReq
import com.garmelio.jaguar.guar.bean.shake.ShakeWithUserResp
import com.garmelio.jaguar.guar.bean.shake.WithdrawResp

import app.account.remote.AppApi
import app.shake.contract.ShakeView

import app.framework.base.mvp.MvpPresenter
import app.core.common.data.config.store.UserConfigStore

/**
 * Presenter：抽一抽主界面核心逻辑
 * - 负责加载用户明细、格式化过期、执行提现
 * - 仅通过 ShakeView 接口与界面交互
 */
class ShakePresenter(view: ShakeView?) : MvpPresenter<ShakeView>(view) {

    /** 100元提现列表 */
    var hundredCashDetails: MutableList<ShakeWithUserDetail> = mutableListOf()
    /** 0.3元提现列表 */
    var smallCashDetails: MutableList<ShakeWithUserDetail> = mutableListOf()

    /**
     * 拉取用户提现详情，填充列表并刷新
     */
    fun fetchUserDetails() {
        val packageName = App.context.packageName
        val openId = UserConfigStore.instance.wechatOpenId ?: ""
        val req = ShakeWithUserReq(packageName, openId)
        AppApi.ShakeApi.fetchUserDetail(req,
            resultBlock = { resp: ShakeWithUserResp? ->
                if (resp != null && resp.code == 0) {
                    val details = resp.detail.toMutableList()
                    // Exact float equality: only entries whose cash is exactly 100f or 0.3f land
                    // in a list, and every other amount is left out of both.
                    hundredCashDetails = details.filter { it.cash == 100f }.toMutableList()
                    smallCashDetails = details.filter { it.cash == 0.3f }.toMutableList()
                    // New list objects are assigned rather than refilled, so references taken
                    // before this call still point to the old data.
                    view.refreshList()
                }
            })
    }

    /**
     * 将过期余秒数格式化为可读文字
     */
    fun formatExpiry(remainSeconds: Int): String {
        // Integer division: 7200 seconds gives 120 minutes and 2 hours, so "(2小时后过期)"; only 0
        // seconds takes the first branch, and anything else under 3600 seconds gives 0 hours and the
        // minutes branch.
        val minutes = remainSeconds / 60L
        val hours = minutes / 60L
        return when {
            remainSeconds == 0 -> "(72小时后过期)"
            hours < 1   -> if (minutes < 1L) "(即将过期)" else "(${minutes}分钟后过期)"
            else        -> "(${hours}小时后过期)"
        }
    }

    /**
     * 执行提现请求，回调中调用 view.showCashLimit / showNoChance / showWithdrawFailed
     */
    fun withdraw(cash: Float, type: Int) {
        val openId = UserConfigStore.instance.wechatOpenId ?: ""
        val deviceName = Build.MODEL
        val req = ShakeWithReq(openId, cash, deviceName, type)
        AppApi.ShakeApi.withdraw(req,
            resultBlock = { result: BaseBean<WithdrawResp>? ->
                if (result == null) {
                    // A null result is shown as having no chance left, not as a network error.
                    view.showNoChance()
                } else {
                    // Codes other than 0 and 20013 produce no view call.
                    when (result.code) {
                        0 -> view.showCashLimit(cash)
                        20013 -> view.showWithdrawFailed()
                    }
                }
            })
    }

    fun loadExtraInfo(openId: String) {
        AppApi.ShakeApi.fetchExtraInfo(openId)
        { extraResp ->
            if (extraResp != null && extraResp.code == 0 && extraResp.detail != null)
                // showExtra runs only for code 0 with a non-null detail; anything else frees the gate.
                extraResp.detail?.let { view.showExtra(it) }
            else view.onShakeReset()
        }
    }

    fun claimReward(req: ShakeRewardReq) {
        AppApi.ShakeApi.claimReward(req)
        { rewardResp ->
            when {
                rewardResp?.code == 0 -> {
                    if (rewardResp.detail != null) {
                        rewardResp.detail?.let { view.showReward(it) }
                    }
                }
                // 20009 leads to showRewardExpired; no response or any other code frees the gate.
                rewardResp?.code == 20009 ->
                    view.showRewardExpired()
                else -> {
                    view.onShakeReset()
                }
            }
        }
    }

    fun loadShakeInfo(openId: String) {
        AppApi.ShakeApi.fetchShakeInfo(openId)
        { resp ->
            if (resp != null && resp.code == 0 && resp.detail != null) {
                // showInfo runs only for a non-null response with code 0 and a non-null detail.
                resp.detail?.let { view.showInfo(it) }
            }
        }
    }
}
