/*
 * Runs the starred list's search when the keyboard's search action is pressed.
 */
package com.android.idiom.hero.ui.presenter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.idiom.hero.ui.activity.start.StarIdiomActivity;

/** The search key of the starred list's query box runs the search. */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final StarIdiomActivity activity;

    public SearchEditorActionListener(StarIdiomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves other actions, such as done or next, to the TextView's own
        // handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        activity.searchIdioms();
        // True marks the search action as consumed.
        return true;
    }
}
