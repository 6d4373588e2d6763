/* Stand-in for XPopup's EmptyAnimator (com.lxj.xpopup): the layout appears as it is, with no motion. */
package com.lxj.xpopup.animator;

import android.view.View;

public class EmptyAnimator extends PopupAnimator {

    public EmptyAnimator(View target, int animationDuration) {
        super(target, animationDuration);
    }

    @Override
    public void animateShow() {
        targetView.setAlpha(1f);
    }
}
