/* Stand-in for XPopup's PopupAnimator (com.lxj.xpopup): how a popup's layout appears when shown. */
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    protected final View targetView;
    protected final int animationDuration;

    public PopupAnimator(View target, int animationDuration) {
        this.targetView = target;
        this.animationDuration = animationDuration;
    }

    public abstract void animateShow();
}
