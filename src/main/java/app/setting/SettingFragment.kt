/*
 * Settings screen that shows a version label and turns three rows into navigation. Feedback opens
 * a feedback activity. Privacy and terms both open the same web activity and differ only in the
 * url and title extras they pass. The fragment is the one click listener for all three rows, so
 * onClick tells them apart by view id.
 */
package app.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.feature.base.common.privacy.PrivacyConfig
import app.tabs.BaseFragment
import com.android.idiom.hero.R
import com.garmelio.jaguar.guar.base.App
import com.android.idiom.hero.ui.activity.FeedBackActivity
import com.android.idiom.hero.ui.activity.SimpleWebActivity

class SettingFragment: BaseFragment(), View.OnClickListener {
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label is the literal prefix "v" followed by the App instance's channel string.
        requireView().findViewById<TextView>(R.id.tv_setting_version).text = "v" + App.getInstance().channel
        requireView().findViewById<View>(R.id.view_setting_feedback).setOnClickListener(this)
        requireView().findViewById<View>(R.id.view_setting_privacy).setOnClickListener(this)
        requireView().findViewById<View>(R.id.view_setting_term).setOnClickListener(this)
    }

    override fun getLayoutId() = R.layout.fragment_setting

    /**
     * A null view, or one without any of the three ids, falls through the when and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_setting_feedback -> startActivity(Intent(activity, FeedBackActivity::class.java))
            // Both web entries open the same activity, so they must use the same "url" and "title"
            // extra keys and change only the values.
            R.id.view_setting_privacy -> startActivity(Intent(activity, SimpleWebActivity::class.java).apply {
                putExtra("url", PrivacyConfig.privacyUrl)
                putExtra("title", getString(R.string.mine_privaty))
            })
            R.id.view_setting_term -> startActivity(Intent(activity, SimpleWebActivity::class.java).apply {
                putExtra("url", PrivacyConfig.termUrl)
                putExtra("title", getString(R.string.mine_term))
            })
        }
    }
}
