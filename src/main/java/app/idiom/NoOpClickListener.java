/*
 * Stateless guide view binder whose bind does nothing; its one shared INSTANCE is used.
 */
package app.idiom;

import android.view.View;

import event.DownloadEvent;
import guide.GuideViewBinder;

// 空实现的视图绑定回调
public final class NoOpClickListener implements GuideViewBinder {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void bind(View view, DownloadEvent event) {

    }
}
