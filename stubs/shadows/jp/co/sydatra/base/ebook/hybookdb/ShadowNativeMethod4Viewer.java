/*
 * Stand-in for the natives of NativeMethod4Viewer (the native book database library, which can't
 * be had): what the viewer reads and stores per book — files, book information, reading position
 * and settings, bookmarks and annotations — on LibraryDb's SQLite store.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.UUID;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AuthorArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.AnnotationArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnailArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.PathArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeMethod4Viewer.class, isInAndroidSdk = false)
public class ShadowNativeMethod4Viewer {

    private static boolean ok(boolean result) {
        LibraryDb.errCode = result ? 0 : 1;
        return result;
    }

    @Implementation
    protected Object getFilePath(int bookId) {
        List<String> paths = LibraryDb.texts("SELECT path FROM attribute WHERE bookId = ? ORDER BY fileIndex, attributeId", bookId);
        if (paths.isEmpty()) {
            LibraryDb.errCode = 1;
            return null;
        }
        PathArray array = new PathArray(paths.size());
        array.setPathArray(paths.toArray(new String[paths.size()]));
        return array;
    }

    /** Whether a book of the library holds this file (the launcher and the import list skip such files). */
    @Implementation
    protected boolean isFileExist(String path) {
        return LibraryDb.longOf(0, "SELECT COUNT(*) FROM attribute WHERE path = ?", path) > 0;
    }

    @Implementation
    protected Object getBookInformation(int bookId) {
        Book book = LibraryDb.one(Book.class, "SELECT " + Books.BOOK_COLUMNS + Books.BOOK_FROM + " WHERE b.bookId = ?", bookId);
        ok(book != null);
        return book;
    }

    @Implementation
    protected Object getAuthorArray(int bookId) {
        return LibraryDb.wrap(AuthorArray.class, LibraryDb.list(Author.class, "SELECT a.* FROM book_author ba JOIN author a"
            + " ON a.author = ba.authorId WHERE ba.bookId = ? ORDER BY ba.rowid", bookId));
    }

    /** The given number of most recently read books. */
    @Implementation
    protected Object getLeftMenuThumbnailArray(int count) {
        return LibraryDb.wrap(LeftMenuThumbnailArray.class, LibraryDb.list(LeftMenuThumbnail.class, "SELECT b.bookId AS book_id,"
            + " b.title, (SELECT t.coverPath FROM thumbnail t WHERE t.bookId = b.bookId ORDER BY t.thumbnailId) AS thumbnailpath,"
            + " (SELECT at.path FROM attribute at WHERE at.bookId = b.bookId ORDER BY at.fileIndex) AS filepath"
            + " FROM book b WHERE b.deleteFlag = 0 AND b.lastReadDate > 0 ORDER BY b.lastReadDate DESC, b.bookId DESC LIMIT ?", count));
    }

    // ---- reading position --------------------------------------------------------------

    @Implementation
    protected Object getReadingInfo(int bookId) {
        return LibraryDb.one(Reading.class, "SELECT * FROM reading WHERE bookId = ? AND deleteFlag = 0", bookId);
    }

    @Implementation
    protected boolean registReadingInfo(Object record) {
        Reading reading = (Reading) record;
        ContentValues v = LibraryDb.valuesOf("reading", reading, "readingId");
        v.put("updFlag", 1);
        v.put("deleteFlag", 0);
        boolean done = LibraryDb.db().insertWithOnConflict("reading", null, v, SQLiteDatabase.CONFLICT_REPLACE) > 0;
        if (reading.getLastDateTime() > 0) {
            LibraryDb.exec("UPDATE book SET lastReadDate = ? WHERE bookId = ?", reading.getLastDateTime(), reading.getBookId());
        }
        return ok(done);
    }

    /** Sets one value of the book's reading record, making the record when there is none. */
    private static boolean reading(int bookId, String column, Object value) {
        if (!LibraryDb.exists("SELECT 1 FROM book WHERE bookId = ?", bookId)) {
            return ok(false);
        }
        if (!LibraryDb.exists("SELECT 1 FROM reading WHERE bookId = ?", bookId)) {
            LibraryDb.insert("reading", LibraryDb.values("bookId", bookId));
        }
        return ok(LibraryDb.update("reading", "bookId = ?", new Object[]{bookId}, column, value, "updFlag", 1, "deleteFlag", 0) > 0);
    }

    @Implementation
    protected boolean updateFontSize(int bookId, double fontSize) {
        return reading(bookId, "fontSize", fontSize);
    }

    @Implementation
    protected boolean updateLastIndex(int bookId, long index) {
        return reading(bookId, "lastIndex", index);
    }

    @Implementation
    protected boolean updateLastTurning(int bookId, int turning) {
        return reading(bookId, "lastTurning", turning);
    }

    /** The last reading time (seconds) is also the book's reading date in the library. */
    @Implementation
    protected boolean updateLastDateTime(int bookId, long dateTime) {
        LibraryDb.exec("UPDATE book SET lastReadDate = ? WHERE bookId = ?", dateTime, bookId);
        return reading(bookId, "lastDateTime", dateTime);
    }

    // ---- bookmarks and annotations -------------------------------------------------------

    private static AnnotationArray annotations(int bookId, boolean bookmarks) {
        return (AnnotationArray) LibraryDb.wrap(AnnotationArray.class, LibraryDb.list(Annotation.class,
            "SELECT * FROM annotation WHERE bookId = ? AND bookmarkFlag = ? AND deleteFlag = 0 ORDER BY startIndex, annotationId",
            bookId, bookmarks));
    }

    private static int insert(Annotation annotation, boolean bookmark) {
        ContentValues v = LibraryDb.valuesOf("annotation", annotation, "annotationId");
        v.put("bookmarkFlag", bookmark);
        if (annotation.getSyncId() == null || annotation.getSyncId().length() == 0) {
            v.put("syncId", UUID.randomUUID().toString());
        }
        int id = (int) LibraryDb.insert("annotation", v);
        ok(id > 0);
        return id > 0 ? id : -1;
    }

    private static boolean delete(int id, boolean bookmark) {
        return ok(LibraryDb.update("annotation", "annotationId = ? AND bookmarkFlag = ?", new Object[]{id, bookmark},
            "deleteFlag", 1, "updFlag", 1) > 0);
    }

    @Implementation
    protected Object getAnnotationArray(int bookId) {
        return annotations(bookId, false);
    }

    @Implementation
    protected Object getBookmarkArray(int bookId) {
        return annotations(bookId, true);
    }

    @Implementation
    protected boolean registAnnotation(Object record) {
        return insert((Annotation) record, false) > 0;
    }

    @Implementation
    protected int registAnnotationBase(Object record) {
        return insert((Annotation) record, false);
    }

    @Implementation
    protected boolean registBookmark(Object record) {
        return insert((Annotation) record, true) > 0;
    }

    @Implementation
    protected int registBookmarkBase(Object record) {
        return insert((Annotation) record, true);
    }

    @Implementation
    protected boolean updateAnnotation(int id, String comment, int markType, String color) {
        return ok(LibraryDb.update("annotation", "annotationId = ?", new Object[]{id}, "comment", comment, "markType", markType,
            "markColor", color, "updFlag", 1) > 0);
    }

    @Implementation
    protected boolean deleteAnnotation(int id) {
        return delete(id, false);
    }

    @Implementation
    protected boolean deleteBookmark(int id) {
        return delete(id, true);
    }

    @Implementation
    protected int ErrCode() {
        return LibraryDb.errCode;
    }
}
