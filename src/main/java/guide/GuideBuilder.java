package guide;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import cardstack.CardStackConfig;
import event.DownloadEvent;

/**
 * A guide over the fragment's screen, shown delay ms after show(): its pages (cardStacks) one after
 * another, and callback told when it shows and when it is removed. tag names the guide.
 */
public class GuideBuilder {
    public final Fragment fragment;
    public String tag;
    public int delay;
    public GuideLoadCallback callback;
    public final List<CardStackConfig> cardStacks = new ArrayList<>();

    public GuideBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> new DownloadEvent(this).show(), delay);
    }
}
