/*
 * The user and app the page is told about (receiveUserInfo, queryDeviceStatus "user_info"): read
 * from the stores when built.
 */
package com.garmelio.jaguar.guar.web.bean

import app.core.common.data.config.store.UserConfigStore
import com.garmelio.jaguar.guar.base.App

data class WebUserData(
    val app_user_id: Long = UserConfigStore.appUserId,
    val wechat_open_id: String = UserConfigStore.wechatOpenId.orEmpty(),
    val zfb_user_id: String = UserConfigStore.zfbUserId.orEmpty(),
    val user_nick: String = UserConfigStore.userNick.orEmpty(),
    val head_img_url: String = UserConfigStore.headImgUrl.orEmpty(),
    val cash: String = UserConfigStore.hundredRedPacket,
    val shumeng_did: String = UserConfigStore.shumengDid,
    val pkg: String = App.context.packageName,
    val app_version: String = App.getInstance().versionName,
    val channel: String = App.getInstance().channel
)
