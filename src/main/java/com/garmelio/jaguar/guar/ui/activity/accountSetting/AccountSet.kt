/*
 * Account settings screen where onCreate wires three taps to handlers. Back closes the screen,
 * logout clears UserConfigStore and returns to MainActivity, and the cancel-account row
 * opens CancelAccounts. The activity keeps no state of its own, so each handler acts
 * independently.
 */
package com.garmelio.jaguar.guar.ui.activity.accountSetting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.idiom.hero.R
import com.android.idiom.hero.MainActivity
import app.core.common.data.config.store.UserConfigStore

class AccountSet : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_setting)
        findViewById<ConstraintLayout>(R.id.cl_cancel_account).setOnClickListener(::openCancelAccount)
        findViewById<ConstraintLayout>(R.id.cl_logout).setOnClickListener(::logoutAndGoHome)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(::goBack)
    }

    private fun goBack(view: View) {
        finish()
    }

    private fun logoutAndGoHome(view: View) {
        // Drop the stored user data, then return to the home screen
        UserConfigStore.clear()
        val intent = Intent()
        intent.setClass(this, MainActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to the front and
        // removes the activities above it, so screens opened before logout are dropped from the
        // back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun openCancelAccount(view: View) {
        startActivity(Intent(this, CancelAccounts::class.java))
    }
}
