/*
 * Decides whether a book has exceeded its reading or re-download count limit. Each check sends the
 * book's program id to SyncService. On status 0 it saves the server's limit and notify values
 * locally and returns the server's verdict. On any other status it answers from the locally stored
 * limit state instead.
 */
package jp.co.sydatra.base.ebook.license;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.net.library.LimitResult;
import jp.co.sydatra.base.ebook.net.library.SyncService;

/**
 * 回数制限のチェック
 *
 */
public final class LimitChecker {

    public static int FLAG_BIT_1 = 1;
    public static int FLAG_BIT_2 = 2;
    public static int FLAG_BIT_4 = 4;
    public static int FLAG_BIT_8 = 8;

    /**
     * 閲覧制限のチェック。
     *
     * @param bookId
     * @return true:制限超え、false:自由。
     */
    public static boolean isReadingLimitOver(final int bookId) {
        boolean isCheckFromLocal = false;
        NativeMethod4Library bookDom = new NativeMethod4Library();
        String productId = bookDom.getProgramId(bookId, null);

        boolean isLimitOver = false;

        SyncService service = new SyncService();
        LimitResult limit = service.isReadingLimitOver(productId, null);
        // Any nonzero status, such as a failed request, falls back to the local record; its limits
        // are not updated in that case.
        if (service.getStatusCode() == 0) {
            bookDom.updateReadingLimit(bookId, limit.limit, limit.notify, null);
            isLimitOver = limit.over;
        } else {
            isCheckFromLocal = true;
        }

        if (isCheckFromLocal) {
            isLimitOver = bookDom.isReadingLimitOver(bookId, null);
        }

        return isLimitOver;
    }

    /**
     * 再ダウンロード制限のチェック。
     *
     * @param bookId
     * @return true:制限超え、false:自由。
     */
    public static boolean isDownloadLimitOver(final int bookId) {
        boolean isCheckFromLocal = false;
        NativeMethod4Library bookDom = new NativeMethod4Library();
        String productId = bookDom.getProgramId(bookId, null);

        boolean isLimitOver = false;

        SyncService service = new SyncService();
        // Follows the reading check, but uses the re-download limit fields.
        LimitResult limit = service.isDownloadLimitOver(productId, null);
        if (service.getStatusCode() == 0) {
            bookDom.updateRedownloadLimit(bookId, limit.limit, limit.notify, null);
            isLimitOver = limit.over;
        } else {
            isCheckFromLocal = true;
        }

        if (isCheckFromLocal) {
            isLimitOver = bookDom.isRedownloadLimitOver(bookId, null);
        }

        return isLimitOver;
    }

}
