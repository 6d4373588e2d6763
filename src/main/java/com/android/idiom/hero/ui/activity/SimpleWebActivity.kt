/*
 * Shows a web page in a WebView built at runtime, with the title bar shown only when a title extra
 * is passed. onCreate reads the title and url extras, inserts the WebView into the container and
 * loads the url. It finishes at once when no url is given. SelfLoadWebViewClient keeps links
 * inside the same WebView, and onDestroy tears the WebView down before the activity goes away.
 */
package com.android.idiom.hero.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.tabs.BaseActivity

import com.android.idiom.hero.R

import kotlinx.android.synthetic.main.activity_simple_web_view.*

/**
 * 极简webview
 */
class SimpleWebActivity : BaseActivity(), View.OnClickListener {
    //webview和Settings
    private var webView: WebView? = null
    private var webSettings: WebSettings? = null
    private val webViewClient = SelfLoadWebViewClient()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title")
        // An empty or missing title hides the whole title bar instead of showing blank text.
        if (!title.isNullOrEmpty()) {
            tv_title.text = title
        } else {
            layout_title_bar.visibility = View.GONE
        }
        // Created in code rather than inflated, so onDestroy can detach it from its parent and
        // destroy it.
        webView = WebView(this)
        container.addView(webView)
        webSettings = webView?.settings
        webView?.webViewClient = webViewClient
        val url = intent.getStringExtra("url")
        // With no url there is nothing to show, so the activity closes.
        if (url.isNullOrEmpty()) {
            finish()
        } else webView?.loadUrl(url)
        //开启js
        webSettings?.javaScriptEnabled = true
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.useWideViewPort = false
        btn_back.setOnClickListener(this)
    }

    override fun onDestroy() {
        if (webView != null) {
            // Blanks the page and stops loading before detaching, then destroys it; setting the
            // field to null makes the guard skip a second pass.
            webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView?.stopLoading()
            val parent = webView?.parent as ViewGroup
            parent.removeView(webView)
            webView?.clearHistory()
            webView?.destroy()
            webView = null
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_back) finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_simple_web_view
    }

    class SelfLoadWebViewClient : WebViewClient() {
        /**
         * Loads every non-null link in this same WebView and returns true, so navigation stays
         * inside the activity.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null) view?.loadUrl(url)
            return true
        }
    }
}
