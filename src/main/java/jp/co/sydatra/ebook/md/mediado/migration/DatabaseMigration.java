package jp.co.sydatra.ebook.md.mediado.migration;

import android.graphics.Point;

import java.io.File;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppVersionUtil;
import jp.co.sydatra.base.ebook.util.CoverThumbnails;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.VersionUtil;

/**
 * The class to perform the migration of database.
 *
 */
public final class DatabaseMigration extends VersionUtil {

	/**
	 * 過去起動バージョン情報から、アップグレードが発生したかを判断する
	 *
	 * Returns a value indicating whether the migration is needed to operate
	 * to the database when the starts of the application.
	 * @return
	 *   Value of true if the migration is needed, otherwise false.
	 *
	 */
	public static boolean needsMigration() {

		// An empty string is treated the same as null.
		final String beforeVersion = getPreInstalledVersion();

		// 起動バージョン記録がない場合
		if ((beforeVersion == null) || (beforeVersion.length() == 0)) {

			// コンテンツダウンロードディレクトリ作成の有無よって、以前にダウンロードしてあるかを判定する
			if (StoragePaths.getContentsDirPath().exists()) {
				// ディレクトリはあれど、起動の記録がない場合は旧バージョンと判定
				setPreInstalledVersion("1.0.0.0");
				return true;
			} else {
				// 以前に一度もコンテンツファイルをダウンロードしていないので今回が初回起動と判定
				// version の更新のみ
				setPreInstalledVersion(AppVersionUtil.getAppVersion());
				return false;
			}
		}

		// needs becomes true when any threshold comparison is negative, the same condition under
		// which migrate runs that threshold's step.
		boolean needs = false;
		boolean[] result = new boolean[5];
		// 各バージョンからのアップデート確認
		result[0] = compareVersions("2.0.0", beforeVersion) >= 0;
		result[1] = compareVersions("2.0.1", beforeVersion) >= 0;
		result[2] = compareVersions("2.0.2", beforeVersion) >= 0;
		result[3] = compareVersions("2.1.0", beforeVersion) >= 0;
		result[4] = compareVersions("2.2.1", beforeVersion) >= 0;

		for (boolean equal : result) {
			if (!equal) {
				needs = true;
			}
		}
		return needs;
	}

