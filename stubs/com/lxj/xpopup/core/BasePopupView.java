/*
 * Stand-in for XPopup's BasePopupView (com.lxj.xpopup): a view that shows over its activity's
 * window until dismissed, inflating its getImplLayoutId() layout and calling onCreate on its first
 * show; onDestroy runs on destroy(), or on dismiss when the builder asked for it.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean destroyOnDismiss = false;
    protected View contentView;
    private boolean destroyed;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) dismiss();
        });
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** Where the layout sits in the popup: CenterPopupView centres it. */
    protected int getContentGravity() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDestroy() {
    }

    public BasePopupView show() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || getParent() != null) return this;
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            contentView.setClickable(true);
            ((LayoutParams) contentView.getLayoutParams()).gravity = getContentGravity();
            addView(contentView);
            onCreate();
        }
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) animator.animateShow();
        return this;
    }

    /**
     * Detaches at once; XPopup's own dismiss first plays the dismiss animation and detaches the
     * popup afterwards.
     */
    public void dismiss() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        if (destroyOnDismiss) destroy();
    }

    public void destroy() {
        if (contentView == null || destroyed) return;
        destroyed = true;
        onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) dismiss();
        return true;
    }
}
