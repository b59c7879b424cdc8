/*
 * Registers a local book file with the native library database and gives it a cover if it needs
 * one. registerBook builds ProgramDetail metadata, with one owned item holding a completed file
 * entry, and calls registProgramAndGetBookId. On success it tries CoverThumbnails first and
 * otherwise renders a randomly tinted template cover with the title and author, saves it as a JPEG
 * in the thumbnail directory and records it. It then refreshes the smart and sorted bookshelves. A
 * NativeMethodBase created by the registrar itself is released in finalize; one passed in by the
 * caller stays the caller's.
 */
package jp.co.sydatra.base.ebook.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.ThumbnailDevice;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;

/**
 * Native書籍登録クラス.
 */
public final class BookRegistrar {
	NativeMethodBase nativeMethod;
	boolean ownsNativeMethod=false; // NativeMethodBaseを自前で生成した場合はtrue

	/**
	 * コンストラクタ.
	 * @param base NativeMethodBaseインスタンス. <code>null</code>可
	 */
	public BookRegistrar(NativeMethodBase base) {

		if (base != null) {
			this.nativeMethod = base;
		} else {
			// 自前で作った場合はfinalizeで解放する
			this.nativeMethod = new NativeMethodBase();
			// A self-created base is initialised here and flagged, so finalize knows to release
			// it.
			this.nativeMethod.nativeMethodINIT(false);
			this.ownsNativeMethod = true;
		}
	}

	/**
	 * ファイルのインポート。
	 * @param path ファイルパス
	 * @param title タイトル
	 * @param titleKana タイトルよみ
	 * @param authorName 著者名
	 * @param authorKana 著者よみ
	 */
	public final boolean importBook(String path, String title, String titleKana, String authorName, String authorKana) {
		return registerBook(path, title, titleKana, authorName, authorKana);
	}

