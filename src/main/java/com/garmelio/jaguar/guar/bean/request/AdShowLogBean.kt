package com.garmelio.jaguar.guar.bean.request

import app.core.common.data.config.store.UserConfigStore

/**
 * One ad display record; the open id defaults to UserConfigStore's value, read each time an
 * instance is built.
 */
data class AdShowLogBean(
    // 广告id
    val ad_pos_id: String?,

    val ad_unit_id: String?,

    val ad_slot_id: String?,

    val ecpm: Double?,

    // 广告类型
    val ad_type: String?,

    // 微信openid
    val wechat_open_id: String? = UserConfigStore.wechatOpenId
)
