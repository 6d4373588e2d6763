/*
 * Defines a centered popup whose only job is to supply the popup_loading layout.
 */
package com.garmelio.jaguar.guar.web.popup

import android.content.Context
import com.android.idiom.hero.R
import com.lxj.xpopup.core.CenterPopupView

class LoadingPopup(context: Context) : CenterPopupView(
    context
) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_loading
    }
}
