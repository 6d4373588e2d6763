/*
 * Hosts the page that the "key" extra names: red_shake shows the shake screen, csj_venue the reward
 * SDK's task tab once the SDK is ready. Other keys, and the task tab before the SDK is ready, leave
 * the page empty.
 */
package com.garmelio.jaguar.guar.web.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.alvenix.reward.RewardManager
import app.shake.ui.ShakeFragment
import com.android.idiom.hero.R

class FragmentContainerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        if (savedInstanceState != null) return
        val fragment = when (intent.getStringExtra("key")) {
            "red_shake" -> ShakeFragment()
            "csj_venue" -> RewardManager.instance.getRedPacketFragment()
            else -> null
        }
        fragment?.let { supportFragmentManager.beginTransaction().replace(R.id.fl_fragment_container, it).commit() }
    }
}
