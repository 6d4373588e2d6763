/*
 * A clickable text span that opens SimpleWebActivity with a web address and a page title read from
 * string resources. The public constructor picks the terms-of-use pair, and the package
 * constructor lets a subclass pass another pair.
 */
package activityhelper;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.idiom.hero.R;
import com.android.idiom.hero.ui.activity.SimpleWebActivity;
import com.android.idiom.hero.ui.activity.SplashActivity;

/**
 * The 《用户协议》 link in the privacy text: opens the user terms in SimpleWebActivity.
 */
public class UserAgreementSpan extends ClickableSpan {
    public final Activity activity;
    public final int urlId;
    public final int titleId;

    public UserAgreementSpan(SplashActivity activity) {
        this(activity, R.string.term_of_use_url, R.string.user_terms);
    }

    UserAgreementSpan(Activity activity, int urlId, int titleId) {
        this.activity = activity;
        this.urlId = urlId;
        this.titleId = titleId;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, SimpleWebActivity.class);
        // The extras are keyed "url" and "title", and both strings are resolved from their
        // resource ids at click time.
        intent.putExtra("url", activity.getString(urlId));
        intent.putExtra("title", activity.getString(titleId));
        activity.startActivity(intent);
    }
}