	/**
	 * 内部ストレージ内の蔵書登録。
	 * @param filePath 登録対象ファイルパス
	 * @param title タイトル
	 * @param titleKana_ タイトルよみ
	 * @param authorName 著者名
	 * @param authorKana_ 著者よみ
	 * @return 成功/失敗
	 */
	private boolean registerBook(String filePath, String title, String titleKana_, String authorName, String authorKana_) {
		final NativeMethod4Common nativemethod = new NativeMethod4Common();

		// メタ情報作成
		final ProgramDetail info = new ProgramDetail();
		// もしタイトルの指定がない場合は、パスから書籍名を抽出する
		if(title != null) {
			info.setTitle(title);
		}
		else {
			// Without a title, the name between the last slash and the last dot is used;
			// "/sdcard/Download/novel.epub" gives "novel".
			int pos3 = filePath.lastIndexOf('.');
			int pos2 = filePath.lastIndexOf('/', pos3);
			pos2 = (pos2==-1)? 0: pos2+1;
			// With no dot, lastIndexOf('/', -1) also finds nothing, so the whole path becomes the
			// title.
			pos3 = (pos3==-1)? filePath.length(): pos3;
			title = filePath.substring(pos2, pos3);
			info.setTitle(title); 
		}
		info.setTitleKana(titleKana_);
		// An author entry, with its reading, is attached only when a name is given.
		if(authorName != null) {
			info.setAuthorString(authorName); 
			Author authorInfo = new Author();
			authorInfo.setName(authorName);
			authorInfo.setNameKana(authorKana_);
			info.setAuthorArray(new Author[]{ authorInfo });
		}

		ItemDetail itemDetail = new ItemDetail();
		itemDetail.setPurchaseDeviceType(PurchaseType.PURCHASE_TYPE_OWN.code);
		FileInformation fileinfo = new FileInformation();
		fileinfo.setPath(filePath);
		// A local file gets one empty URL and is marked as already downloaded.
		fileinfo.setUrlArray(new String[]{""});
		fileinfo.setDownloadStatus(DownloadStatus.DL_STATUS_COMPLETED.statusCode);
		itemDetail.setFileArray(new FileInformation[]{fileinfo});
		info.setItemDetailArray(new ItemDetail[]{ itemDetail });
		// The purchase date is stored in whole seconds since the epoch.
		info.setPurchaseDate(System.currentTimeMillis()/1000);
		info.setThumbnailPath("hoge");

		boolean ret = false;
		final int bookID = nativemethod.registProgramAndGetBookId(info, null);
		// -1 signals failure; ret stays false, and neither a cover nor a shelf refresh happens.
		if (bookID != -1) {
			ret = true;
			// A generated cover is made only when updateThumbnailRecord returns false; the title
			// here is the derived one when none was passed in.
			if(ret && CoverThumbnails.updateThumbnailRecord(bookID, filePath) == false) {
				if(authorName == null) {
					authorName = "";
				}
				final float scale = ScreenUnits.getDensity();
				// The height scales with screen density; at density 2.0 it is 200 × 1.2 × 2 = 480
				// pixels.
				int targetHeight = (int) (200.0F * (scale * 0.6F) * 2.0F);
				final BitmapTextRenderer renderer = new BitmapTextRenderer(EbookApplication.getAppContext());
				final int[] screenFilters = new int[] {0x99CC0000, 0x99CCCC00, 0x9900CC00, 0x990000CC, 0x99CC00CC};
				// One of five translucent tints is picked at random, so generated covers vary in
				// colour.
				final int rand = new Random().nextInt(5);
				renderer.applyScreenFilter(screenFilters[rand]);
			    renderer.setTitleGray();
			    renderer.setSubtitleGray();
			    renderer.targetHeight = targetHeight;
				Bitmap bitmap = renderer.render(DrawableResources.cover_template, title, authorName);
				if(bitmap != null) {
					FileOutputStream fos = null;
					try {
						String timeName = StoragePaths.buildUniqueName(".jpg");
						String saveCoverPath = new File(StoragePaths.getThumbnailDir(1), timeName).getAbsolutePath();
						fos = new FileOutputStream(saveCoverPath);
						if(AppConfig.thumbnailSizeLimit > 0) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
							int size = baos.size();
							// Quality is scaled by the ratio of the limit to the size at quality
							// 100; a limit of 100000 with a 400000-byte first pass gives quality
							// 25, and a result over 100 is capped at 100.
							int quality = Math.min((int)AppConfig.thumbnailSizeLimit*100 / size, 100);
							baos.close();
							bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
						} else {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						}
						fos.flush();
						fos.close();
						// The thumbnail is recorded only after the file is written; note that
						// height comes before width in this call.
						nativemethod.updateThumbnail(bookID, saveCoverPath, ThumbnailDevice.THUMBNAIL_DEVICE_ORIGINAL.code, bitmap.getHeight(), bitmap.getWidth(), true, null);
					} catch (FileNotFoundException e) {
						DebugLog.logEntry(this.getClass());
					} catch (IOException e) {
						DebugLog.logEntry(this.getClass());
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								DebugLog.logEntry(this.getClass());
							}
						}
						// The bitmap is recycled whether or not saving succeeded, so it must not
						// be used after this block.
						bitmap.recycle();
					}
				}
			}

			// 書籍登録通知
			final NativeMethod4Library nativeMethod_library = new NativeMethod4Library();
			// The shelves are refreshed after every successful registration, even when the cover
			// could not be saved.
			nativeMethod_library.updateSmartBookShelfAll(null);
			nativeMethod_library.updateBookShelfSortAll(null);
		}

		return ret;
	}

	@Override
	protected final void finalize() throws Throwable {
		try {
			super.finalize();
		} finally {
			// 自前でNativeMethodBaseを作成した場合だけnativeを解放します
			if (this.ownsNativeMethod) {
				// finalize runs only when the garbage collector gets to the object, so the release
				// time is not predictable.
				this.nativeMethod.nativeMethodFINL(false);
			}
		}
	}
}
