package guide;

import event.DownloadEvent;

/** Hears of a guide: onShown when it shows, onRemoved when it is removed. */
public interface GuideLoadCallback {
    void onShown(DownloadEvent event);

    void onRemoved(DownloadEvent event);
}
