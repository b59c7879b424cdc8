/*
 * Adapts thumbnail URL callbacks from the library service. For a store or a sync thumbnail URL
 * alike, it clears the cached image for the stored id through DownloadManager.clearCache, which
 * also downloads it again.
 */
package jp.co.sydatra.base.ebook.download;

import jp.co.sydatra.base.ebook.net.library.ThumbnailListener;

public final class DownloadResultListener implements ThumbnailListener {
    final DownloadManager downloader;
    private int itemId;

    public DownloadResultListener(DownloadManager manager, int itemId) {
        this.downloader = manager;
        this.itemId = itemId;
    }

    @Override
    public final void onStoreThumbnailUrl(String url) {
        this.downloader.clearCache(url, this.itemId);
    }

    @Override
    public final void onSyncThumbnailUrl(String url) {
        this.downloader.clearCache(url, this.itemId);
    }
}
