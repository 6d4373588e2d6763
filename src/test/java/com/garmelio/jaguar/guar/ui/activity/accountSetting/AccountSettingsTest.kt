package com.garmelio.jaguar.guar.ui.activity.accountSetting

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
        activity.findViewById<View>(R.id.ll_agree).performClick()
        activity.findViewById<View>(R.id.tv_cancel_account).performClick()
        assertEquals(View.VISIBLE, panel.visibility)
        activity.findViewById<View>(R.id.tv_dialog_cancel).performClick()
        assertEquals(View.GONE, panel.visibility)
        activity.findViewById<View>(R.id.tv_cancel_account).performClick()
        activity.findViewById<View>(R.id.tv_dialog_confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("申请已提交，待审核", toastText().toString())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelWithoutTheAgreeTick_keepsThePanelHidden() {
        val activity = Robolectric.buildActivity(CancelAccounts::class.java).setup().get()
        // A tick given and taken back again leaves it unticked.
        activity.findViewById<View>(R.id.iv_agree).performClick()
        activity.findViewById<View>(R.id.iv_agree).performClick()
        activity.findViewById<View>(R.id.tv_cancel_account).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_confirm_dialog).visibility)
        assertEquals("若要注销账号，请确认勾选！", toastText().toString())
        assertTrue(!activity.isFinishing)
    }
}
