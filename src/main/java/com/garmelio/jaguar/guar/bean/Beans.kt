/*
 * Request and reply beans of the server's Alipay, CSJ token and Shumeng risk calls; field names are
 * the JSON names.
 */
package com.garmelio.jaguar.guar.bean

data class ZfbCodeBean(val code_sign_data: String?)

data class CSJTokenRequest(val task_key: String, val reward: CSJTokenReward) {
    data class CSJTokenReward(val reward_type: String, val ecpm: String, val amount: Int)
}

data class CSJTokenResp(val data: Data?) {
    data class Data(val token: String?)
}

data class ShumengRiskRqes(val device_id: String, val event_type: String, val sess_id: String)

data class ShumengRiskBean(val device_type: Any?)
