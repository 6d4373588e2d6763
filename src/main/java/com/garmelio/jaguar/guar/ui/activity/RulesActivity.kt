/*
 * Shows the rules of the shake-for-a-red-packet activity; the back label closes it.
 */
package com.garmelio.jaguar.guar.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.idiom.hero.R

class RulesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rules)
        findViewById<View>(R.id.tv_rules_back).setOnClickListener { finish() }
    }
}
