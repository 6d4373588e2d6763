/* Stand-in for XPopup's CenterPopupView (com.lxj.xpopup): a popup whose layout sits centred on a dimmed screen. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
    }

    @Override
    protected int getContentGravity() {
        return Gravity.CENTER;
    }
}
