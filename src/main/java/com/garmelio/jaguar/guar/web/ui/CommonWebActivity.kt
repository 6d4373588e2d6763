/*
 * Hosts the bridge web page (WebAdFragment) on the address it is started with: start(context,
 * url) puts the address in the "open_url" extra.
 */
package com.garmelio.jaguar.guar.web.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.web.fragment.WebAdFragment

class CommonWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, WebAdFragment.newInstance(intent.getStringExtra("open_url").orEmpty()))
                .commit()
        }
    }

    companion object {
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, CommonWebActivity::class.java).putExtra("open_url", url))
        }
    }
}
