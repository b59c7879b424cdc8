/*
 * Part of the stand-in for the native book database (see LibraryDb): book records, their
 * authors/genres/publishers, files and thumbnails, shared by the NativeMethod* shadows.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import android.content.ContentValues;

import java.io.File;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;

final class Books {

    private Books() {
    }

    /**
     * Columns of the library's Book for book b, with sb the book's shelf_book row and s its shelf.
     */
    static final String BOOK_COLUMNS = "b.bookId, b.title, b.titleKana,"
        + " COALESCE(b.displayAuthor, (SELECT group_concat(a.name, ',') FROM book_author ba JOIN author a ON a.author = ba.authorId"
        + "  WHERE ba.bookId = b.bookId)) AS author,"
        + " (SELECT group_concat(a.nameKana, ',') FROM book_author ba JOIN author a ON a.author = ba.authorId WHERE ba.bookId = b.bookId) AS authorKana,"
        + " (SELECT p.name FROM book_publisher bp JOIN publisher p ON p.publisherId = bp.publisherId WHERE bp.bookId = b.bookId) AS publisher,"
        + " (SELECT p.nameKana FROM book_publisher bp JOIN publisher p ON p.publisherId = bp.publisherId WHERE bp.bookId = b.bookId) AS publisherKana,"
        + " (SELECT g.name FROM book_genre bg JOIN genre g ON g.genreId = bg.genreId WHERE bg.bookId = b.bookId) AS genreOrderIndex,"
        + " b.rate, b.simpleReviewId, (SELECT r.simpleReviewText FROM review_master r WHERE r.simpleReviewId = b.simpleReviewId) AS simpleReviewText,"
        + " (SELECT t.coverPath FROM thumbnail t WHERE t.bookId = b.bookId ORDER BY t.thumbnailId) AS thumbnailPath,"
        + " (SELECT t.coverHeight FROM thumbnail t WHERE t.bookId = b.bookId ORDER BY t.thumbnailId) AS thumbnailHeight,"
        + " (SELECT t.coverWidth FROM thumbnail t WHERE t.bookId = b.bookId ORDER BY t.thumbnailId) AS thumbnailWidth,"
        + " COALESCE((SELECT at.downloadStatus FROM attribute at WHERE at.bookId = b.bookId ORDER BY at.fileIndex, at.attributeId), 0) AS downloadStatus,"
        + " EXISTS (SELECT 1 FROM attribute at WHERE at.bookId = b.bookId AND at.downloadStatus = 6) AS downloaded,"
        + " (b.lastReadDate = 0) AS newArrival, b.addOrder AS addOrderIndex, b.lastReadDate AS readingOrderIndex,"
        + " sb.shelfId AS shelfId, s.bookShelfId AS bookShelfId, s.\"index\" AS shelfIndex, sb.position AS shelfPosition,"
        + " b.displayMode, b.purchaseDeviceType AS purchaseDevice, b.readingLimit, b.readingNotificationDate AS readingNotifyDate,"
        + " b.redownloadLimit, b.redownloadNotificationDate AS redownloadNotifyDate,"
        + " COALESCE((SELECT SUM(at.fileSize) FROM attribute at WHERE at.bookId = b.bookId), 0) AS fileSize";

    /** FROM clause joining each book to the shelf it stands in (its first one). */
    static final String BOOK_FROM = " FROM book b LEFT JOIN shelf_book sb ON sb.bookId = b.bookId"
        + " AND sb.shelfId = (SELECT MIN(x.shelfId) FROM shelf_book x WHERE x.bookId = b.bookId)"
        + " LEFT JOIN shelf s ON s.shelfId = sb.shelfId";

    static List<Book> books(String where, String order, Object... args) {
        return LibraryDb.list(Book.class, "SELECT " + BOOK_COLUMNS + BOOK_FROM + " WHERE b.deleteFlag = 0"
            + (where.length() > 0 ? " AND (" + where + ")" : "") + " ORDER BY " + order, args);
    }

    static Book book(int bookId) {
        List<Book> list = books("b.bookId = ?", "b.bookId", bookId);
        return list.isEmpty() ? null : list.get(0);
    }

    // ---- registration ----------------------------------------------------------------------

    /** Registers (or, for a known product id, updates) a program and returns its book id, -1 on failure. */
    static int registProgram(ProgramDetail p) {
        String productId = p.getProgramId();
        int bookId = productId == null || productId.length() == 0 ? 0
            : (int) LibraryDb.longOf(0, "SELECT bookId FROM book WHERE productId = ? AND deleteFlag = 0", productId);
        ContentValues v = LibraryDb.valuesOf("book", p, "bookId", "shelfId");
        v.put("productId", productId);
        v.put("volume", p.getVolumes());
        v.put("pubDate", p.getPubDateString() != null ? p.getPubDateString() : String.valueOf(p.getPubDate()));
        ItemDetail[] items = p.getItemDetailArray();
        if (items != null && items.length > 0 && items[0] != null) {
            v.put("itemId", items[0].getItemId());
            v.put("purchaseDeviceType", items[0].getPurchaseDeviceType());
            v.put("deviceTypeCode", items[0].getDeviceTypeCode());
            v.put("orderId", items[0].getOrderId());
        }
        v.put("updateDate", LibraryDb.now());
        v.put("updFlag", 1);
        if (bookId > 0) {
            LibraryDb.db().update("book", v, "bookId = ?", LibraryDb.strings(bookId));
        } else {
            v.put("addOrder", LibraryDb.longOf(0, "SELECT MAX(addOrder) FROM book") + 1);
            bookId = (int) LibraryDb.insert("book", v);
            if (bookId <= 0) {
                LibraryDb.errCode = 1;
                return -1;
            }
        }
        LibraryDb.touch();
        linkMasters(bookId, p);
        if (items != null) {
            LibraryDb.exec("DELETE FROM attribute WHERE bookId = ? AND downloadStatus <> ?", bookId, DownloadStatus.DL_STATUS_COMPLETED.statusCode);
            int index = 0;
            for (ItemDetail item : items) {
                if (item == null || item.getFileArray() == null) {
                    continue;
                }
                for (FileInformation f : item.getFileArray()) {
                    if (f != null && !LibraryDb.exists("SELECT 1 FROM attribute WHERE bookId = ? AND fileIndex = ?", bookId, index)) {
                        LibraryDb.insert("attribute", LibraryDb.values("bookId", bookId, "path", f.getPath(),
                            "formatVersion", f.getFormatVersion(), "format", f.getFormatId(), "fileSize", f.getFileSize(),
                            "downloadTaskId", f.getDownloadTaskId(), "downloadStatus", f.getDownloadStatus(),
                            "downloadUrlArray", urls(f), "encryptFlag", p.isEncryptFlag(), "fileIndex", index));
                    }
                    index++;
                }
            }
        }
        if (!LibraryDb.exists("SELECT 1 FROM thumbnail WHERE bookId = ?", bookId)) {
            LibraryDb.insert("thumbnail", LibraryDb.values("bookId", bookId, "url", p.getThumbnailUrl(),
                "coverPath", p.getThumbnailPath(), "status", ThumbnailStatus.THUMBNAIL_STATUS_INIT.code));
        }
        if (!LibraryDb.exists("SELECT 1 FROM shelf_book WHERE bookId = ?", bookId)) {
            int shelfId = p.getShelfId();
            if (shelfId <= 0 || !LibraryDb.exists("SELECT 1 FROM shelf WHERE shelfId = ?", shelfId)) {
                int bookShelfId = p.getShelfSyncId() == null ? 0
                    : (int) LibraryDb.longOf(0, "SELECT bookShelfId FROM bookshelf WHERE syncId = ? AND smart = 0", p.getShelfSyncId());
                shelfId = Shelves.firstShelf(bookShelfId > 0 ? bookShelfId : Shelves.defaultBookShelf());
            }
            Shelves.append(shelfId, bookId);
        }
        LibraryDb.errCode = 0;
        return bookId;
    }

    /** The file's URLs as the native side reads them: the array, else the added list. */
    private static String[] urls(FileInformation f) {
        String[] array = (String[]) LibraryDb.get(f, "urlArray");
        List<?> list = (List<?>) LibraryDb.get(f, "urlList");
        return array != null && array.length > 0 ? array : list == null ? new String[0] : list.toArray(new String[list.size()]);
    }

    private static void linkMasters(int bookId, ProgramDetail p) {
        Author[] authors = p.getAuthorArray();
        if (authors != null && authors.length > 0) {
            LibraryDb.exec("DELETE FROM book_author WHERE bookId = ?", bookId);
            for (Author a : authors) {
                if (a != null && a.getName() != null) {
                    LibraryDb.exec("INSERT INTO book_author (bookId, authorId) VALUES (?, ?)", bookId, authorId(a.getName(), a.getNameKana()));
                }
            }
        } else if (p.getAuthorString() != null && p.getAuthorString().length() > 0) {
            LibraryDb.exec("DELETE FROM book_author WHERE bookId = ?", bookId);
            LibraryDb.exec("INSERT INTO book_author (bookId, authorId) VALUES (?, ?)", bookId, authorId(p.getAuthorString(), null));
        }
        Publisher publisher = p.getPublisher();
        String publisherName = publisher != null && publisher.getName() != null ? publisher.getName() : p.getPublisherString();
        if (publisherName != null && publisherName.length() > 0) {
            LibraryDb.exec("DELETE FROM book_publisher WHERE bookId = ?", bookId);
            LibraryDb.exec("INSERT INTO book_publisher (bookId, publisherId) VALUES (?, ?)", bookId,
                masterId("publisher", "publisherId", publisherName, publisher != null ? publisher.getNameKana() : null));
        }
        Genre genre = p.getGenre();
        if (genre != null && genre.getName() != null) {
            LibraryDb.exec("DELETE FROM book_genre WHERE bookId = ?", bookId);
            int genreId = masterId("genre", "genreId", genre.getName(), genre.getNameKana());
            LibraryDb.exec("UPDATE genre SET genreCode = ? WHERE genreId = ?", genre.getGenreCode(), genreId);
            LibraryDb.exec("INSERT INTO book_genre (bookId, genreId) VALUES (?, ?)", bookId, genreId);
        }
    }

    static int authorId(String name, String kana) {
        return masterId("author", "author", name, kana);
    }

    /** Id of the named row of a master table, added when missing. */
    static int masterId(String table, String idColumn, String name, String kana) {
        int id = (int) LibraryDb.longOf(0, "SELECT " + idColumn + " FROM " + table + " WHERE name = ?", name);
        if (id == 0) {
            id = (int) LibraryDb.insert(table, LibraryDb.values("name", name, "nameKana", kana));
        }
        return id;
    }

    // ---- deletion ------------------------------------------------------------------------

    /** Deletes the book's files; with record also the book and everything that hangs on it. */
    static boolean delete(int bookId, boolean record) {
        if (!LibraryDb.exists("SELECT 1 FROM book WHERE bookId = ?", bookId)) {
            LibraryDb.errCode = 1;
            return false;
        }
        for (String path : LibraryDb.texts("SELECT path FROM attribute WHERE bookId = ? AND path IS NOT NULL", bookId)) {
            new File(path).delete();
        }
        if (!record) {
            LibraryDb.exec("UPDATE attribute SET downloadStatus = ? WHERE bookId = ?", DownloadStatus.DL_STATUS_STOP.statusCode, bookId);
        } else {
            for (String table : new String[]{"attribute", "book_author", "book_genre", "book_publisher", "thumbnail", "reading", "annotation"}) {
                LibraryDb.exec("DELETE FROM " + table + " WHERE bookId = ?", bookId);
            }
            for (Long shelfId : LibraryDb.longs("SELECT shelfId FROM shelf_book WHERE bookId = ?", bookId)) {
                LibraryDb.exec("DELETE FROM shelf_book WHERE bookId = ? AND shelfId = ?", bookId, shelfId);
                Shelves.renumberBooks(shelfId.intValue());
            }
            String syncId = LibraryDb.stringOf(null, "SELECT syncId FROM book WHERE bookId = ?", bookId);
            LibraryDb.exec("DELETE FROM book WHERE bookId = ?", bookId);
            if (syncId != null && syncId.length() > 0) {
                // The next sync tells the server (NativeMethod4Sync.getDeletedBookArray).
                LibraryDb.setKv("deletedBook:" + syncId, String.valueOf(LibraryDb.now()));
            }
        }
        LibraryDb.errCode = 0;
        return true;
    }

    static boolean delete(int bookId) {
        return delete(bookId, true);
    }
}
