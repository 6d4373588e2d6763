package app.idiom;

import app.core.common.data.config.store.AppConfigStore;
import event.DownloadEvent;
import guide.GuideLoadCallback;

/**
 * Only the removal does anything: once the error guide has been dismissed, it is not offered again.
 */
public class GuideErrorListener implements GuideLoadCallback {
    public GuideErrorListener(IdiomGameFragment fragment) {
    }

    @Override
    public void onShown(DownloadEvent event) {
    }

    @Override
    public void onRemoved(DownloadEvent event) {
        AppConfigStore.INSTANCE.setShouldGuideOnError(false);
    }
}
