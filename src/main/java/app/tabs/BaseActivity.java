/*
 * Activity base that sets its content view from the layout id each subclass returns, right after
 * the host's onCreate.
 */
package app.tabs;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.base.HostActivity;

public abstract class BaseActivity extends HostActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }


    public abstract int getLayoutId();
}
