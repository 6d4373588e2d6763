/*
 * Guide callback that writes false to the shared config store's guide flag on each shown event and
 * does nothing on removal events.
 */
package app.idiom;

import event.DownloadEvent;
import guide.GuideLoadCallback;
import app.core.common.data.config.store.AppConfigStore;

// 引导回调：首个回调触发后记录无需再显示引导
public class GuideFinishListener implements GuideLoadCallback {

    public GuideFinishListener(IdiomGameFragment idiomGameFragment) {

    }

    @Override
    public void onShown(DownloadEvent event) {
        AppConfigStore.INSTANCE.setShouldGuide(false);
    }

    @Override
    public void onRemoved(DownloadEvent event) {

    }
}
