/*
 * Stand-in for jsbridge's BridgeWebView (com.github.lzyzsd.jsbridge), which Maven does not serve.
 * It keeps the native handlers registered by name; the page calls one through
 * window.WebViewJavascriptBridge.callHandler (BridgeWebViewClient injects that object), which
 * reaches callFromPage. callHandler runs a handler the page registered and keeps each call in
 * pageCalls, whose callback takes the page's answer (no JavaScript runs under Robolectric, so a
 * test reads the calls there and answers them).
 */
package com.github.lzyzsd.jsbridge

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import org.json.JSONObject

open class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    class PageCall(val handlerName: String, val data: String?, val callback: CallBackFunction?)

    val handlers = HashMap<String, BridgeHandler>()
    val pageCalls = ArrayList<PageCall>()

    init {
        addJavascriptInterface(PageSide(), "AndroidBridge")
    }

    fun registerHandler(handlerName: String, handler: BridgeHandler) {
        handlers[handlerName] = handler
    }

    fun callHandler(handlerName: String, data: String?, callback: CallBackFunction?) {
        pageCalls.add(PageCall(handlerName, data, callback))
        evaluateJavascript(
            "WebViewJavascriptBridge._handle(${JSONObject.quote(handlerName)}, " +
                "${JSONObject.quote(data.orEmpty())}, ${pageCalls.size - 1})", null
        )
    }

    /** The page side of the bridge: calls the native handler [handlerName]; unknown names get no answer. */
    fun callFromPage(handlerName: String, data: String?, callback: CallBackFunction) {
        handlers[handlerName]?.handler(data, callback)
    }

    private inner class PageSide {
        @JavascriptInterface
        fun send(handlerName: String, data: String?, callbackId: String) {
            post {
                callFromPage(handlerName, data) { answer ->
                    evaluateJavascript(
                        "WebViewJavascriptBridge._reply(${JSONObject.quote(callbackId)}, " +
                            "${JSONObject.quote(answer.orEmpty())})", null
                    )
                }
            }
        }

        @JavascriptInterface
        fun reply(index: Int, data: String?) {
            post { pageCalls.getOrNull(index)?.callback?.onCallBack(data) }
        }
    }
}
