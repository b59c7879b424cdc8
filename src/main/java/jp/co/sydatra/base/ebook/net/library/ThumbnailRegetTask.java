/*
 * Re-fetches one book's thumbnail if the native library reports it needs one, choosing the sync or
 * store URL lookup by purchase device type. Each lookup gets a DownloadResultListener, so it runs
 * asynchronously and that listener gets the URL.
 */
package jp.co.sydatra.base.ebook.net.library;

import jp.co.sydatra.base.ebook.download.DownloadManager;
import jp.co.sydatra.base.ebook.download.DownloadResultListener;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;

final class ThumbnailRegetTask implements Runnable {
  final RegetThumbnailService service;
  final int bookId;
  
  ThumbnailRegetTask(RegetThumbnailService service , int bookId) {
    this.service = service;
    this.bookId = bookId;
  }
  @Override
  public final void run() {
      if (RegetThumbnailService.library.isRegetThumbnail(bookId, null)) {
        DownloadManager manager = new DownloadManager();
        final int bookId = this.bookId;
        final NativeMethod4Library library = new NativeMethod4Library(); 
        int purchaseType = library.getPurchaseDeviceType(bookId, null);
        final ThumbnailService service = new ThumbnailService();
        // Own purchases use the sync lookup with an empty program ID; anything else uses the store
        // lookup with type 0.
        if (purchaseType == PurchaseType.PURCHASE_TYPE_OWN.code) {
          service.getSyncThumbnailUrl("", library.getSyncId(bookId, null), new DownloadResultListener(manager, bookId));
        } else {
          service.getStoreThumbnailUrl(library.getProgramId(bookId, null), 0, new DownloadResultListener(manager, bookId));
        }
      } 
  }
}
