/*
 * Stand-in for the natives of NativeMethod4Common (the native book database library, which can't
 * be had): registering and updating books, their files, thumbnails, authors, genres and publishers,
 * and the id lookups, on LibraryDb's SQLite store.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import android.content.ContentValues;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookMeta;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SimpleReviewMaster;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SimpleReviewMasterArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Thumbnail;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeMethod4Common.class, isInAndroidSdk = false)
public class ShadowNativeMethod4Common {

    private static boolean ok(boolean result) {
        LibraryDb.errCode = result ? 0 : 1;
        return result;
    }

    private static boolean book(int bookId, Object... kv) {
        return ok(LibraryDb.update("book", "bookId = ?", new Object[]{bookId}, kv) > 0);
    }

    private static boolean bookExists(int bookId) {
        return LibraryDb.exists("SELECT 1 FROM book WHERE bookId = ?", bookId);
    }

    // ---- registration ----------------------------------------------------------------------

    @Implementation
    protected boolean registProgram(ProgramDetail info) {
        return Books.registProgram(info) > 0;
    }

    @Implementation
    protected int registProgramAndGetBookId(ProgramDetail info) {
        return Books.registProgram(info);
    }

    @Implementation
    protected boolean updateProgram(ProgramDetail info) {
        return ok(LibraryDb.exists("SELECT 1 FROM book WHERE productId = ?", info.getProgramId()) && Books.registProgram(info) > 0);
    }

    @Implementation
    protected boolean registBook(BookMeta info, boolean isRegistScheduled) {
        ContentValues v = LibraryDb.valuesOf("book", info, "bookId", "shelfId");
        if (info.getBookId() > 0) {
            v.put("bookId", info.getBookId());
        }
        v.put("addOrder", LibraryDb.longOf(0, "SELECT MAX(addOrder) FROM book") + 1);
        v.put("updateDate", LibraryDb.now());
        LibraryDb.touch();
        return ok(LibraryDb.insert("book", v) > 0);
    }

    @Implementation
    protected boolean updateBook(BookMeta info, boolean isNewTable) {
        return ok(LibraryDb.db().update("book", LibraryDb.valuesOf("book", info, "bookId", "shelfId"), "bookId = ?",
            LibraryDb.strings(info.getBookId())) > 0);
    }

    @Implementation
    protected boolean registAttribute(BookAttribute info, boolean isNewTable) {
        return ok(LibraryDb.insert("attribute", LibraryDb.valuesOf("attribute", info, "attributeId")) > 0);
    }

    @Implementation
    protected boolean updateAttribute(BookAttribute info, boolean isNewTable) {
        return ok(LibraryDb.db().update("attribute", LibraryDb.valuesOf("attribute", info, "attributeId"), "attributeId = ?",
            LibraryDb.strings(info.getAttributeId())) > 0);
    }

    @Implementation
    protected boolean registAuthor(Author info, boolean isNewTable) {
        return ok(Books.authorId(info.getName(), info.getNameKana()) > 0);
    }

    @Implementation
    protected boolean updateAuthor(Author info, boolean isNewTable) {
        return ok(LibraryDb.update("author", "author = ?", new Object[]{info.getAuthor()}, "name", info.getName(),
            "nameKana", info.getNameKana()) > 0);
    }

    @Implementation
    protected boolean registGenre(Genre info, boolean isNewTable) {
        int id = Books.masterId("genre", "genreId", info.getName(), info.getNameKana());
        LibraryDb.exec("UPDATE genre SET genreCode = ? WHERE genreId = ?", info.getGenreCode(), id);
        return ok(id > 0);
    }

    @Implementation
    protected boolean updateGenre(Genre info, boolean isNewTable) {
        return ok(LibraryDb.update("genre", "genreId = ?", new Object[]{info.getGenreId()}, "name", info.getName(),
            "nameKana", info.getNameKana(), "genreCode", info.getGenreCode()) > 0);
    }

    @Implementation
    protected boolean registPublisher(Publisher info, boolean isNewTable) {
        return ok(Books.masterId("publisher", "publisherId", info.getName(), info.getNameKana()) > 0);
    }

    @Implementation
    protected boolean updatePublisher(Publisher info, boolean isNewTable) {
        return ok(LibraryDb.update("publisher", "publisherId = ?", new Object[]{info.getPublisherId()}, "name", info.getName(),
            "nameKana", info.getNameKana()) > 0);
    }

    private static boolean link(String table, String column, int bookId, int id, boolean replace) {
        if (replace) {
            LibraryDb.exec("DELETE FROM " + table + " WHERE bookId = ?", bookId);
        } else if (LibraryDb.exists("SELECT 1 FROM " + table + " WHERE bookId = ? AND " + column + " = ?", bookId, id)) {
            return ok(true);
        }
        LibraryDb.exec("INSERT INTO " + table + " (bookId, " + column + ") VALUES (?, ?)", bookId, id);
        return ok(true);
    }

    @Implementation
    protected boolean registBookAuthor(int bookId, int authorId, boolean isRegistScheduled) {
        return link("book_author", "authorId", bookId, authorId, false);
    }

    @Implementation
    protected boolean registBookGenre(int bookId, int genreId, boolean isRegistScheduled) {
        return link("book_genre", "genreId", bookId, genreId, false);
    }

    @Implementation
    protected boolean registBookPublisher(int bookId, int publisherId, boolean isRegistScheduled) {
        return link("book_publisher", "publisherId", bookId, publisherId, false);
    }

    @Implementation
    protected boolean updateBookAuthor(int bookId, int authorId, boolean isNewTable) {
        return link("book_author", "authorId", bookId, authorId, true);
    }

    @Implementation
    protected boolean updateBookPublisher(int bookId, int publisherId, boolean isNewTable) {
        return link("book_publisher", "publisherId", bookId, publisherId, true);
    }

    @Implementation
    protected boolean deleteBookAuthor(int bookId, boolean isNewTable) {
        LibraryDb.exec("DELETE FROM book_author WHERE bookId = ?", bookId);
        return ok(true);
    }

    @Implementation
    protected boolean deleteBookGenre(int bookId, boolean isNewTable) {
        LibraryDb.exec("DELETE FROM book_genre WHERE bookId = ?", bookId);
        return ok(true);
    }

    @Implementation
    protected boolean deleteBookPublisher(int bookId, boolean isNewTable) {
        LibraryDb.exec("DELETE FROM book_publisher WHERE bookId = ?", bookId);
        return ok(true);
    }

    /** Puts the book on the shelf (at its end) unless it already stands there. */
    @Implementation
    protected boolean registBookShelf(int bookId, int shelfId, boolean isSyncMode) {
        if (!LibraryDb.exists("SELECT 1 FROM shelf WHERE shelfId = ?", shelfId) || !bookExists(bookId)) {
            return ok(false);
        }
        if (!LibraryDb.exists("SELECT 1 FROM shelf_book WHERE bookId = ? AND shelfId = ?", bookId, shelfId)) {
            Shelves.append(shelfId, bookId);
        }
        return ok(true);
    }

    @Implementation
    protected boolean registThumbnail(Thumbnail info, boolean isNewTable) {
        LibraryDb.exec("DELETE FROM thumbnail WHERE bookId = ? AND useType = ?", info.getBookId(), info.getUseType());
        return ok(LibraryDb.insert("thumbnail", LibraryDb.valuesOf("thumbnail", info, "thumbnailId")) > 0);
    }

    /** Records the day the book was found by a search (or opened) as its last reading date. */
    @Implementation
    protected boolean registSearch(int bookId, String searchDate, boolean isSyncMode) {
        return book(bookId, "lastReadDate", seconds(searchDate));
    }

    @Implementation
    protected boolean updateSearch(int bookId, String searchDate, boolean isSyncMode) {
        return registSearch(bookId, searchDate, isSyncMode);
    }

    /** Seconds from a date string: plain seconds, or a date as yyyy-MM-dd[ HH:mm:ss] / yyyyMMdd. */
    private static long seconds(String date) {
        if (date == null || date.length() == 0) {
            return LibraryDb.now();
        }
        try {
            return Long.parseLong(date);
        } catch (NumberFormatException e) {
            for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime() / 1000;
                } catch (ParseException ignore) {
                }
            }
            return LibraryDb.now();
        }
    }

    // ---- updates ---------------------------------------------------------------------------

    @Implementation
    protected boolean updateBookPath(int bookId, String bookPath) {
        return ok(LibraryDb.update("attribute", "bookId = ?", new Object[]{bookId}, "path", bookPath) > 0);
    }

    @Implementation
    protected boolean updateBookTitle(int bookId, String title, String productId, boolean isNewTable) {
        return book(bookId, "title", title, "productId", productId);
    }

    @Implementation
    protected boolean updateDisplayAuthor(int bookId, String displayAuthor, boolean isNewTable) {
        return book(bookId, "displayAuthor", displayAuthor);
    }

    private static boolean downloadStatus(String where, Object key, int status) {
        int n = LibraryDb.update("attribute", where, new Object[]{key}, "downloadStatus", status);
        if (status == DownloadStatus.DL_STATUS_COMPLETED.statusCode) {
            LibraryDb.exec("UPDATE book SET downloadDate = ? WHERE bookId IN (SELECT bookId FROM attribute WHERE " + where + ")",
                LibraryDb.now(), key);
        }
        return ok(n > 0);
    }

    /** Sets the download status of the file the download task works on. */
    @Implementation
    protected boolean updateDownloadStatus(String taskId, int statusCode, boolean isNewTable) {
        return downloadStatus("downloadTaskId = ?", taskId, statusCode);
    }

    @Implementation
    protected boolean updateDownloadStatusByBookId(int bookId, int statusCode) {
        return downloadStatus("bookId = ?", bookId, statusCode);
    }

    /** Downloads still marked as running or waiting are stopped (they did not survive the process). */
    @Implementation
    protected boolean clearDownloadStatus() {
        LibraryDb.exec("UPDATE attribute SET downloadStatus = ? WHERE downloadStatus IN (?, ?)", DownloadStatus.DL_STATUS_STOP.statusCode,
            DownloadStatus.DL_STATUS_RUNNING.statusCode, DownloadStatus.DL_STATUS_WAIT.statusCode);
        return ok(true);
    }

    /** Sets the path of a file record; true means that no record matched (the library's own convention). */
    @Implementation
    protected boolean updateFilePath(int attributeId, String filePath, boolean isNewTable) {
        return LibraryDb.update("attribute", "attributeId = ?", new Object[]{attributeId}, "path", filePath) == 0;
    }

    @Implementation
    protected boolean updateFileSize(int bookId, long size, boolean isNewTable) {
        return ok(LibraryDb.update("attribute", "bookId = ?", new Object[]{bookId}, "fileSize", size) > 0);
    }

    @Implementation
    protected boolean updateTaskId(int bookId, String taskId, boolean isNewTable) {
        return ok(LibraryDb.update("attribute", "bookId = ?", new Object[]{bookId}, "downloadTaskId", taskId) > 0);
    }

    @Implementation
    protected boolean updateThumbnail(int bookId, String path, int status, int height, int width, boolean isNewTable) {
        return ok(LibraryDb.update("thumbnail", "bookId = ?", new Object[]{bookId}, "coverPath", path, "coverHeight", height,
            "coverWidth", width) > 0);
    }

    @Implementation
    protected boolean updateThumbnailPath(int bookId, String path, int status, boolean isNewTable) {
        return ok(LibraryDb.update("thumbnail", "bookId = ?", new Object[]{bookId}, "coverPath", path) > 0);
    }

    @Implementation
    protected boolean updateThumbnailStatus(int bookId, int status, boolean isNewTable) {
        if (status < ThumbnailStatus.THUMBNAIL_STATUS_INIT.code || status > ThumbnailStatus.THUMBNAIL_STATUS_RESIZEERROR.code) {
            return ok(false);
        }
        return ok(LibraryDb.update("thumbnail", "bookId = ?", new Object[]{bookId}, "status", status) > 0);
    }

    @Implementation
    protected boolean updateThumbnailUPDflagAndBookRevision(int bookId) {
        LibraryDb.update("thumbnail", "bookId = ?", new Object[]{bookId}, "updFlag", 1);
        return book(bookId, "updFlag", 1, "revision", LibraryDb.longOf(0, "SELECT revision FROM book WHERE bookId = ?", bookId) + 1);
    }

    @Implementation
    protected boolean clearThumbnailPath(int bookId, boolean isNewTable) {
        return ok(LibraryDb.update("thumbnail", "bookId = ?", new Object[]{bookId}, "coverPath", null,
            "status", ThumbnailStatus.THUMBNAIL_STATUS_INIT.code) > 0);
    }

    @Implementation
    protected boolean deleteThumbnail(int bookId) {
        LibraryDb.exec("DELETE FROM thumbnail WHERE bookId = ?", bookId);
        return ok(true);
    }

    @Implementation
    protected boolean deleteBook(int bookId, boolean isNewTable) {
        return Books.delete(bookId);
    }

    /** Renumbers every shelf's books and every bookshelf's shelves from 1. */
    @Implementation
    protected boolean renumberShelfIndexAndBookPosition() {
        for (Long shelfId : LibraryDb.longs("SELECT shelfId FROM shelf")) {
            Shelves.renumberBooks(shelfId.intValue());
        }
        for (Long bookShelfId : LibraryDb.longs("SELECT bookShelfId FROM bookshelf")) {
            Shelves.renumberShelves(bookShelfId.intValue());
        }
        return ok(true);
    }

    // ---- lookups ---------------------------------------------------------------------------

    @Implementation
    protected boolean checkPreinContents(int bookId) {
        return LibraryDb.exists("SELECT 1 FROM book WHERE bookId = ? AND purchaseDeviceType = ?", bookId, PurchaseType.PURCHASE_TYPE_PREIN.code);
    }

    @Implementation
    protected boolean existBook(String titleId, String fileType) {
        return LibraryDb.exists("SELECT 1 FROM book b WHERE b.titleId = ? AND b.deleteFlag = 0", titleId);
    }

    @Implementation
    protected boolean existReviewId(String reviewId) {
        return LibraryDb.exists("SELECT 1 FROM book WHERE reviewId = ?", reviewId);
    }

    /** Whether some book stands on no shelf. */
    @Implementation
    protected boolean existShelf() {
        return LibraryDb.exists("SELECT 1 FROM book b WHERE NOT EXISTS (SELECT 1 FROM shelf_book sb WHERE sb.bookId = b.bookId)");
    }

    @Implementation
    protected boolean existThumbnail(int bookId) {
        return LibraryDb.exists("SELECT 1 FROM thumbnail WHERE bookId = ?", bookId);
    }

    @Implementation
    protected boolean existThumbnailType(int bookId, int type) {
        return LibraryDb.exists("SELECT 1 FROM thumbnail WHERE bookId = ? AND useType = ?", bookId, type);
    }

    @Implementation
    protected int getAttributeId(int bookId) {
        return (int) LibraryDb.longOf(0, "SELECT attributeId FROM attribute WHERE bookId = ? ORDER BY fileIndex, attributeId", bookId);
    }

    @Implementation
    protected int getAuthorId(String name) {
        return (int) LibraryDb.longOf(0, "SELECT author FROM author WHERE name = ?", name);
    }

    @Implementation
    protected int getGenreId(String name) {
        return (int) LibraryDb.longOf(0, "SELECT genreId FROM genre WHERE name = ?", name);
    }

    @Implementation
    protected int getPublisherId(String name) {
        return (int) LibraryDb.longOf(0, "SELECT publisherId FROM publisher WHERE name = ?", name);
    }

    @Implementation
    protected Object getBookAttribute(int bookId) {
        return LibraryDb.one(BookAttribute.class, "SELECT * FROM attribute WHERE bookId = ? ORDER BY fileIndex, attributeId", bookId);
    }

    @Implementation
    protected Object getBookAttributeByFileName(String fileName) {
        return LibraryDb.one(BookAttribute.class, "SELECT * FROM attribute WHERE path = ? OR path LIKE ? ORDER BY attributeId",
            fileName, "%/" + fileName);
    }

    @Implementation
    protected Object getBookAttributeByFilePath(String filePath) {
        return LibraryDb.one(BookAttribute.class, "SELECT * FROM attribute WHERE path = ? ORDER BY attributeId", filePath);
    }

    @Implementation
    protected int getBookIdByProductId(String productId) {
        return (int) LibraryDb.longOf(-1, "SELECT bookId FROM book WHERE productId = ? AND deleteFlag = 0", productId);
    }

    @Implementation
    protected long getBookShelfRevision() {
        String revision = LibraryDb.kv("bookShelfRevision");
        return revision == null ? 0 : Long.parseLong(revision);
    }

    @Implementation
    protected String getBookTitle(int bookId) {
        return LibraryDb.stringOf("", "SELECT title FROM book WHERE bookId = ?", bookId);
    }

    @Implementation
    protected long getFileSize(int bookId) {
        return LibraryDb.longOf(0, "SELECT SUM(fileSize) FROM attribute WHERE bookId = ?", bookId);
    }

    @Implementation
    protected String getItemId(int bookId) {
        return LibraryDb.stringOf("", "SELECT itemId FROM book WHERE bookId = ?", bookId);
    }

    @Implementation
    protected int getLatestAttributeId() {
        return (int) LibraryDb.longOf(0, "SELECT MAX(attributeId) FROM attribute");
    }

    @Implementation
    protected int getLatestBookId() {
        return (int) LibraryDb.longOf(0, "SELECT MAX(bookId) FROM book");
    }

    @Implementation
    protected String getProgramId(int bookId) {
        return LibraryDb.stringOf("", "SELECT productId FROM book WHERE bookId = ?", bookId);
    }

    /** The last book position of a shelf, -1 when it holds no book. */
    @Implementation
    protected int getRightPositionInShelf(int shelfId) {
        return (int) LibraryDb.longOf(-1, "SELECT MAX(position) FROM shelf_book WHERE shelfId = ?", shelfId);
    }

    /** Id of the shelf with the given 1-based index in the given bookshelf. */
    @Implementation
    protected int getShelfId(int bookShelfId, int index) {
        return (int) LibraryDb.longOf(0, "SELECT shelfId FROM shelf WHERE bookShelfId = ? AND \"index\" = ?", bookShelfId, index);
    }

    /** First shelf of the bookshelf with this sync id. */
    @Implementation
    protected int getShelfIdFromSyncId(String syncId) {
        return (int) LibraryDb.longOf(0, "SELECT s.shelfId FROM shelf s JOIN bookshelf bs ON bs.bookShelfId = s.bookShelfId"
            + " WHERE bs.syncId = ? ORDER BY s.\"index\"", syncId);
    }

    @Implementation
    protected Object getSimpleReviewMasterArray() {
        return LibraryDb.wrap(SimpleReviewMasterArray.class,
            LibraryDb.list(SimpleReviewMaster.class, "SELECT * FROM review_master ORDER BY simpleReviewId"));
    }

    @Implementation
    protected String getThumbnailPath(int bookId) {
        return LibraryDb.stringOf("", "SELECT coverPath FROM thumbnail WHERE bookId = ? ORDER BY thumbnailId", bookId);
    }

    @Implementation
    protected String getTitleId(int bookId) {
        return LibraryDb.stringOf("", "SELECT titleId FROM book WHERE bookId = ?", bookId);
    }

    /** Whether the product is registered more than once. */
    @Implementation
    protected boolean hasSameProduct(String productId) {
        return LibraryDb.longOf(0, "SELECT COUNT(*) FROM book WHERE productId = ?", productId) > 1;
    }

    /** Whether a book with this product id or sync id is registered. */
    @Implementation
    protected boolean isBookExist(String id) {
        return LibraryDb.exists("SELECT 1 FROM book WHERE deleteFlag = 0 AND (productId = ? OR syncId = ?)", id, id);
    }

    @Implementation
    protected int ErrCode() {
        return LibraryDb.errCode;
    }
}
