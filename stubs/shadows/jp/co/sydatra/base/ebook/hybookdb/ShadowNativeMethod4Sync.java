/*
 * Stand-in for the natives of NativeMethod4Sync (the native book database library, which can't be
 * had): the sync side of LibraryDb's SQLite store. Records carry a sync id, a revision (the
 * server's, once sent or received) and an updFlag that the library's own writes set; get*Array
 * with accessType 1 returns the records changed here since the last sync (deleted ones included),
 * 0 all live ones. update*Revision(revision, 1, ...) marks those changed records as sent at that
 * revision (deleted ones go for good); regist/update/delete* apply the server's records, keyed by
 * sync id, without marking them changed. String book ids are the books' sync ids.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncAnnotationArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncReading;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncReadingArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeMethod4Sync.class, isInAndroidSdk = false)
public class ShadowNativeMethod4Sync {

    /** accessType of the records changed here since the last sync. */
    static final int CHANGED = 1;

    private static boolean ok(boolean result) {
        LibraryDb.errCode = result ? 0 : 1;
        return result;
    }

    private static String changed(int accessType) {
        return accessType == CHANGED ? " WHERE x.updFlag = 1" : " WHERE x.deleteFlag = 0";
    }

    /** The local book id of a sync id (a live book), 0 when none. */
    static int bookOf(String syncId) {
        return (int) LibraryDb.longOf(0, "SELECT bookId FROM book WHERE syncId = ? AND deleteFlag = 0", syncId);
    }

    @Implementation
    protected int ErrCode() {
        return LibraryDb.errCode;
    }

    // ---- books ---------------------------------------------------------------------------

    @Implementation
    protected boolean isBookExist(String syncId) {
        return bookOf(syncId) > 0;
    }

    @Implementation
    protected boolean isDeleted(String syncId) {
        return LibraryDb.kv("deletedBook:" + syncId) != null
            || LibraryDb.exists("SELECT 1 FROM book WHERE syncId = ? AND deleteFlag = 1", syncId);
    }

    @Implementation
    protected long getBookUpdateDate(String syncId) {
        return LibraryDb.longOf(0, "SELECT updateDate FROM book WHERE syncId = ?", syncId);
    }

    @Implementation
    protected int getBookRevision(String syncId) {
        return (int) LibraryDb.longOf(0, "SELECT revision FROM book WHERE syncId = ?", syncId);
    }

    /** Sync ids of the books deleted here that the server has not been told of. */
    @Implementation
    protected String[] getDeletedBookArray() {
        List<String> ids = LibraryDb.texts("SELECT substr(key, 13) FROM kv WHERE key LIKE 'deletedBook:%' ORDER BY value");
        ids.addAll(LibraryDb.texts("SELECT syncId FROM book WHERE deleteFlag = 1 AND syncId IS NOT NULL"));
        return ids.toArray(new String[ids.size()]);
    }

    /** Sync ids held by more than one live book. */
    @Implementation
    protected String[] getDuplicatedBook() {
        List<String> ids = LibraryDb.texts("SELECT syncId FROM book WHERE deleteFlag = 0 AND syncId IS NOT NULL AND syncId <> ''"
            + " GROUP BY syncId HAVING COUNT(*) > 1");
        return ids.toArray(new String[ids.size()]);
    }

    /** Keeps the first book of each sync id, deleting the later ones. */
    @Implementation
    protected boolean deleteDuplicatedRecord(boolean logOn) {
        for (String syncId : getDuplicatedBook()) {
            List<Long> ids = LibraryDb.longs("SELECT bookId FROM book WHERE syncId = ? AND deleteFlag = 0 ORDER BY bookId", syncId);
            for (Long id : ids.subList(1, ids.size())) {
                Books.delete(id.intValue());
            }
        }
        return ok(true);
    }

    /**
     * Deletes the book of a sync id as the server asks: forceDelete also removes its files; a
     * deletion from here (fromLocal) is remembered for the next sync.
     */
    @Implementation
    protected boolean deleteBook(String syncId, int forceDelete, boolean fromLocal) {
        int bookId = bookOf(syncId);
        if (bookId <= 0) {
            return ok(false);
        }
        if (forceDelete == 0) {
            LibraryDb.exec("UPDATE attribute SET path = NULL WHERE bookId = ?", bookId);
        }
        Books.delete(bookId);
        if (!fromLocal) {
            LibraryDb.setKv("deletedBook:" + syncId, null);
        }
        return ok(true);
    }

    @Implementation
    protected boolean deleteBooks(Object syncIds, int forceDelete, boolean fromLocal) {
        boolean all = true;
        for (String syncId : (String[]) syncIds) {
            all &= deleteBook(syncId, forceDelete, fromLocal);
        }
        return ok(all);
    }

    /** Removes the books flagged deleted for good. */
    @Implementation
    protected boolean deleteBookWithFlagOn() {
        for (Long id : LibraryDb.longs("SELECT bookId FROM book WHERE deleteFlag = 1")) {
            Books.delete(id.intValue());
        }
        return ok(true);
    }

    /** Removes the rows that hang on books no longer there. */
    @Implementation
    protected boolean cleanZombieBook(boolean logOn) {
        for (String table : new String[]{"attribute", "book_author", "book_genre", "book_publisher", "thumbnail", "reading", "annotation",
            "shelf_book"}) {
            LibraryDb.exec("DELETE FROM " + table + " WHERE bookId NOT IN (SELECT bookId FROM book)");
        }
        return ok(true);
    }

    @Implementation
    protected boolean updateBookRevision(int revision, int accessType, boolean logOn) {
        LibraryDb.update("book", "updFlag = 1", new Object[0], "updFlag", 0, "revision", revision);
        LibraryDb.exec("DELETE FROM kv WHERE key LIKE 'deletedBook:%'");
        return ok(true);
    }

    @Implementation
    protected boolean updateDeviceTypeCodeFull(int typeCode, boolean logEnable) {
        LibraryDb.exec("UPDATE book SET deviceTypeCode = ?", typeCode);
        return ok(true);
    }

    // ---- shelves -------------------------------------------------------------------------

    private static SyncShelfArray shelves(String where, Object... args) {
        List<SyncShelf> list = new ArrayList<SyncShelf>();
        Cursor c = LibraryDb.query("SELECT x.shelfId, x.\"index\", x.name, (SELECT COUNT(*) FROM shelf_book sb WHERE sb.shelfId = x.shelfId),"
            + " x.syncFlag, x.syncId, x.updateDate, x.revision FROM shelf x" + where + " ORDER BY x.bookShelfId, x.\"index\"", args);
        try {
            while (c.moveToNext()) {
                list.add(new SyncShelf(c.getInt(0), c.getInt(1), c.getString(2), c.getInt(3), c.getInt(4) == 1, c.getString(5),
                    c.getLong(6), c.getInt(7)));
            }
        } finally {
            c.close();
        }
        SyncShelfArray array = new SyncShelfArray(list.size());
        array.SyncShelfArray = list.toArray(array.SyncShelfArray);
        return array;
    }

    /** Shelves: accessType 1 those not yet sent (syncFlag 0), else all live ones. */
    @Implementation
    protected Object getShelfArray(int accessType) {
        return shelves(accessType == CHANGED ? " WHERE x.syncFlag = 0 AND x.deleteFlag = 0" : " WHERE x.deleteFlag = 0");
    }

    /** Sync ids of the shelves deleted here. */
    @Implementation
    protected Object getDeletedShelfArrayInLocal() {
        List<String> ids = LibraryDb.texts("SELECT substr(key, 14) FROM kv WHERE key LIKE 'deletedShelf:%'");
        SyncShelfArray array = new SyncShelfArray(ids.size());
        for (int i = 0; i < ids.size(); i++) {
            array.SyncShelfArray_Add(i, 0, 0, null, 0, false, ids.get(i), 0, 0);
        }
        return array;
    }

    @Implementation
    protected int getShelfRevision(String syncId) {
        return (int) LibraryDb.longOf(0, "SELECT revision FROM shelf WHERE syncId = ?", syncId);
    }

    @Implementation
    protected long getShelfUpdateDate(String syncId) {
        return LibraryDb.longOf(0, "SELECT updateDate FROM shelf WHERE syncId = ?", syncId);
    }

    /** The server's shelf, new here: appended to the default bookshelf. */
    @Implementation
    protected boolean registShelf(Object record, boolean logOn) {
        SyncShelf s = (SyncShelf) record;
        if (LibraryDb.exists("SELECT 1 FROM shelf WHERE syncId = ?", s.getSyncId())) {
            return updateShelf(record, logOn);
        }
        int bookShelfId = Shelves.defaultBookShelf();
        long index = LibraryDb.longOf(-1, "SELECT MAX(\"index\") FROM shelf WHERE bookShelfId = ? AND deleteFlag = 0", bookShelfId) + 1;
        return ok(LibraryDb.insert("shelf", LibraryDb.values("bookShelfId", bookShelfId, "index", index, "name", s.getName(),
            "syncId", s.getSyncId(), "syncFlag", 1, "revision", s.getRevision(), "updateDate", s.getUpdateDate())) > 0);
    }

    @Implementation
    protected boolean updateShelf(Object record, boolean logOn) {
        SyncShelf s = (SyncShelf) record;
        return ok(LibraryDb.update("shelf", "syncId = ?", new Object[]{s.getSyncId()}, "name", s.getName(), "syncFlag", 1,
            "revision", s.getRevision(), "updateDate", s.getUpdateDate()) > 0);
    }

    @Implementation
    protected boolean updateShelfRevision(int revision, int accessType, boolean logOn) {
        LibraryDb.update("shelf", "syncFlag = 0 AND deleteFlag = 0", new Object[0], "syncFlag", 1, "revision", revision);
        LibraryDb.exec("DELETE FROM kv WHERE key LIKE 'deletedShelf:%'");
        return ok(true);
    }

    /** Numbers the books of every shelf from startPosition on, in their order. */
    @Implementation
    protected boolean renumberShelfPosition(int startPosition, boolean logOn) {
        for (Long shelfId : LibraryDb.longs("SELECT shelfId FROM shelf")) {
            long position = startPosition;
            for (Long rowId : LibraryDb.longs("SELECT rowid FROM shelf_book WHERE shelfId = ? ORDER BY position, rowid", shelfId)) {
                LibraryDb.exec("UPDATE shelf_book SET position = ? WHERE rowid = ?", position++, rowId);
            }
        }
        return ok(true);
    }

    /** Numbers the shelves of every bookshelf from startIndex on, in their order. */
    @Implementation
    protected boolean renumberShelfIndex(int startIndex, boolean logOn) {
        for (Long bookShelfId : LibraryDb.longs("SELECT bookShelfId FROM bookshelf")) {
            long index = startIndex;
            for (Long shelfId : LibraryDb.longs("SELECT shelfId FROM shelf WHERE bookShelfId = ? AND deleteFlag = 0"
                + " ORDER BY \"index\", shelfId", bookShelfId)) {
                LibraryDb.exec("UPDATE shelf SET \"index\" = ? WHERE shelfId = ?", index++, shelfId);
            }
        }
        return ok(true);
    }

    // ---- reading positions ---------------------------------------------------------------

    /** Reading records with their book's sync id as their own. */
    @Implementation
    protected Object getReadingInfoArray(int accessType) {
        List<Object[]> rows = new ArrayList<Object[]>();
        Cursor c = LibraryDb.query("SELECT x.readingId, x.bookId, x.fontSize, x.lastIndex, x.lastDateTime, x.lastTurning, b.syncId,"
            + " x.deleteFlag, x.revision FROM reading x JOIN book b ON b.bookId = x.bookId" + changed(accessType)
            + " AND b.syncId IS NOT NULL ORDER BY x.readingId");
        SyncReadingArray array;
        try {
            array = new SyncReadingArray(c.getCount());
            for (int i = 0; c.moveToNext(); i++) {
                array.SyncReadingArray_Add(i, c.getInt(0), c.getInt(1), c.getDouble(2), c.getLong(3), c.getLong(4), c.getInt(5),
                    c.getString(6), c.getLong(7), c.getInt(8));
            }
        } finally {
            c.close();
        }
        return array;
    }

    /** The server's reading position for the book of its sync id. */
    @Implementation
    protected boolean registReadingInfo(Object record, int accessType, boolean logOn) {
        SyncReading r = (SyncReading) record;
        int bookId = bookOf(r.getSyncId());
        if (bookId <= 0) {
            return ok(false);
        }
        ContentValues v = LibraryDb.values("bookId", bookId, "fontSize", r.getFontSize(), "lastIndex", r.getLastIndex(),
            "lastDateTime", r.getLastDateTime(), "lastTurning", r.getLastTurning(), "syncId", r.getSyncId(),
            "revision", r.getRevision(), "deleteFlag", 0, "updFlag", 0);
        LibraryDb.db().insertWithOnConflict("reading", null, v, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        if (r.getLastDateTime() > LibraryDb.longOf(0, "SELECT lastReadDate FROM book WHERE bookId = ?", bookId)) {
            LibraryDb.exec("UPDATE book SET lastReadDate = ? WHERE bookId = ?", r.getLastDateTime(), bookId);
        }
        return ok(true);
    }

    @Implementation
    protected boolean updateReadingInfo(Object record, boolean logOn) {
        return registReadingInfo(record, CHANGED, logOn);
    }

    @Implementation
    protected boolean deleteReadingInfo(String syncId, boolean logOn) {
        LibraryDb.exec("DELETE FROM reading WHERE bookId = ?", bookOf(syncId));
        return ok(LibraryDb.changes() > 0);
    }

    @Implementation
    protected boolean updateReadingRevision(int revision, int accessType, boolean logOn) {
        LibraryDb.exec("DELETE FROM reading WHERE updFlag = 1 AND deleteFlag = 1");
        LibraryDb.update("reading", "updFlag = 1", new Object[0], "updFlag", 0, "revision", revision);
        return ok(true);
    }

    /** The revision of the book's reading position (its bookmark in the sync's terms). */
    @Implementation
    protected int getBookmarkRevision(String syncId) {
        return (int) LibraryDb.longOf(0, "SELECT revision FROM reading WHERE bookId = ?", bookOf(syncId));
    }

    @Implementation
    protected int getBookmarkLastDatetime(String syncId) {
        return (int) LibraryDb.longOf(0, "SELECT lastDateTime FROM reading WHERE bookId = ?", bookOf(syncId));
    }

    // ---- bookmarks and annotations -------------------------------------------------------

    /** Annotations and bookmarks with their book's program and sync ids. */
    @Implementation
    protected Object getAnnotationArray(int accessType) {
        Cursor c = LibraryDb.query("SELECT x.annotationId, x.bookId, x.startIndex, x.endIndex, x.body, x.comment, x.markColor,"
            + " x.bookmarkFlag, x.syncId, b.productId, x.deleteFlag, x.revision, b.syncId, x.markType FROM annotation x"
            + " JOIN book b ON b.bookId = x.bookId" + changed(accessType) + " AND b.syncId IS NOT NULL ORDER BY x.annotationId");
        SyncAnnotationArray array;
        try {
            array = new SyncAnnotationArray(c.getCount());
            for (int i = 0; c.moveToNext(); i++) {
                array.SyncAnnotationArray_Add(i, c.getInt(0), c.getInt(1), c.getLong(2), c.getLong(3), c.getString(4), c.getString(5),
                    c.getString(6), c.getInt(7) == 1, c.getString(8), c.getString(9), c.getInt(10) == 1, c.getInt(11), c.getString(12),
                    c.getInt(13));
            }
        } finally {
            c.close();
        }
        return array;
    }

    private static ContentValues annotationValues(Annotation a) {
        return LibraryDb.values("startIndex", a.getStartIndex(), "endIndex", a.getEndIndex(), "body", a.getBody(),
            "comment", a.getComment(), "markColor", a.getMarkColor(), "bookmarkFlag", a.isBookmarkFlag(),
            "markType", a.getMarkTypeValue(), "revision", LibraryDb.get(a, "revision"), "deleteFlag", 0, "updFlag", 0);
    }

    /** The server's annotation (a SyncAnnotation), on the book of its book sync id. */
    @Implementation
    protected boolean registAnnotation(Object record, int accessType, boolean logOn) {
        Annotation a = (Annotation) record;
        if (LibraryDb.exists("SELECT 1 FROM annotation WHERE syncId = ?", a.getSyncId())) {
            return updateAnnotation(record, logOn);
        }
        int bookId = bookOf((String) LibraryDb.get(a, "bookSyncId"));
        if (bookId <= 0) {
            return ok(false);
        }
        ContentValues v = annotationValues(a);
        v.put("bookId", bookId);
        v.put("syncId", a.getSyncId());
        return ok(LibraryDb.insert("annotation", v) > 0);
    }

    @Implementation
    protected boolean updateAnnotation(Object record, boolean logOn) {
        Annotation a = (Annotation) record;
        return ok(LibraryDb.db().update("annotation", annotationValues(a), "syncId = ?", new String[]{a.getSyncId()}) > 0);
    }

    /** Deletes the annotation of a sync id, as the server has deleted it. */
    @Implementation
    protected boolean deleteAnnotation(String syncId, boolean logOn) {
        LibraryDb.exec("DELETE FROM annotation WHERE syncId = ?", syncId);
        return ok(LibraryDb.changes() > 0);
    }

    @Implementation
    protected boolean deleteAllAnnotation(boolean logOn) {
        LibraryDb.exec("DELETE FROM annotation");
        return ok(true);
    }

    @Implementation
    protected boolean updateAnnotationRevision(int revision, int accessType, boolean logOn) {
        LibraryDb.exec("DELETE FROM annotation WHERE updFlag = 1 AND deleteFlag = 1");
        LibraryDb.update("annotation", "updFlag = 1", new Object[0], "updFlag", 0, "revision", revision);
        return ok(true);
    }

    // ---- local revisions and backup ------------------------------------------------------

    @Implementation
    protected int getLocalLatestRevision(int page) {
        String value = LibraryDb.kv("localRevision:" + page);
        return value == null ? 0 : Integer.parseInt(value);
    }

    @Implementation
    protected boolean updateLatestLocalRevision(int page, int revision, boolean logOn) {
        LibraryDb.setKv("localRevision:" + page, String.valueOf(revision));
        return ok(true);
    }

    /** Copies the open database file beside it as "_bk" (which the migration skips). */
    @Implementation
    protected boolean backupDatabase() {
        LibraryDb.db();
        return copy(LibraryDb.path(), LibraryDb.path() + "_bk");
    }

    /** Puts the "_bk" copy back in place of the database and reopens it. */
    @Implementation
    protected boolean restoreDatabase() {
        LibraryDb.db();
        String path = LibraryDb.path();
        if (path == null || !new File(path + "_bk").exists()) {
            return ok(false);
        }
        LibraryDb.close();
        boolean done = copy(path + "_bk", path);
        LibraryDb.open(path);
        return done;
    }

    private static boolean copy(String from, String to) {
        try {
            Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return ok(true);
        } catch (IOException | RuntimeException e) {
            return ok(false);
        }
    }
}
