/*
 * Resolves the app's storage directories and keeps the storage location in the "storage"
 * preferences. getBaseStorageDir is the root for contents, caches, thumbnails and fonts. It uses
 * the saved path when the removable flag is set, otherwise the app's external files directory, or
 * internal files for one listed model. resetStorage moves to a new location, restarting the native
 * database layer and re-registering books against the new directories. The other helpers build OBB
 * paths and unique names, measure or delete trees, and list mounted removable volumes by
 * reflection.
 */
package jp.co.sydatra.base.ebook.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.database.DBConfig;

/**
 * ディレクトリーパスを提供するクラス
 */
public final class StoragePaths {

	public static File getBaseStorageDir() {
		File dir;
		if (isRemovableStorage()) {
			// E.g. saved path /mnt/sd and package a.b give /mnt/sd/Android/data/a.b/files, created
			// if missing.
			String specialPath = String.format("%s/Android/data/%s/files", getStoragePath(),
					EbookApplication.getInstance().getPackageName());
			dir = new File(specialPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		else {
			if (isGeneralDevice()) {
				//標準のfilesストレージ
				dir = EbookApplication.getAppContext().getExternalFilesDir(null);
			}
			else {
				//指定機種の場合は内部ストレージに配置する
				dir = EbookApplication.getAppContext().getFilesDir();
			}
		}
		return dir;
	}

	public static File getAppStorageDir() {
		String name = EbookApplication.getAppContext().getResources().getString(StringIds.app_name);
		return new File(getExternalRootDir(), name);
	}

	// 外部ストレージルートフォルダ
	public static File getExternalRootDir() {
		File dir;
		if (isGeneralDevice()) {
			//標準の外部ストレージ
			dir = Environment.getExternalStorageDirectory();
		}
		else {
			dir = Environment.getExternalStorageDirectory();
		}

		return dir;
	}

	public static File getDownloadsDir() {
		File dir;
		if (isGeneralDevice()) {
			//標準のファイルストレージ
			dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		}
		else {
			dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		}
		return dir;
	}

	/**
	 * Same choice as getBaseStorageDir's non-removable branch, ignoring the removable flag and
	 * saved path.
	 */
	public static File getAppFilesDir() {
		File ret;
		if (isGeneralDevice()) {
			//標準のfilesストレージ
			ret = EbookApplication.getAppContext().getExternalFilesDir(null);
		}
		else {
			//指定機種の場合は内部ストレージに配置する
			ret = EbookApplication.getAppContext().getFilesDir();
		}
		return ret;
	}

	/**
	 * Returns false only when Build.MODEL matches the single listed model, compared ignoring case;
	 * every other device counts as general.
	 */
	public static boolean isGeneralDevice() {
		ArrayList<String> list = new ArrayList<String>(1);
		list.add("Panasonic UT-PB1");

		for (String name : list) {
			//指定モデル機種かどうかをチェック
			if (name.equalsIgnoreCase(Build.MODEL)) {
				return false;
			}
		}
		return true;
	}
 	/**
	 * アプリに配置できるコンテンツディレクトリーを返す。ディレクトリがなければ作る。
	 *設定で外部ストレージが指定されていれば外部ストレージが返る
	 * @return ストレージ内のコンテンツディレクトリ
	 */
	public static File getContentsDir() {
		File dir = new File(getBaseStorageDir(), "Contents");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Same path as getContentsDir but without creating the directory.
	 */
	public static File getContentsDirPath() {
		File dir = new File(getBaseStorageDir(), "Contents");
		return dir;
	}

	/**
	 * 実行中に必要になったキャッシュ情報を配置するディレクトリーを返す。ディレクトリがなければ作る。
	 * 設定で外部ストレージが指定されていれば外部ストレージが返る
	 */
	public static File getCachesDir() {
		File dir = new File(getBaseStorageDir(), "Caches");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 保存ストレージのベースとなる"Contents"ディレクトリーが
	 * 別のストレージに移されたことをモジュールに伝える
	 * @param pathName 新しいストレージのパス
	 * @return 成功時 true
	 */
	public static boolean resetStorage(String pathName) {
		// Order matters: the native module is terminated before files are removed, and preferences
		// are saved before any directory is resolved again. The engine is reloaded and initialised
		// before books are registered and shelves rebuilt. Any exception returns false with the
		// earlier steps already done.
		boolean result = false;

		try {
			NativeMethodBase nx = new NativeMethodBase();
			nx.nativeMethodTARMINATE(false);

			//ストレージ内の既存ファイルをサイレントで削除する
			File oldRootFolder = getAppFilesDir();
			// getAppFilesDir is read before the preferences change, so the old location is
			// cleared; only top-level plain files go, account.prop and library.prop are kept, and
			// subdirectories stay.
			File[] oldFilesArray = oldRootFolder.listFiles();
			if (oldFilesArray != null) {
				for (File f : oldFilesArray) {
					//アカウント・ライブラリ情報は残す
					if (!f.getName().equals("account.prop") && !f.getName().equals("library.prop")) {
						if (f.isFile()) {
							f.delete();
						} else if (f.isDirectory()) {
							//ディレクトリは削除しない
						}
					}
				}
			}

			//設定情報の更新
			StoragePaths.saveStoragePath(pathName);
			// With the removable flag cleared, getBaseStorageDir takes its non-removable branch
			// from here on.
			StoragePaths.saveRemovableFlag(false);

			//エンジンのパラメータをこのタイミングで強制的に変更しておいて、再構成＆再ロードする
			DBConfig.setThumbnailDir(getThumbnailDir(0).getAbsolutePath());

			//init + load
			nx.DBConfigLoad(false);

			nx.nativeMethodINIT(false);

			//コンテンツ再登録
			BookRegistrar2 registrar = new BookRegistrar2();
			registrar.registerAllBooks();

			//本棚情報の更新
			NativeMethod4Library lib = new NativeMethod4Library();
			lib.updateSmartBookShelfAll(null);
			lib.updateBookShelfSortAll(null);

			// 同期を要求
			EbookApplication.getSyncManager().requestSync(15);

			result = true;
		} catch (Exception e) {
			EbookApplication.isDebuggable();
			Log.e("StoragePaths", "resetStorage error", e);
		}
		return result;
	}

	/**
	 * 実行中に必要になった一時データを配置するディレクトリーを返す。
	 */
	public static File getTempDir() {
		// Unlike getCachesDir, the temp subdirectory itself is not created here.
		File dir = new File(getCachesDir(), "temp");
		return dir;
	}

	/**
	 * サムネイルディレクトリーを返す。ディレクトリがなければ作る。<br>
	 * 0 の場合はサムネイルのルート、未定義のカテゴリは null
	 * @param nCategory カテゴリ
	 */
	public static File getThumbnailDir(int nCategory) {
		// E.g. category 2 gives <base>/thumbnail/android/cover; 0 returns the thumbnail root,
		// categories other than 0, 1, 2, 3 and 9 return null, and each returned directory is
		// created if missing.
		File dir = new File(getBaseStorageDir(), "thumbnail");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		if (nCategory != 0) {
			switch(nCategory) {
			case 1:
				dir = new File(dir, "original/cover");
				break;
			case 2:
				dir = new File(dir, "android/cover");
				break;
			case 3:
				dir = new File(dir, "android/side-cover");
				break;
			case 9:
				dir = new File(dir, "caches");
				break;
			default:
				dir = null;
				break;
			}
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * フォント一時保存を含むディレクトリーを返す。ディレクトリがなければ作る。
	 * @param useInternalStorage 内部ストレージ優先の場合に渡す
	 */
	public static File getFontsDir(boolean useInternalStorage) {
		// With useInternalStorage, getDir returns an app-private directory that Android creates as
		// needed; otherwise Fonts under the base dir, or null when it cannot be created or is a
		// plain file.
		File dir = null;
		if (useInternalStorage) {
			//内部ストレージ優先
        	return EbookApplication.getAppContext().getDir("fonts", Context.MODE_PRIVATE);
		} else {
			File extfontsdir = new File(getBaseStorageDir(), "Fonts");
    		if ((extfontsdir.exists() || extfontsdir.mkdirs()) && extfontsdir.isDirectory()) {
    			//ストレージ優先
    			dir = extfontsdir;
    		}
		}
		return dir;
	}

	public static File getObbDir() {
		final String PACKAGE_NAME = EbookApplication.getAppContext().getPackageName();

		File sdRoot = Environment.getExternalStorageDirectory();
        // E.g. external root /sdcard and package a.b give /sdcard/Android/obb/a.b.
        StringBuilder ret = new StringBuilder( sdRoot.toString() + "/Android/obb/" + PACKAGE_NAME ) ;

		return new File(ret.toString());
	}

	public static String getObbFileName(Context context, boolean expMain) {
		final String PACKAGE_NAME = context.getPackageName();

		int rev;
		if (expMain) {
			rev = AppConfig.mainObbVersion;
		}
		else {
			rev = AppConfig.patchObbVersion;
		}

		StringBuilder ret = new StringBuilder();
		// E.g. main with mainObbVersion 3 and package a.b gives main.3.a.b.obb; patch names use
		// patchObbVersion instead.
		if (expMain) {
			ret.append("main");
		}
		else {
			ret.append("patch");
		}
		ret.append(".");
		ret.append( rev );
		ret.append( "." );
		ret.append( PACKAGE_NAME );
		ret.append( ".obb" );

		return ret.toString();
	}

	//memberIdがあればUUIDの前に添える
 	public static String buildUniqueName(String suffix) {
		// E.g. memberId m1 and suffix .jpg give m1_<random UUID>.jpg; without a memberId the name
		// is just the UUID plus suffix.
		String memberId = (String) PrefsStore.getLoginCredentials().get("memberId");
		StringBuilder uuidStr = new StringBuilder();
		if (memberId != null && memberId.length() > 0) {
			uuidStr.append(memberId);
			uuidStr.append("_");
		}
		uuidStr.append(UUID.randomUUID());
		uuidStr.append(suffix);

		return uuidStr.toString();
 	}

	/**
	 * 再帰的なファイル削除
	 * @param fileOrDirectory ファイル or ディレクトリ
	 */
	public static boolean deleteRecursively(File fileOrDirectory) {
	    // Children are deleted first because File.delete fails on a non-empty directory; only the
	    // top-level delete decides the returned value.
	    if (fileOrDirectory.isDirectory()) {
	        for (File child : fileOrDirectory.listFiles()) {
	        	deleteRecursively(child);
            }
	    }
	    return fileOrDirectory.delete();
	}

    /**
     * Lists volumes through hidden StorageManager and volume methods found by reflection, keeping
     * only removable ones in the mounted state; a reflection failure shows its message in a toast
     * and returns the paths gathered so far.
     */
    @SuppressLint("NewApi")
	/**
	 * フルパスとしての着脱可能ストレージの一覧を返す
	 * @param context
	 */
	public static String[] getRemovableStoragePaths(Context context)
	{
        // Final set of paths
        final List<String> paths = new ArrayList<String>();

        try {
            // Get the storage manager
            StorageManager storage = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);

			// Get the volume list method
			Method getVolumeList = storage.getClass().getDeclaredMethod("getVolumeList");
            Object[] volumes = (Object[])getVolumeList.invoke(storage);

            // Iterate through the volume list
            for (Object volume : volumes)
            {
            	// Get the 'getPath' and 'isRemovable' methods
                Method getVolumePathMethod = volume.getClass().getDeclaredMethod("getPath");
	            Method isRemovable = volume.getClass().getDeclaredMethod("isRemovable");

            	// Get the path
                String path = (String) getVolumePathMethod.invoke(volume);

                // Get if this is the external storage
                boolean removable = ((Boolean) isRemovable.invoke(volume)).booleanValue();

                // Get the storage state
                String state = Environment.getStorageState(new File(path));

                // Add the path if it is external and mounted
                if ((removable == true) && Environment.MEDIA_MOUNTED.equals(state))
                {
                	paths.add(path);
                }
            }

        } catch (ClassCastException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (NoSuchMethodException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (InvocationTargetException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (IllegalAccessException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		return paths.toArray(new String[paths.size()]);
	}

	//フォルダの使用サイズを取得
	public static Long getFolderSize(File file) {
        // Sums file lengths recursively; a null or missing file gives 0, e.g. a folder with files
        // of 10 and 20 bytes plus a subfolder holding 5 bytes gives 35.
        Long size = 0l;
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                size = file.length();
            } else {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File f : files) {
                        size += getFolderSize(f);
                    }
                }
            }
        }
        return size;
    }

	public static String getStoragePath() {
		// Each preferences accessor here calls unlock right after its single read or write.
		LockedSharedPreferences prefs = EbookApplication.getPrefs("storage");
		// Without a saved value, falls back to the primary external storage path.
		String path = prefs.getString("path", Environment.getExternalStorageDirectory().getPath());
		prefs.unlock();

		return path;
	}

	public static boolean isRemovableStorage() {
		LockedSharedPreferences prefs = EbookApplication.getPrefs("storage");
		boolean removable = prefs.getBoolean("removable", false);
		prefs.unlock();

		return removable;
	}

	public static void saveStoragePath(String path) {
		LockedSharedPreferences prefs = EbookApplication.getPrefs("storage");
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString("path", path);
    	// commit writes synchronously, so the value is stored before unlock is called.
    	editor.commit();
		prefs.unlock();
	}

	public static void saveRemovableFlag(boolean removable) {
		LockedSharedPreferences prefs = EbookApplication.getPrefs("storage");
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean("removable", removable);
    	editor.commit();
		prefs.unlock();
	}
}
