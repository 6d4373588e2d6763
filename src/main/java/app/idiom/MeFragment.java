/*
 * Fragment on the fragment_me layout that registers itself as the click listener of five buttons
 * once its view exists. onClick maps the clicked button's id to one activity launch, and passes a
 * URL and a title from string resources to the web activity for the privacy and terms entries. The
 * view cache is emptied both by clearViews and directly in onDestroyView.
 */
package app.idiom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.idiom.hero.R;
import com.android.idiom.hero.ui.activity.AboutActivity;
import com.android.idiom.hero.ui.activity.FeedBackActivity;
import com.android.idiom.hero.ui.activity.SimpleWebActivity;
import com.android.idiom.hero.ui.activity.start.StarIdiomActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.tabs.BaseFragment;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 主页-我的页面
 */
public final class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Insertion-ordered map keyed by view id; emptied each time the view is torn down.
     */
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * The view cache is cleared after the fragment's own view teardown.
     */
    @Override
    public void onDestroyView() {
        // The superclass teardown runs first; clearing twice is harmless because clear on an empty
        // map does nothing.
        super.onDestroyView();
        clearViews();
        viewCache.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // getView() is set by the time onViewCreated is dispatched; each of these five buttons
        // sends its clicks to onClick below.
        getView().findViewById(R.id.btn_collect).setOnClickListener(this);
        getView().findViewById(R.id.btn_feedback).setOnClickListener(this);
        getView().findViewById(R.id.btn_privacy).setOnClickListener(this);
        getView().findViewById(R.id.btn_terms).setOnClickListener(this);
        getView().findViewById(R.id.btn_about).setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View v) {
        // A null view gives a null id, so no branch matches and the click does nothing.
        Integer viewId = v == null ? null : v.getId();
        // Each branch returns after starting its activity, so a click launches at most one screen.
        if (viewId != null && viewId == R.id.btn_collect) {
            startActivity(new Intent(getActivity(), StarIdiomActivity.class));
            return;
        }
        if (viewId != null && viewId == R.id.btn_feedback) {
            startActivity(new Intent(getActivity(), FeedBackActivity.class));
            return;
        }
        if (viewId != null && viewId == R.id.btn_privacy) { // app隐私数据
            Intent intent = new Intent(getActivity(), SimpleWebActivity.class);
            // The keys "url" and "title" must match what the web activity reads from its intent.
            intent.putExtra("url", getString(R.string.privacy_policy_url));
            intent.putExtra("title", getString(R.string.user_privacy));
            startActivity(intent);
            return;
        }
        if (viewId != null && viewId == R.id.btn_terms) { // app使用协议
            Intent intent = new Intent(getActivity(), SimpleWebActivity.class);
            intent.putExtra("url", getString(R.string.term_of_use_url));
            intent.putExtra("title", getString(R.string.user_terms));
            startActivity(intent);
            return;
        }
        // As the last branch, it needs no return.
        if (viewId != null && viewId == R.id.btn_about) { // 关于
            startActivity(new Intent(getActivity(), AboutActivity.class));
        }
    }
}
