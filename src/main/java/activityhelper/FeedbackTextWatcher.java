/*
 * After each edit, writes the text's current length over 200 into the count view that the activity
 * returns from getCachedView; for example, 57 characters show as 57/200. The two other hooks do
 * nothing.
 */
package activityhelper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.android.idiom.hero.R;
import com.android.idiom.hero.ui.activity.FeedBackActivity;

/**
 * Shows how many characters the feedback text holds, out of 200.
 */
public class FeedbackTextWatcher implements TextWatcher {
    public final FeedBackActivity activity;

    public FeedbackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ((TextView) activity.getCachedView(R.id.tv_feedback_count)).setText(s.length() + "/200");
    }
}
