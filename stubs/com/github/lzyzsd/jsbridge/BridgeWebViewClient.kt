/*
 * Stand-in for jsbridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge): once a page has
 * loaded, it gives the page window.WebViewJavascriptBridge (registerHandler, callHandler) over
 * BridgeWebView's AndroidBridge interface, then fires WebViewJavascriptBridgeReady.
 */
package com.github.lzyzsd.jsbridge

import android.webkit.WebView
import android.webkit.WebViewClient

open class BridgeWebViewClient(private val webView: BridgeWebView?) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webView?.evaluateJavascript(BRIDGE_JS, null)
    }

    private companion object {
        const val BRIDGE_JS = """(function(){
if (window.WebViewJavascriptBridge) return;
var handlers = {}, callbacks = {}, next = 0;
window.WebViewJavascriptBridge = {
  registerHandler: function(name, fn) { handlers[name] = fn; },
  callHandler: function(name, data, cb) {
    var id = 'js' + (next++);
    if (cb) callbacks[id] = cb;
    AndroidBridge.send(name, data == null ? '' : String(data), id);
  },
  _handle: function(name, data, index) {
    var fn = handlers[name];
    if (fn) fn(data, function(answer) { AndroidBridge.reply(index, answer == null ? '' : String(answer)); });
  },
  _reply: function(id, data) { var cb = callbacks[id]; delete callbacks[id]; if (cb) cb(data); }
};
document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();"""
    }
}
