/*
 * Stand-in for the natives of NativeMethodBase (the native book database library, which can't be
 * had): opening and closing the database file, configuration, the library lock flag and the
 * thumbnail/path maintenance calls, on LibraryDb's SQLite store.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.database.DBConfig;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.util.PresetSmartBookShelfInformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = NativeMethodBase.class, isInAndroidSdk = false)
public class ShadowNativeMethodBase {

    /** Each test is a new process: the library's database is opened again from its file. */
    @Resetter
    public static void reset() {
        LibraryDb.close();
    }


    @Implementation
    protected void nativeMethodINIT() {
        LibraryDb.open(DBUtil.getDatabasePath());
    }

    @Implementation
    protected void nativeMethodINITSync() {
        nativeMethodINIT();
    }

    @Implementation
    protected int ErrCode() {
        return LibraryDb.errCode;
    }

    @Implementation
    protected void nativeMethodInitWithDBPath(String path) {
        LibraryDb.open(path);
    }

    @Implementation
    protected void nativeMethodInitWithDBPathSync(String path) {
        LibraryDb.open(path);
    }

    @Implementation
    protected void nativeMethodTARMINATE() {
        LibraryDb.close();
    }

    @Implementation
    protected void nativeMethodFINL() {
        LibraryDb.release();
    }

    @Implementation
    protected void nativeMethodFINLSync() {
        LibraryDb.release();
    }

    /** The configuration is read from DBConfig's statics where it is used; nothing to copy. */
    @Implementation
    protected void DBConfigLoad() {
        LibraryDb.errCode = 0;
    }

    @Implementation
    protected boolean getLibraryIsLocked() {
        return "1".equals(LibraryDb.kv("libraryLocked"));
    }

    @Implementation
    protected void setLibraryIsLocked(boolean locked) {
        LibraryDb.setKv("libraryLocked", locked ? "1" : "0");
    }

    /** Registers the preset smart bookshelf of DBConfig's list that has this sync id. */
    @Implementation
    protected boolean addPresetSmartBookShelf(String syncId) {
        PresetSmartBookShelfInformation[] presets = new DBConfig().getJniPresetSmartBookShelfList();
        if (presets != null) {
            for (PresetSmartBookShelfInformation p : presets) {
                if (syncId != null && syncId.equals(p.getSyncId())) {
                    return Shelves.registPreset(p) > 0;
                }
            }
        }
        return false;
    }

    @Implementation
    protected boolean replaceAttributePathAll(String oldPath, String newPath) {
        LibraryDb.exec("UPDATE attribute SET path = ? || substr(path, ?) WHERE substr(path, 1, ?) = ?",
                newPath, oldPath.length() + 1, oldPath.length(), oldPath);
        LibraryDb.exec("UPDATE thumbnail SET coverPath = ? || substr(coverPath, ?) WHERE substr(coverPath, 1, ?) = ?",
                newPath, oldPath.length() + 1, oldPath.length(), oldPath);
        return true;
    }

    /** Files are kept as they are; clears the encrypted flags. */
    @Implementation
    protected boolean convertUnencrypt() {
        LibraryDb.exec("UPDATE attribute SET encryptFlag = 0");
        return true;
    }

    /** Brings the schema up to date (tables are created when missing). */
    @Implementation
    protected boolean DBUpdateAll() {
        for (String sql : LibraryDb.SCHEMA) {
            LibraryDb.exec(sql);
        }
        return true;
    }

    /** Thumbnails whose download is still waiting are marked as downloading. */
    @Implementation
    protected boolean updateThumbnailStatus4Downloading() {
        LibraryDb.exec("UPDATE thumbnail SET status = ? WHERE status = ?",
                ThumbnailStatus.THUMBNAIL_STATUS_DLRUNNING.code, ThumbnailStatus.THUMBNAIL_STATUS_DLWAIT.code);
        return true;
    }

    /** Paths of the cover images that have no size recorded yet. */
    @Implementation
    protected Object getUpdateTargetThumbnailPathAndDataUpdate() {
        List<String> paths = LibraryDb.texts("SELECT coverPath FROM thumbnail WHERE coverPath IS NOT NULL"
                + " AND coverPath <> '' AND (coverWidth = 0 OR coverHeight = 0)");
        return paths.toArray(new String[paths.size()]);
    }

    @Implementation
    protected boolean updateThumbnailSize(String path, int width, int height) {
        LibraryDb.update("thumbnail", "coverPath = ?", new Object[]{path}, "coverWidth", width, "coverHeight", height);
        return LibraryDb.changes() > 0;
    }

    /** Removes the sample (pre-installed) books and what hangs on them. */
    @Implementation
    protected boolean deleteSampleRecord() {
        for (Long id : LibraryDb.longs("SELECT bookId FROM book WHERE purchaseDeviceType = ?",
                PurchaseType.PURCHASE_TYPE_PREIN.code)) {
            Books.delete(id.intValue());
        }
        return true;
    }

    /** Paths are kept in plain form here, so there is nothing to restore. */
    @Implementation
    protected boolean restoreEncryptedPath() {
        return true;
    }
}
