package guide;

import event.DownloadEvent;

/** Hears of a guide: onGuideLoaded when it shows, onGuideLoadFailed when it is removed. */
public interface GuideLoadCallback {
    void onGuideLoaded(DownloadEvent event);

    void onGuideLoadFailed(DownloadEvent event);
}
