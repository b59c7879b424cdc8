/*
 * Decides what happens after a file in the import list is tapped, based on the attribute record
 * the database returns for its name. A record with a download URL leads to one of three
 * confirmation dialogs, chosen by the book's download status. A record with only a positive book
 * id leads to a relink dialog. Anything else registers the file as a new book, attaches an
 * attribute and a shelf entry, and hands off to RegisterBookCallback to start the download.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.os.Bundle;

import java.io.File;

import com.a.a.e;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookMeta;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.callbacks.EmptyDbCallback;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.ProgressDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class BookAttributeCallback extends EmptyDbCallback {

	final DropboxImportFragment fragment;

	/**
	 * The tapped list entry. Its g value supplies both the filename for a new book and the URL
	 * stored for relinking or download.
	 */
	final e entry;

	BookAttributeCallback(DropboxImportFragment fragment, e entry) {
		this.fragment = fragment;
		this.entry = entry;
	}

	@Override
	public final void onResult(Object result) {
		if (result instanceof BookAttribute) {
			BookAttribute bookAttribute = (BookAttribute) result;
			String[] urlArray = bookAttribute.getDownloadUrlArray();
			if (urlArray != null && urlArray.length > 0 && urlArray[0].length() > 0) { // ダウンロードURLあり
				NativeMethod4Library nativeLibrary = new NativeMethod4Library();
				// The book record is looked up by the attribute's id so that BookItem can report
				// the current download status the switch below depends on.
				Book book = (Book) nativeLibrary.getBookInformation(bookAttribute.getBookId(), null);
				BookItem bookItem = new BookItem(book);
				switch (bookItem.downloadStatus) {
					case DL_STATUS_COMPLETED : { // DL済み
						Bundle args = new Bundle();
						args.putString("title", bookItem.book.getTitle());
						args.putInt("messageId", StringIds.library_dropbox_open_confirm_text);
						new CommonDialogFragment().showWithType(fragment.getFragmentManager(), 1001, args, new OpenBookDialogListener(fragment, bookItem));
						break;
					}
					case DL_STATUS_RUNNING : { // DL実行中
						Bundle args = new Bundle();
						args.putString("title", bookItem.book.getTitle());
						args.putString("message", "ダウンロード中です。中止しますか？");
						new CommonDialogFragment().showWithType(fragment.getFragmentManager(), 1001, args, new CancelDownloadDialogListener(fragment, bookItem));
						break;
					}
					default : { // 未DL
						Bundle args = new Bundle();
						args.putString("title", bookItem.book.getTitle());
						args.putInt("messageId", StringIds.library_dropbox_download_confirm_text);
						new CommonDialogFragment().showWithType(fragment.getFragmentManager(), 1001, args, new DownloadConfirmDialogListener(fragment, bookItem, bookAttribute));
						break;
					}
				}
				return;
			} else if (bookAttribute.getBookId() > 0) { // URLなし：Dropboxのパスとリンクするか確認
				Bundle args = new Bundle();
				args.putInt("titleId", StringIds.app_fullname);
				args.putInt("messageId", StringIds.library_dropbox_link_confirm_text);
				new CommonDialogFragment().showWithType(fragment.getFragmentManager(), 1001, args,
						new RelinkDialogListener(fragment, bookAttribute.getBookId(), entry.g));
				return;
			}
		}
		// DBに登録がない場合
		String filename = entry.g.substring(entry.g.lastIndexOf("/") + 1);
		ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(filename, "書籍の登録中です");
		dialog.show(fragment.getActivity().getSupportFragmentManager(), "progress");
		NativeMethod4Common nativeCommon = new NativeMethod4Common();
		BookMeta newBook = new BookMeta();
		newBook.setTitle(filename);
		newBook.setDataType(0);
		newBook.setFileNum(1);
		newBook.setPurchaseDeviceType(PurchaseType.PURCHASE_TYPE_OWN.code);
		nativeCommon.registBook(newBook, true, null);
		// The new book's id is read back as the latest id right after registBook, so these two
		// calls must stay in this order.
		int newBookId = nativeCommon.getLatestBookId(null);
		// The URL uses the same db: prefix that RelinkDialogListener writes, so both routes store
		// the entry in one form.
		String[] urlArray = new String[]{String.format("db:%s", entry.g)};
		BookAttribute bookAttribute = new BookAttribute();
		bookAttribute.setBookId(newBookId);
		bookAttribute.setPath(new File(StoragePaths.getContentsDir(), filename).toString());
		bookAttribute.setEncryptFlag(false);
		bookAttribute.setDownloadUrlArray(urlArray);
		nativeCommon.registAttribute(bookAttribute, true, null);
		NativeMethod4Library nativeLibrary = new NativeMethod4Library();
		// Shelf registration is the last database step. Its callback dismisses the progress dialog
		// shown above and starts the download from this attribute.
		nativeCommon.registBookShelf(newBookId, nativeCommon.getShelfId(nativeLibrary.getDefaultBookShelfID(null), 1, null), true,
				new RegisterBookCallback(fragment, dialog, newBookId, bookAttribute));
	}
}
