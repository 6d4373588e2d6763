package activityhelper;

import android.view.View;

import com.android.idiom.hero.R;

/**
 * "不同意" on the privacy card: shows the retain card in place of the description card.
 */
public class DisagreeClickListener implements View.OnClickListener {
    public final View root;

    public DisagreeClickListener(View root) {
        this.root = root;
    }

    @Override
    public void onClick(View v) {
        root.findViewById(R.id.card_retain).setVisibility(View.VISIBLE);
        root.findViewById(R.id.card_description).setVisibility(View.GONE);
    }
}
