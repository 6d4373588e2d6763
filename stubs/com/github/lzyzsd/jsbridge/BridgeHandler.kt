/* Stand-in for jsbridge's BridgeHandler (com.github.lzyzsd.jsbridge): a native handler the page calls by name. */
package com.github.lzyzsd.jsbridge

fun interface BridgeHandler {
    fun handler(data: String?, function: CallBackFunction)
}
