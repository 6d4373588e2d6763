/*
 * Reads the map Alipay's authV2 returns: resultStatus, and from "result" (a "key=value&key=value"
 * text) result_code, auth_code and alipay_open_id. With removeBrackets, values lose the braces
 * they may be wrapped in.
 */
package app.login

class AlipayAuthResult(raw: Map<String?, String?>, removeBrackets: Boolean) {
    private val status = raw["resultStatus"]
    private val fields = raw["result"].orEmpty().split("&").filter { it.contains("=") }.associate {
        val value = it.substringAfter("=")
        it.substringBefore("=") to if (removeBrackets) value.removePrefix("{").removeSuffix("}") else value
    }

    fun resultStatus(): String? = status

    fun resultCode(): String? = fields["result_code"]

    fun authCode(): String = fields["auth_code"].orEmpty()

    fun alipayOpenId(): String? = fields["alipay_open_id"]
}
