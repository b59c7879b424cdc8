/*
 * Registers preinstalled books, bundled as Android raw resources, into the native book database.
 * Each public entry point except hasPreinContents first runs loadBookList, then walks the static
 * PreinstallLoader.contents list. For each entry it copies the book file and thumbnail from raw
 * resources into per-account files under StoragePaths, then calls NativeMethod4Common to record
 * the program, path, download status and thumbnail. The account part of each file name is the
 * login id, or "guest" when that is null or empty. Instances pair a native INIT in the constructor
 * with a FINL at finalization.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.b.Author2;
import jp.co.sydatra.base.ebook.b.Content;
import jp.co.sydatra.base.ebook.b.PreinstallLoader;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.StoreItemType;
import jp.co.sydatra.base.ebook.hybookdb.ThumbnailDevice;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;

/**
 * アプリから本を登録するためのクラス
 */
public final class BookRegistrar2 {
	/**
	 * Set only after nativeMethodINIT returns, so finalize calls FINL only for objects whose
	 * constructor completed.
	 */
	boolean initialized = false;

	NativeMethodBase nativeBase = new NativeMethodBase();

	public BookRegistrar2() {
		nativeBase.nativeMethodINIT(false);
		this.initialized = true;
	}

	/**
	 * The finally block runs FINL even if super.finalize throws.
	 */
	@Override
	protected final void finalize() throws Throwable {
		try {
			super.finalize();
		} finally {
			if (initialized) {
				nativeBase.nativeMethodFINL(false);
			}
		}
	}

