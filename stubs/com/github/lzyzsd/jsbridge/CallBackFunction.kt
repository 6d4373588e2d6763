/* Stand-in for jsbridge's CallBackFunction (com.github.lzyzsd.jsbridge): carries one answer across the bridge. */
package com.github.lzyzsd.jsbridge

fun interface CallBackFunction {
    fun onCallBack(data: String?)
}
