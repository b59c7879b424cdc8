/*
 * Runs on its own thread to refresh cover thumbnails for a list of book ids. For each id it looks
 * up the book's program id, picks a sync or a store thumbnail URL, and hands any non-empty URL to
 * DownloadManager.clearCache, which deletes the cached image and downloads it again.
 */
package jp.co.sydatra.base.ebook.download;

import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;
import jp.co.sydatra.base.ebook.net.library.ThumbnailService;
import jp.co.sydatra.base.ebook.util.AppConfig;

final class ThumbnailFetcher implements Runnable {
    final List bookIds;
    final DownloadManager lock;

    ThumbnailFetcher(DownloadManager manager, List list) {
        this.lock = manager;
        this.bookIds = list;
    }

    @Override
    public final void run() {
        // The disabled flag is read once, so disabling downloads during the loop does not stop it.
        if (!DownloadManager.disabled) {
            for (int i = 0; i < this.bookIds.size(); i++) {
                int bookId = ((Integer) this.bookIds.get(i)).intValue();
                NativeMethod4Library nativeMethod4Library = new NativeMethod4Library();
                int purchaseDeviceType = nativeMethod4Library.getPurchaseDeviceType(bookId, null);
                ThumbnailService thumbnailService = new ThumbnailService();
                String thumbnailUrl;
                // Books whose purchase device type is PURCHASE_TYPE_OWN, or every book when
                // AppConfig.useStoreThumbnail is false, take the sync URL built with the sync id;
                // the rest take the store URL.
                if (purchaseDeviceType == PurchaseType.PURCHASE_TYPE_OWN.code || !AppConfig.useStoreThumbnail) {
                    String syncId = nativeMethod4Library.getSyncId(bookId, null);
                    thumbnailUrl = thumbnailService.getSyncThumbnailUrl(nativeMethod4Library.getProgramId(bookId, null), syncId, null);
                } else {
                    thumbnailUrl = thumbnailService.getStoreThumbnailUrl(nativeMethod4Library.getProgramId(bookId, null), 0, null);
                }
                // An empty URL skips the book without touching its cached files.
                if (thumbnailUrl.length() > 0) {
                    lock.clearCache(thumbnailUrl, bookId);
                }
            }
        }
    }
}