	public static void migrate() {

		final String beforeVersion = getPreInstalledVersion();

		if (beforeVersion != null && beforeVersion.length() != 0) {
		}

		// The configuration is loaded and all tables updated before any version-specific step
		// runs.
		EbookApplication.getNativeBase().DBConfigLoad(false);
		EbookApplication.getNativeBase().DBUpdateAll(false);

		// Each threshold step runs under the same negative comparison that made needsMigration
		// return true.
		if (compareVersions("2.0.0", beforeVersion) < 0) {
			//フォルダ内ファイル一覧取得
			final File[] files = new File(DBUtil.getDatabaseDirectory()).listFiles();

			//database.db等、ファイル毎でループ
			//取得したファイル一覧でアップデートを実行するファイルリストを確定
			for (int count = 0; count < files.length; count++) {
				// Only plain files are migrated; names containing _sync, -journal or _bk anywhere
				// are skipped, and of the rest only names containing ".db" or having no dot are
				// kept, so "database.db" and "data" pass while "notes.txt" does not.
				if (files[count].isFile()) {
					//ファイル名
					final String fileName = files[count].getName();

					/*************************************************************************
					同期用ファイルとDBジャーナルファイルには処理を実行しない
					*************************************************************************/
					if (fileName.lastIndexOf("_sync") != -1) {
						// *_sync～ファイルは同期用ファイルなので対象外
						continue;
					}
					if (fileName.lastIndexOf("-journal") != -1) {
						// *-journal～ファイルはDBジャーナルなので対象外
						continue;
					}

					if (fileName.lastIndexOf("_bk") != -1) {
						// *_bk～ファイルはDBバックアップファイルなので対象外
						continue;
					}

					/*************************************************************************
					アップデートを実行するファイルを判定します。
					 拡張子.dbがついているファイルか、拡張子が存在しないファイルを対象にする
					*************************************************************************/
					if ((fileName.lastIndexOf(".db") == -1) && (fileName.indexOf(".") != -1)) {
						// .dbでなく、且つ、ドットがある場合、その拡張子は対象外
						continue;
					}

					//対象DBファイルへのパスを登録
					EbookApplication.getNativeBase().nativeMethodInitWithDBPath(files[count].getAbsolutePath(), false);

					// Asks native code, now bound to this file, for its thumbnail paths; each
					// image is measured and its width and height are written back to the matching
					// record.
					final String[] thumbnailPathList = (String[]) EbookApplication.getNativeBase().getUpdateTargetThumbnailPathAndDataUpdate(false);

					//サムネイルファイルが1件以上存在する場合
					if (thumbnailPathList.length != 0) {
						for (int i = 0; i < thumbnailPathList.length; i++) {
							//サムネイル画像からサイズ情報を取得します
							final Point thumbnailSize = CoverThumbnails.getImageSize(thumbnailPathList[i]);
							//サムネイル画像の詳細サイズ情報をDBの該当レコードに登録
							EbookApplication.getNativeBase().updateThumbnailSize(thumbnailPathList[i], thumbnailSize.x, thumbnailSize.y, false);
						}
					}

					// Pairs with nativeMethodInitWithDBPath above, so each database file is opened
					// and finished before the next one is handled.
					EbookApplication.getNativeBase().nativeMethodFINL(false);
				} else if (files[count].isDirectory()) {
					// フォルダ（ディレクトリ）
				}
			}
		}

		if (compareVersions("2.0.1", beforeVersion) < 0) {
			new VersionUtil();
			// Repeats the outer check using the stored version, which this method has not yet
			// overwritten at this point.
			if (VersionUtil.compareVersions("2.0.1", VersionUtil.getPreInstalledVersion()) < 0) {
				new NativeMethod4Common().renumberShelfIndexAndBookPosition(null);
				PrefsStore.deleteSyncFiles();
			}
		}

		// When both this and the 2.1.0 step run, renameBookFiles runs twice; files renamed on the
		// first pass no longer contain the key and are skipped.
		if (compareVersions("2.0.2", beforeVersion) < 0) {
			//ダウンロードコンテンツファイルリネーム処理(拡張子パラメータがファイル名に含まれる場合は除去する)
			renameBookFiles();
		}

		if (compareVersions("2.1.0", beforeVersion) < 0) {
			//ダウンロードコンテンツファイルリネーム処理(拡張子パラメータがファイル名に含まれる場合は除去する)
			renameBookFiles();

			//ダウンロード中サムネイル用の追加
			EbookApplication.getNativeBase().updateThumbnailStatus4Downloading(false);
			// 暗号化パスのリストア
			EbookApplication.getNativeBase().restoreEncryptedPath(false);
		}

		if (compareVersions("2.2.1", beforeVersion) < 0) {
		}

		// 再初期化
		EbookApplication.getNativeBase().nativeMethodINIT(false);

		//現在のVersionを記録する
		setPreInstalledVersion(AppVersionUtil.getAppVersion());
	}

	/**
	 * Strips a trailing "_<ext>." segment from downloaded book files: for extension ext, a path
	 * ending "book_ext.tmp" becomes "book.ext", dropping everything from the key onward. It then
	 * adds a preset smart bookshelf and restores encrypted paths.
	 */
	private static void renameBookFiles() {

		final File[] files = StoragePaths.getContentsDir().listFiles();
		for (int count = 0; count < files.length; count++) {
			final File srcFile = files[count];
			// The key is searched in the whole absolute path, so a match in a directory name would
			// also cut the path there.
			final String key = "_" + AppConfig.bookExtension + ".";
			final int keyPos = srcFile.getAbsolutePath()
					.indexOf(key);
			// Paths without the key are left as they are.
			if (keyPos < 0) {
				continue;
			}
			final String dstPath = srcFile.getAbsolutePath()
					.substring(0, keyPos) + "." + AppConfig.bookExtension;
			files[count].renameTo(new File(dstPath));
		}

		// プリセット本棚ID追加
		EbookApplication.getNativeBase().addPresetSmartBookShelf("b032fcb2-faa6-11e3-b0cc-b1e8ec096281", false);
		// 暗号化パスのリストア
		EbookApplication.getNativeBase().restoreEncryptedPath(false);
	}
}
