/*
 * Fragment base that inflates the subclass's layout in onCreateView, keeps it in view, and empties
 * the views cache when the view is destroyed.
 */
package app.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFragment extends Fragment {
    public View view;
    @NotNull
    public Map<Integer, View> views = new LinkedHashMap<>();

    @NotNull
    public final View getContentView() {
        return this.view;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(this.getLayoutId(), container, false);
        this.view = view;
        return this.getContentView();
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    public void clearViews() {
        this.views.clear();
    }

}
