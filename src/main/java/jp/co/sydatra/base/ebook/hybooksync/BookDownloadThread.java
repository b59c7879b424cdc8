/*
 * Runs one book download on its own thread. It reads the book's stored attributes through
 * NativeMethod4Common and passes the URLs, book id, format and encryption flag to a new
 * DownloadManager. SyncService.startDownload creates and starts it.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import jp.co.sydatra.base.ebook.download.DownloadManager;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;

final class BookDownloadThread extends Thread {

    BookDownloadThread(SyncService service, int typeInt, String[] url, int bookId, boolean isTrial) {
        this.service = service;
        this.typeInt = typeInt;
        this.url = url;
        this.bookId = bookId;
        this.isTrial = isTrial;
    }

    @Override
    public final void run() {
        // Each thread makes its own manager, so two download threads never share one manager
        // instance.
        DownloadManager manager = new DownloadManager();
        // The manager takes the book's file format and encryption, as the library's download does.
        BookAttribute attribute = (BookAttribute) new NativeMethod4Common().getBookAttribute(bookId, null);
        manager.startDownload(url, bookId, attribute.getFormat(), attribute.isEncryptFlag());
    }

    final SyncService service;
    private int     typeInt;
    private String[]url;
    private int     bookId;
    private boolean isTrial;
}
