/*
 * The signed-in user as the server returns it from login and user info.
 */
package com.garmelio.jaguar.guar.bean.coin

data class UserInfoBean(
    val id: Long?,
    val wechat_openid: String?,
    val zfb_user_id: String?,
    val nick: String?,
    val head_img_url: String?,
    val acc_tk: String?,
    val ref_tk: String?,
    val fk_cash: Double?,
    val hundred_red_packet: Double?,
    val rce_rule: RceRule?
) {
    data class RceRule(val gm_gp: String?)
}
