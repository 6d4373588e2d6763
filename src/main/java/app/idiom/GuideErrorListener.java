package app.idiom;

import app.download.DownloadEvent;
import app.guide.GuideLoadCallback;
import app.prefs.AppPrefs;

/**
 * Only the error path does anything: the guide is not offered again after a failed load.
 */
public class GuideErrorListener implements GuideLoadCallback {
    public GuideErrorListener(IdiomGameFragment fragment) {
    }

    @Override
    public void onLoadSuccess(DownloadEvent event) {
    }

    @Override
    public void onLoadError(DownloadEvent event) {
        AppPrefs.prefs.setBoolean("should_guide_on_error", false);
    }
}
