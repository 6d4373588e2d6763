package activityhelper;

import com.android.idiom.hero.R;
import com.android.idiom.hero.ui.activity.SplashActivity;

/**
 * The 《隐私政策》 link in the privacy text: opens the privacy policy in SimpleWebActivity.
 */
public class GuideController extends UserAgreementSpan {
    public GuideController(SplashActivity activity) {
        super(activity, R.string.privacy_policy_url, R.string.user_privacy);
    }
}
