/*
 * Tests the account screens: CancelAccounts with its agree tick and confirm panel, AccountSet with
 * its cancel and sign-out rows, and SettingFragment inside a plain AppCompatActivity. toastText
 * reads the latest toast's text out of the toast's own view, because these toasts carry the text
 * in a TextView inside a custom view. It is a top-level function, so other tests in the package
 * can call it too.
 */
package com.garmelio.jaguar.guar.ui.activity.accountSetting

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.core.common.data.config.store.UserConfigStore
import app.feature.base.common.privacy.PrivacyConfig
import app.setting.SettingFragment
import com.android.idiom.hero.MainActivity
import com.android.idiom.hero.ui.activity.SimpleWebActivity
import com.garmelio.jaguar.guar.base.App
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.idiom.hero.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The text of the latest toast: utilcode's toasts carry it in a TextView of their own view. */
fun toastText(): CharSequence? {
    // Depth first in child order, returns the first TextView found; a null view, or a tree with no
    // TextView, gives null, and toastText then returns null.
    fun find(v: View?): TextView? = v as? TextView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    return find(ShadowToast.getLatestToast()?.view)?.text
}

/** J21: account settings and cancellation. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {

    @Test
    fun j21_cancelAccount_withTick_confirmsAndCloses() {
        val activity = Robolectric.buildActivity(CancelAccounts::class.java).setup().get()
        val panel = activity.findViewById<View>(R.id.cl_confirm_dialog)
        // Here the tick is given through the ll_agree row; the other test clicks iv_agree itself.
        activity.findViewById<View>(R.id.ll_agree).performClick()
        activity.findViewById<View>(R.id.tv_cancel_account).performClick()
        assertEquals(View.VISIBLE, panel.visibility)
        // Cancel only hides the panel; the activity stays open and the panel can be opened again.
        activity.findViewById<View>(R.id.tv_dialog_cancel).performClick()
        assertEquals(View.GONE, panel.visibility)
        activity.findViewById<View>(R.id.tv_cancel_account).performClick()
        activity.findViewById<View>(R.id.tv_dialog_confirm).performClick()
        // Lets posted work run, so the toast and the finish from the confirm click have happened
        // before they are checked.
        ShadowLooper.idleMainLooper()
        // A missing toast makes toastText null, which toString turns into "null", so the assertion
        // fails with that text.
        assertEquals("申请已提交，待审核", toastText().toString())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelWithoutTheAgreeTick_keepsThePanelHidden() {
        val activity = Robolectric.buildActivity(CancelAccounts::class.java).setup().get()
        // A tick given and taken back again leaves it unticked.
        activity.findViewById<View>(R.id.iv_agree).performClick()
        activity.findViewById<View>(R.id.iv_agree).performClick()
        // With no tick, asking to cancel shows a toast and leaves the panel hidden and the
        // activity open.
        activity.findViewById<View>(R.id.tv_cancel_account).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_confirm_dialog).visibility)
        assertEquals("若要注销账号，请确认勾选！", toastText().toString())
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun j21_accountSet_signOutClearsTheUserAndGoesHome() {
        // An open id is set so that sign-out has a user to clear.
        UserConfigStore.wechatOpenId = "wx_j21"
        val activity = Robolectric.buildActivity(AccountSet::class.java, Intent(App.context, AccountSet::class.java)).setup().get()
        activity.findViewById<View>(R.id.cl_cancel_account).performClick()
        assertEquals(CancelAccounts::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.cl_logout).performClick()
        assertNull(UserConfigStore.wechatOpenId)
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // The home intent has to carry FLAG_ACTIVITY_CLEAR_TOP; the bit test is non-zero only when
        // that flag is set.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun j21_settingFragment_hostedAsAnyFragment() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views can be found right after this
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SettingFragment()).commitNow()
        // The version label is "v" followed by the App's channel.
        assertEquals("v" + App.getInstance().channel, activity.findViewById<TextView>(R.id.tv_setting_version).text.toString())
        activity.findViewById<View>(R.id.view_setting_term).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(SimpleWebActivity::class.java.name, web.component!!.className)
        assertEquals(PrivacyConfig.termUrl, web.getStringExtra("url"))
        activity.assets.open(PrivacyConfig.termUrl.removePrefix("file:///android_asset/")).close()
    }
}
