package app.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: an AppCompatActivity that also looks views up by id through
 * getViewFinder().
 */
public class HostActivity extends AppCompatActivity {

    public ViewFinder getViewFinder() {
        return this::findViewById;
    }

    public interface ViewFinder {
        View findView(int id);
    }
}
