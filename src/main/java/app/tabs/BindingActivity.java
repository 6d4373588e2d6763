/*
 * Activity whose presenter is built by passing this activity to createPresenter after the layout
 * is set; presenter is null before onCreate runs.
 */
package app.tabs;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BindingActivity<T extends Bindable,K extends Holder<T>> extends BaseActivity implements Bindable{
    public K presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter(this);
    }

    public abstract K createPresenter(Bindable root);
}
