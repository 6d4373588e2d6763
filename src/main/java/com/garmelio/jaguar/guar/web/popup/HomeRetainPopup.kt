/*
 * Shows a full-screen retention prompt whose coin label is filled from UserConfigStore when the
 * popup is created. Its stay, quit and close taps all go through one click handler, which reports
 * to the callback and then closes the popup.
 */
package com.garmelio.jaguar.guar.web.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.idiom.hero.R
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.animator.EmptyAnimator
import com.lxj.xpopup.animator.PopupAnimator
import app.core.common.data.config.store.UserConfigStore

class HomeRetainPopup(context: Context) : FullScreenPopupView(context), View.OnClickListener {

    /**
     * Must be assigned before the stay or quit button is tapped, because reading an unset lateinit
     * property throws. The close icon never reads it.
     */
    lateinit var callback: RetainCallback

    interface RetainCallback {
        fun onStay()
        fun onQuit()
    }

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<TextView>(R.id.tv_coin_count).text = UserConfigStore.hundredRedPacket
        contentView.findViewById<View>(R.id.tv_stay).setOnClickListener(this)
        contentView.findViewById<View>(R.id.tv_quit).setOnClickListener(this)
        contentView.findViewById<View>(R.id.img_close).setOnClickListener(this)
    }

    override fun getPopupAnimator(): PopupAnimator {
        return EmptyAnimator(contentView, 200)
    }

    /**
     * Stay and quit notify the callback before dismissing, so the callback runs while the popup is
     * still on screen. Close only dismisses, so neither callback method fires for it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_stay -> {
                callback.onStay()
                dismiss()
            }
            R.id.tv_quit -> {
                callback.onQuit()
                dismiss()
            }
            R.id.img_close -> {
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_home_retain
}
