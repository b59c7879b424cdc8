/*
 * Decides whether a book may be downloaded and then acts on that decision. doInBackground runs the
 * redownload limit check and returns a Boolean. onPostExecute then does one of four things:
 * completes a preinstalled book at once, starts a download from the book's stored URLs, shows a
 * toast, or shows the limit-over dialog. The held item's download status is set here, so the shelf
 * reflects the new state.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.download.DownloadManager;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.license.LimitChecker;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.BookRegistrar2;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class DownloadTask extends SequentialExecutorTask {
    final BookItem item;
    final LibraryBaseFragment owner;

    DownloadTask(LibraryBaseFragment owner, int type, BookItem item) {
        super(type);
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    protected final Object doInBackground(Object... args) {
        // 再ダウンロード期限を超えているか否かをチェック
        if (item.book.getRedownloadLimit() > 0 && AppConfig.limitCheckEnabled) {
            return !LimitChecker.isDownloadLimitOver(item.book.getBookId());
        }
        return true;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        // The unboxing relies on doInBackground returning a Boolean on every path.
        boolean isAvailable = (Boolean)result;
        if (isAvailable) {
            DownloadManager downloadManager = new DownloadManager();
            NativeMethod4Common nm = new NativeMethod4Common();
            int bookId = item.book.getBookId();
            
            // The attribute is read for every allowed book, although the preinstalled branch does
            // not use it. If a non-preinstalled book has no attribute, it reaches the
            // download-unable toast.
            BookAttribute bookAttribute = (BookAttribute)nm.getBookAttribute(bookId, null);
            // A preinstalled item is marked completed even when hasPreinContents is false; in that
            // case only the registrar's completion step is skipped.
            if (item.isPreinstalled()) {
                // インストール済みの場合は即完了処理を行う
                BookRegistrar2 registrar = new BookRegistrar2();
                if (registrar.hasPreinContents(bookId)) registrar.completeBookDownload(bookId);
                item.setDownloadStatus(DownloadStatus.DL_STATUS_COMPLETED);
                owner.onEditModeChanged();
            } else if (bookAttribute != null &&
                       bookAttribute.getDownloadUrlArray().length > 0) {
            	// Only the first URL decides the Dropbox check. An array whose first entry starts
            	// with db: is refused while Dropbox is unlinked, and the item's status is left
            	// unchanged.
            	if (bookAttribute.getDownloadUrlArray()[0].startsWith("db:") &&
            		!EbookApplication.getInstance().isDropboxLinked()) {
            		// Dropboxが未リンクなら警告
            		Toast.makeText(owner.getActivity(), StringIds.library_dropbox_error_unlinked, Toast.LENGTH_SHORT).show();
                } else {
                    // DL処理を開始
                    downloadManager.startDownload(
                            bookAttribute.getDownloadUrlArray(), bookId, bookAttribute.getFormat(), bookAttribute.isEncryptFlag());
                    Toast.makeText(owner.getActivity(), StringIds.library_download_start_message, Toast.LENGTH_SHORT).show();
                    // The status becomes waiting only after startDownload has been called, so the
                    // item shows a queued download.
                    item.setDownloadStatus(DownloadStatus.DL_STATUS_WAIT);
                }
            } else {
                // DL不可
                Toast.makeText(owner.getActivity(), StringIds.library_download_unable, Toast.LENGTH_SHORT).show();
            }
        } else {
            // 再DL期限切れダイアログ
            Bundle args = new Bundle();
            // The dialog reads its title and message string ids from these keys, and 1000 is
            // passed as its type.
            args.putInt("titleId", StringIds.library_redownload_limit);
            args.putInt("messageId", StringIds.library_error_download_limit_over);
            
            CommonDialogFragment dialog = new CommonDialogFragment();
            dialog.showWithType(owner.getFragmentManager(), 1000, args, null);
        }
    }
}
