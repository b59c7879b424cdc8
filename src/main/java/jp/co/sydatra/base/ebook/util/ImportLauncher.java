package jp.co.sydatra.base.ebook.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;

/**
 * インポート実行クラス.
 * インポート時にストレージサイズをチェックする。
 */
public final class ImportLauncher {

	/**
	 * アプリケーションリソースから文字列を取得する.
	 * @param id 文字列ID
	 * @return 文字列
	 */
	static String getAppString(int id) {
		// Uses the application's resources, so callers need no Activity.
		Resources res = EbookApplication.getInstance().getResources();
		return res.getString(id);
	}

	/**
	 * インポートファイルコピー実行.
	 * @param context Caller Activity
	 * @param storagesize ストレージサイズ
	 * @param autoimport 自動インポートの有無
	 * @param callback 処理完了コールバック
	 * @param str1 コピー元ディレクトリ
	 * @param str2 コピー先ディレクトリ
	 */
	final void startCopy(Context context, Long storagesize, boolean autoimport, ResultCallback callback, String str1, String str2) {
		// The source and destination are handed to StorageMoveTask as execute parameters, in that
		// order.
		StorageMoveTask importCopy = new StorageMoveTask(this, context, storagesize, autoimport, callback);
		importCopy.execute(str1, str2);
	}

	/**
	 * ストレージサイズチェック＆インポート実行.
	 * @param context Caller Activity
	 * @param from コピー元ディレクトリ
	 * @param to コピー先ディレクトリ
	 * @param autoimport 自動インポートの有無
	 * @param callback 処理完了コールバック
	 */
	public final void importWithStorageCheck(Context context, String from , String to, boolean autoimport, ResultCallback callback) {
		// Saved data is the size of the contents directory plus thumbnail directory 0.
		long savedSize = StoragePaths.getFolderSize(StoragePaths.getContentsDir()) + StoragePaths.getFolderSize(StoragePaths.getThumbnailDir(0));
		// Above 500,000,000 bytes the user must confirm first. Cancelling only closes the dialog,
		// and the ResultCallback is never called.
		if(savedSize > 500000000L){
			Long size = savedSize;
			new AlertDialog.Builder(context).setMessage(getAppString(StringIds.storage_change_warning_text)).setPositiveButton(StringIds.ok, new StorageWarningListener(this, context, size, autoimport, callback, from, to)).setNegativeButton(StringIds.cancel, null).create().show();
		} else {
			this.startCopy(context, savedSize, autoimport, callback, from, to);
		}
	}
}