	/**
	 * A resource id of 0 means no raw resource has that name; the method then returns without
	 * creating a file, so callers detect a missing resource by checking whether the target file
	 * exists.
	 */
	private static void copyRawResource(String resourceName, String toPath)
			throws IOException {
		int rawResId = EbookApplication.getAppContext().getResources()
				.getIdentifier(resourceName, "raw",
						EbookApplication.getAppContext().getPackageName());
		if (0 == rawResId) {
			return;
		}
		InputStream in = EbookApplication.getInstance().getResources()
				.openRawResource(rawResId);
		OutputStream out = null;
		try {
			// 保存先と保存ファイル名の設定
			out = new FileOutputStream(toPath);
			// バッファ
			byte[] buff = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			int read = 0;
			// ファイルへの書き込み
			while (true) {
				read = in.read(buff);
				if (-1 == read) {
					break;
				}
				out.write(buff, 0, read);
			}
		} catch (IOException e) {
			// Removes the partly written target before rethrowing, so a later exists() check does
			// not accept a truncated file.
			new File(toPath).delete();
			throw e;
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Returns false if any newly registered entry failed, but keeps processing the remaining
	 * entries; entries that already exist are skipped and do not affect the result.
	 */
	public static boolean registerAllBooks() {
		loadBookList();
		String userId = LoginState.loginId;
		if (null == userId || 0 == userId.length()) {
			userId = "guest";
		}
		boolean bRetVal = true;
		NativeMethod4Common nativeMethod4Common = new NativeMethod4Common();
		for (int i = 0; i < PreinstallLoader.contents.size(); i++) {
			Content content = (Content) PreinstallLoader.contents.get(i);

			// 最初にProgramIdがあるかをチェック
			if (nativeMethod4Common.isBookExist(content.contentId, null)) {
				continue;
			}

			// 詳細情報を追加する
			ProgramDetail programDetail = new ProgramDetail();
			programDetail.setProgramId(content.contentId);
			programDetail.setTitle(content.title);
			programDetail.setTitleKana(content.titleKana);
			programDetail.setPubDateString(content.pubdate);
			programDetail.setDescription(content.description);
			// Purchase date is stored in seconds, not milliseconds.
			programDetail.setPurchaseDate(System.currentTimeMillis() / 1000);
			programDetail.setSyncId(content.contentId);

			String resourceBookName = content.contentName;
			String extension = content.extension;
			// 作者を追加
			final Author[] authors = new Author[content.authors.size()];
			for (int j = 0; j < authors.length; j++) {
				authors[j] = new Author();
				authors[j].setName(((Author2) content.authors.get(j)).name);
				// 作者のフリガナを設定
				authors[j].setNameKana(((Author2) content.authors.get(j)).kana);
			}
			programDetail.setAuthorArray(authors);

			// ジャンル
			Genre genre = new Genre();
			genre.setName(content.genre.name);
			genre.setNameKana(content.genre.kana);

			programDetail.setGenre(genre);

			// 発行元会社
			Publisher publisher = new Publisher();
			publisher.setName(content.publisher.name);
			publisher.setNameKana(content.publisher.kana);
			programDetail.setPublisher(publisher);

			// 本の情報追加
			ItemDetail item = new ItemDetail();
			item.setItemId(content.contentId);
			item.setPurchaseDeviceType(PurchaseType.PURCHASE_TYPE_PREIN.code);
			item.setItemType(StoreItemType.STORE_ITEM_IPHONEIPAD.code);

			// ファイルの情報
			String resName = resourceBookName + "_" + extension;
			// Example: user "guest", contentName "abc", extension "pdf" gives resource "abc_pdf"
			// and file "guest_abc.pdf" in the contents directory.
			String bookFileName = userId + "_" + resourceBookName + "."
					+ extension; // アカウント_ファイル名.拡張子
			String bookFilePath = StoragePaths.getContentsDir().getPath() + "/"
					+ bookFileName;

			// 書籍のコピー
			try {
				// Copy failures are ignored; the book is still registered, with a file size of 0
				// if no file exists.
				copyRawResource(resName, bookFilePath);
			} catch (IOException e) {
				//継続
			}

			// ファイルの情報のセットアップ
			FileInformation file = new FileInformation();
			file.setPath(bookFilePath);
			long fileSize = 0;
			File bookFile = new File(bookFilePath);
			if (bookFilePath.length() != 0 && bookFile.exists()) {
				fileSize = bookFile.length();
			}
			file.setFileSize(fileSize);
			// A one-element array whose only element is null.
			file.setUrlArray(new String[1]);// 適当に設定
			item.setFileArray(new FileInformation[] { file });
			programDetail
					.setItemDetailArray(new ItemDetail[] { item });

			// サムネイルの詳細
			String thumbName = resourceBookName + "_" + content.thumbExtension;
			String thumbnailFileName = userId + "_" + resourceBookName + "."
						+ content.thumbExtension; // アカウント_ファイル名.拡張子
			String thumbPath = StoragePaths
						.getThumbnailDir(1)
						.getPath() + "/" + thumbnailFileName;
			try {
				copyRawResource(thumbName, thumbPath);
			} catch (IOException e) {
				//継続
			}

			boolean bThumbnailFileExist = (new File(thumbPath)).exists();
			// An empty path is recorded when the thumbnail resource was missing or its copy
			// failed.
			final Object thumb = bThumbnailFileExist ? thumbPath : "";
			programDetail.setThumbnailPath((String) thumb);

			final int bookId = nativeMethod4Common
					.registProgramAndGetBookId(programDetail, null);
			// A book id of 0 or less counts as a failed registration, and the status and thumbnail
			// updates are skipped.
			boolean bResult = (bookId > 0);
			if (bResult) {
				bResult = nativeMethod4Common.updateDownloadStatusByBookId(
						bookId, DownloadStatus.DL_STATUS_COMPLETED.statusCode,
						null);
				if (bThumbnailFileExist) {
					// サムネイルを更新する
					final int h = isInteger(content.thumbHeight) ?
							Integer.parseInt(content.thumbHeight) : 0;
					final int w = isInteger(content.thumbWidth) ?
							Integer.parseInt(content.thumbWidth) : 0;
					// Short-circuit evaluation means updateThumbnail runs only when both
					// dimensions are nonzero; only a failed call marks the book as failed.
					if (0 != h && 0 != w && !nativeMethod4Common
							.updateThumbnail(bookId, thumbPath,
									ThumbnailDevice.THUMBNAIL_DEVICE_ORIGINAL.code, h,
									w, true, null)) {
						bResult = false;
					}
				}
			}

			
			//本を追加できなかった時に返却する
			if (bRetVal) {
				// Once false, bRetVal stays false for the rest of the loop.
				bRetVal = bResult;
			}
		}

		return bRetVal;
	}

	/**
	 * Copies the book file again for a book already in the database, then sets its path and marks
	 * the download completed. It returns false when no preinstall entry matches the book's program
	 * id.
	 */
	public static boolean completeBookDownload(final int bookId) {
		loadBookList();
		NativeMethod4Common nativeMethod4Common = new NativeMethod4Common();

		String programId = nativeMethod4Common.getProgramId(bookId, null);
		String account = LoginState.loginId;
		if (null == account || 0 == account.length()) {
			account = "guest";
		}
		for (int i = 0; i < PreinstallLoader.contents.size(); i++) {
			Content content = (Content) PreinstallLoader.contents.get(i);
			if (!programId.equals(content.contentId)) {
				continue;
			}
			
			String resourceBookName = content.contentName;
			String extension = content.extension;

			// ファイルの情報
			String resName = resourceBookName + "_" + extension;
			String bookFileName = account + "_" + resourceBookName + "."
					+ extension; // アカウント_ファイル名.拡張子
			String bookFilePath = StoragePaths.getContentsDir().getPath() + "/"
					+ bookFileName;

			// 書籍のコピー
			try {
				copyRawResource(resName, bookFilePath);
			} catch (IOException e) {
				//継続
			}

			boolean bResult = nativeMethod4Common.updateBookPath(bookId,
					bookFilePath, null);
			// The download status changes only if the path update succeeded.
			if (bResult) {
				bResult = nativeMethod4Common.updateDownloadStatusByBookId(
						bookId, DownloadStatus.DL_STATUS_COMPLETED.statusCode,
						null);
			}
			
			// Only the first matching entry is processed.
			return bResult;
		}

		return false;
	}

	// プリインストール一覧に本があるかをチェックする
	public static boolean hasProgram(String programId) {
		loadBookList();
		for (Content content : (ArrayList<Content>) PreinstallLoader.contents) {
			if (programId.equals(content.contentId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Every caller ignores the returned loader and reads the static PreinstallLoader.contents list
	 * instead.
	 */
	private static PreinstallLoader loadBookList() {
		PreinstallLoader preinstallLoader = new PreinstallLoader();
		preinstallLoader.load();

		return preinstallLoader;
	}

	// 本のサムネイルをアップデートする
	public static boolean updateThumbnailForBook(final int bookId) {
		loadBookList();
		NativeMethod4Common nativeMethod4Common = new NativeMethod4Common();

		String programId = nativeMethod4Common.getProgramId(bookId, null);
		String account = LoginState.loginId;
		if (null == account || 0 == account.length()) {
			account = "guest";
		}
		for (int i = 0; i < PreinstallLoader.contents.size(); i++) {
			Content content = (Content) PreinstallLoader.contents.get(i);
			if (!programId.equals(content.contentId)) {
				continue;
			}
			
			boolean bResult = false;
			String resourceBookName = content.contentName;
			// The thumbnail extension takes the place of the book extension, so the names follow
			// the same account_name.ext pattern as in registerAllBooks.
			String extension = content.thumbExtension;

			// ファイルの情報
			String resName = resourceBookName + "_" + extension;
			String bookFileName = account + "_" + resourceBookName + "."
					+ extension; // アカウント_ファイル名.拡張子
			String thumbPath = StoragePaths.getThumbnailDir(1)
					.getPath() + "/" + bookFileName;

			// サムネイルのコピー
			try {
				copyRawResource(resName, thumbPath);
			} catch (IOException e) {
				//継続
			}
			
			boolean bThumbnailFileExist = (new File(thumbPath)).exists();
			if (bThumbnailFileExist) {
				// サムネイルを更新する
				final int h = isInteger(content.thumbHeight) ?
						Integer.parseInt(content.thumbHeight) : 0;
				final int w = isInteger(content.thumbWidth) ?
						Integer.parseInt(content.thumbWidth) : 0;
				if (0 != h && 0 != w) {
					bResult = nativeMethod4Common.updateThumbnail(bookId, thumbPath,
								ThumbnailDevice.THUMBNAIL_DEVICE_ORIGINAL.code,
								h, w, true, null);
				}
			}
			
			return bResult;
		}

		return false;
	}

	// 符号付き整数の文字列かどうか
	private static boolean isInteger(String value) {
		// The \A and \z anchors make the whole string match: "-12" passes, while "12px", "+3" and
		// "" fail.
		return Pattern.compile("\\A[-]?[0-9]+\\z").matcher(value).find();
	}

	//本が登録処理済みかチェックする
	public static boolean hasPreinContents(final int bookId) {
		final NativeMethod4Common nativeMethod4Common = new NativeMethod4Common();
		return nativeMethod4Common.checkPreinContents(bookId, null);
	}
}
