/*
 * Request bodies of the server calls. CommonRequestBean holds the fields AppApi merges into every
 * request (and sends as the query of its GET calls).
 */
package com.garmelio.jaguar.guar.bean.request

import app.core.common.data.config.store.UserConfigStore
import com.garmelio.jaguar.guar.base.App

class CommonRequestBean {
    val pkg: String = App.context.packageName
    val version: String? = App.instance.versionName
    val channel: String = App.instance.channel
    val wechat_open_id: String? = UserConfigStore.wechatOpenId
}

data class RequestLoginWechatBean(val code: String)

data class RequestUserBean(val pkg: String, val wechat_open_id: String?)

data class RequestZfbLogin(val auth_code: String)
