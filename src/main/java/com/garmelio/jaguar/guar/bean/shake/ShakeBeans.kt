/*
 * Requests and replies of the shake game: shake info and extra bonus, the reward after a rewarded
 * video, withdraw rules, withdrawing and the withdraw records.
 */
package com.garmelio.jaguar.guar.bean.shake

import java.io.Serializable

/**
 * The WeChat open id is non-null, so a caller must have one before it can build the request.
 */
data class ShakeInfoReq(val wechat_open_id: String)

data class ShakeInfoResp(
    val total_shake_coin: Float,
    val total_shake_fk_cash: Float,
    val expire_sec: Int,
    val extra_need_shake_cnt: Int,
    val extra_need_shake_cnt_round: Int,
    val extra_type: Int
)

data class ShakeExtraResp(val total_amount: Float, val amount: Float)

/**
 * ecpm is sent as a Float, while rit_id and trans_id are strings; all four fields are required.
 */
data class ShakeRewardReq(val wechat_open_id: String, val ecpm: Float, val rit_id: String, val trans_id: String)

data class ShakeRewardResp(
    val type: Int,
    val total_amount: Float,
    val amount: Float,
    val extra_need_shake_cnt: Int,
    val extra_need_shake_cnt_round: Int
)

data class ShakeWithReq(val wechat_open_id: String, val cash: Float, val device_name: String, val type: Int)

data class WithdrawResp(val cash: Float)

data class ShakeWithUserReq(val pkg: String, val wechat_open_id: String)

data class ShakeWithUserResp(val code: Int, val detail: List<ShakeWithUserDetail>)

data class ShakeWithUserDetail(val name: String, val cash: Float)

data class ShakeWithdrawResp(val rule: List<ShakeWithdrawRule>, val days_delta: Int)

/**
 * Serializable, so a whole rule can travel in an Intent extra or a Bundle. As a data class, it
 * compares equal to another rule by all five fields.
 */
data class ShakeWithdrawRule(
    val amount: Float,
    val day_type: Int,
    val withdraw_cnt: Int,
    val day_limit: Int,
    val text: String
) : Serializable

/**
 * enable is a var so the option can be switched on or off after it is built, while withdrawBean
 * stays fixed.
 */
data class ShakeWithdrawCoinBean(var enable: Boolean, val withdrawBean: ShakeWithdrawRule)
