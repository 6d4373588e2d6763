/*
 * Fragment counterpart of BindingActivity. onCreateView inflates the layout without attaching it,
 * stores it in view, and then builds presenter from this fragment. The framework then calls
 * onViewCreated, which calls initViews, so both view and presenter are set by the time initViews
 * runs.
 */
package app.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BindingFragment<T extends Bindable,K extends Holder<T>> extends Fragment implements Bindable {
    public View view;
    public K presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstance) {
        view = layoutInflater.inflate(getLayoutId(),viewGroup,false);
        presenter = createPresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        initViews();
    }

    public abstract void initViews();

    public Activity getHostActivity() {
        // getActivity returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    public abstract K createPresenter(Bindable owner);

    public abstract int getLayoutId();
}
