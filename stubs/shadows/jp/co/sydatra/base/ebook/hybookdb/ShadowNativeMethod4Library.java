/*
 * Stand-in for the natives of NativeMethod4Library (the native book database library, which can't
 * be had): bookshelves, shelves, smart bookshelves, sections, search, book details, limits,
 * statistics and the secret password, on LibraryDb's SQLite store.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AuthorArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PublisherArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookPosition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ListBookDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.PreferenceLibraryInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SectionArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfSection;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.hybookdb.database.DBConfig;
import jp.co.sydatra.base.ebook.util.PresetSmartBookShelfInformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeMethod4Library.class, isInAndroidSdk = false)
public class ShadowNativeMethod4Library {

    private static boolean ok(boolean result) {
        LibraryDb.errCode = result ? 0 : 1;
        return result;
    }

    private static boolean changed(String table, String where, Object[] whereArgs, Object... kv) {
        return ok(LibraryDb.update(table, where, whereArgs, kv) > 0);
    }

    private static boolean bookShelf(int id, Object... kv) {
        return changed("bookshelf", "bookShelfId = ?", new Object[]{id}, kv);
    }

    private static BookArray bookArray(List<Book> books) {
        return (BookArray) LibraryDb.wrap(BookArray.class, books);
    }

    private static List<Book> page(List<Book> books, int start, int length) {
        int from = Math.max(0, Math.min(start, books.size()));
        return books.subList(from, Math.max(from, Math.min(books.size(), from + Math.max(length, 0))));
    }

    /** Books of a normal bookshelf in shelf order. */
    private static List<Book> bookShelfBooks(int bookShelfId) {
        return LibraryDb.list(Book.class, "SELECT " + Books.BOOK_COLUMNS + " FROM shelf_book sb JOIN book b ON b.bookId = sb.bookId"
            + " JOIN shelf s ON s.shelfId = sb.shelfId WHERE s.bookShelfId = ? AND b.deleteFlag = 0 ORDER BY s.\"index\", sb.position",
            bookShelfId);
    }

    private static SectionArray sectionArray(Map<String, List<Book>> sections, int start, int length) {
        List<ShelfSection> list = new ArrayList<ShelfSection>();
        int index = 1;
        for (Map.Entry<String, List<Book>> e : sections.entrySet()) {
            list.add(new ShelfSection(index++, e.getKey(), e.getValue().size()));
        }
        int from = Math.max(0, Math.min(start, list.size()));
        return (SectionArray) LibraryDb.wrap(SectionArray.class,
            list.subList(from, Math.max(from, Math.min(list.size(), from + Math.max(length, 0)))));
    }

    /** Books of the 1-based section index, stamped with their place in it. */
    private static List<Book> sectionBooks(Map<String, List<Book>> sections, int sectionIndex, int bookShelfId) {
        int index = 1;
        for (List<Book> books : sections.values()) {
            if (index == sectionIndex) {
                for (int i = 0; i < books.size(); i++) {
                    books.get(i).setShelfIndex(sectionIndex);
                    books.get(i).setShelfPosition(i + 1);
                    books.get(i).setBookShelfId(bookShelfId);
                }
                return books;
            }
            index++;
        }
        return new ArrayList<Book>();
    }

    private static BookPosition sectionPosition(Map<String, List<Book>> sections, int bookShelfId, int bookId) {
        int index = 1;
        for (Map.Entry<String, List<Book>> e : sections.entrySet()) {
            List<Book> books = e.getValue();
            for (int i = 0; i < books.size(); i++) {
                if (books.get(i).getBookId() == bookId) {
                    return new BookPosition(0, index, bookShelfId, i + 1, e.getKey());
                }
            }
            index++;
        }
        LibraryDb.errCode = 1;
        return null;
    }

    // ---- bookshelves and shelves -------------------------------------------------------

    @Implementation
    protected boolean checkDeletedShelf(int[] shelfIds) {
        for (int id : shelfIds) {
            if (LibraryDb.exists("SELECT 1 FROM shelf WHERE shelfId = ?", id)) {
                return false;
            }
        }
        return true;
    }

    @Implementation
    protected boolean checkMovedShelf(int[] shelfIds, int targetBookShelfId) {
        for (int id : shelfIds) {
            if (!LibraryDb.exists("SELECT 1 FROM shelf WHERE shelfId = ? AND bookShelfId = ?", id, targetBookShelfId)) {
                return false;
            }
        }
        return true;
    }

    @Implementation
    protected boolean deleteAndMoveBookshelf(int bookShelfId, int targetBookShelfId) {
        return Shelves.deleteBookShelf(bookShelfId, targetBookShelfId);
    }

    @Implementation
    protected boolean deleteBookShelf(int bookShelfId) {
        return Shelves.deleteBookShelf(bookShelfId, 0);
    }

    @Implementation
    protected boolean deleteShelf(int shelfId) {
        return Shelves.deleteShelf(shelfId);
    }

    @Implementation
    protected boolean deleteSmartBookShelf(int bookShelfId) {
        return Shelves.deleteBookShelf(bookShelfId, 0);
    }

    @Implementation
    protected Object getBookShelf(int bookShelfId) {
        return Shelves.bookShelf(bookShelfId);
    }

    @Implementation
    protected Object getBookShelfArray() {
        Shelves.defaultBookShelf();
        return LibraryDb.wrap(BookShelfArray.class, Shelves.bookShelves());
    }

    @Implementation
    protected int getBookShelfIdFromSyncId(String syncId) {
        return (int) LibraryDb.longOf(0, "SELECT bookShelfId FROM bookshelf WHERE syncId = ?", syncId);
    }

    @Implementation
    protected int getDefaultBookShelfID() {
        return Shelves.defaultBookShelf();
    }

    @Implementation
    protected String getSyncId(int bookShelfId) {
        return LibraryDb.stringOf("", "SELECT syncId FROM bookshelf WHERE bookShelfId = ?", bookShelfId);
    }

    /** The number of shelves of a bookshelf, which is the index of its last shelf. */
    @Implementation
    protected int getShelfIndex(int bookShelfId) {
        return (int) LibraryDb.longOf(0, "SELECT MAX(\"index\") FROM shelf WHERE bookShelfId = ?", bookShelfId);
    }

    @Implementation
    protected Object getShelfArray(int bookShelfId, int start, int length) {
        return LibraryDb.wrap(ShelfArray.class, Shelves.shelves(bookShelfId, start, length));
    }

    @Implementation
    protected Object getBookArray(int shelfId, int start, int length) {
        return bookArray(Shelves.shelfBooks(shelfId, start, length));
    }

    @Implementation
    protected Object getBookPosition(int bookId) {
        return LibraryDb.one(BookPosition.class, "SELECT s.shelfId, s.\"index\" AS shelfIndex, s.bookShelfId, sb.position AS \"order\","
            + " s.name AS shelfName FROM shelf_book sb JOIN shelf s ON s.shelfId = sb.shelfId WHERE sb.bookId = ? ORDER BY s.shelfId", bookId);
    }

    @Implementation
    protected boolean moveShelfbyLongTap(int shelfId, int position, int bookShelfId) {
        return Shelves.moveShelves(new int[]{shelfId}, bookShelfId, position);
    }

    @Implementation
    protected boolean moveShelfs(int[] shelfIds, int bookShelfId, int position) {
        return Shelves.moveShelves(shelfIds, bookShelfId, position);
    }

    @Implementation
    protected boolean updateShelfPosition(int[] shelfIds, int bookShelfId, int position, boolean isUp) {
        return Shelves.moveShelves(shelfIds, bookShelfId, position);
    }

    /** Registers a normal bookshelf at the 1-based display position; returns its id. */
    @Implementation
    protected int registBookShelf(int position, String name) {
        Shelves.defaultBookShelf();
        int id = Shelves.createBookShelf(name, position, false, DBConfig.NormalBookShelfCreateBackground,
            DBConfig.NormalBookShelfCreateLayout, null);
        ok(id > 0);
        return id > 0 ? id : -1;
    }

    @Implementation
    protected boolean registDefaultBookShelf(boolean isDefault) {
        return ok(Shelves.defaultBookShelf() > 0);
    }

    @Implementation
    protected boolean registShelf(int position, int bookShelfId, String name) {
        return ok(Shelves.insertShelf(bookShelfId, position, name) > 0);
    }

    @Implementation
    protected int registShelfBase(int position, int bookShelfId, String name) {
        return Shelves.insertShelf(bookShelfId, position, name);
    }

    @Implementation
    protected boolean updateBookPosition(int[] bookIds, int bookShelfId, int shelfId, int position) {
        return Shelves.moveBooks(bookIds, shelfId, position);
    }

    @Implementation
    protected boolean updateBookShelfBackGround(int bookShelfId, BookShelfBackgroundData background, boolean applyAll) {
        return background(bookShelfId, background, applyAll, 0);
    }

    private static boolean background(int bookShelfId, BookShelfBackgroundData background, boolean applyAll, int smart) {
        android.content.ContentValues v = LibraryDb.valuesOf("bookshelf", background);
        int n = applyAll ? LibraryDb.db().update("bookshelf", v, "smart = ?", LibraryDb.strings(smart))
            : LibraryDb.db().update("bookshelf", v, "bookShelfId = ?", LibraryDb.strings(bookShelfId));
        return ok(n > 0);
    }

    @Implementation
    protected boolean updateBookShelfDisplayType(int bookShelfId, int displayType) {
        return bookShelf(bookShelfId, "displayType", displayType);
    }

    @Implementation
    protected boolean updateBookShelfLastReadingData(int bookShelfId, int shelfIndex, int bookPosition, int bookId) {
        return bookShelf(bookShelfId, "lastShelfIndex", shelfIndex, "lastBookPosition", bookPosition, "lastBookId", bookId);
    }

    @Implementation
    protected boolean updateBookShelfName(int bookShelfId, String name) {
        return bookShelf(bookShelfId, "name", name, "updateDate", LibraryDb.now());
    }

    @Implementation
    protected boolean updateBookShelfPosition(int bookShelfId, int position) {
        return Shelves.moveBookShelf(bookShelfId, position);
    }

    @Implementation
    protected boolean updateShelfLastReadingData(int shelfId, int bookPosition, int bookId) {
        return changed("shelf", "shelfId = ?", new Object[]{shelfId}, "lastBookPosition", bookPosition, "lastBookId", bookId);
    }

    @Implementation
    protected boolean updateShelfName(int shelfId, String name) {
        return changed("shelf", "shelfId = ?", new Object[]{shelfId}, "name", name, "updateDate", LibraryDb.now());
    }

    @Implementation
    protected boolean updateSecretStatus(int bookShelfId, boolean secret) {
        return bookShelf(bookShelfId, "lockFlag", secret);
    }

    // ---- sorted bookshelves ------------------------------------------------------------

    @Implementation
    protected boolean registBookShelfSort(int bookShelfId) {
        return bookShelf(bookShelfId, "sortLastSectionIndex", 0, "sortLastSectionOrder", 0, "sortLastBookId", 0);
    }

    @Implementation
    protected boolean registBookShelfSortBase(int bookShelfId, boolean isLocalArray) {
        return registBookShelfSort(bookShelfId);
    }

    @Implementation
    protected boolean deleteBookShelfSort(int bookShelfId) {
        return bookShelf(bookShelfId, "sortFlag", 0, "sortLastSectionIndex", 0, "sortLastSectionOrder", 0, "sortLastBookId", 0);
    }

    @Implementation
    protected boolean updateBookShelfSortFlag(int bookShelfId, int flag) {
        return bookShelf(bookShelfId, "sortFlag", flag);
    }

    /** Sections are worked out when read, so there is nothing to rebuild. */
    @Implementation
    protected boolean updateBookShelfSort(int bookShelfId) {
        return ok(LibraryDb.exists("SELECT 1 FROM bookshelf WHERE bookShelfId = ?", bookShelfId));
    }

    @Implementation
    protected boolean updateBookShelfSortAll() {
        return ok(true);
    }

    @Implementation
    protected boolean updateBookShelfSortLastReadingData(int bookShelfId, int sectionType, int sectionIndex, int bookPosition, int bookId) {
        return bookShelf(bookShelfId, "sortLastSectionType", sectionType, "sortLastSectionIndex", sectionIndex,
            "sortLastSectionOrder", bookPosition, "sortLastBookId", bookId);
    }

    @Implementation
    protected Object getSortSectionArray(int bookShelfId, int sectionType, int start, int length) {
        return sectionArray(Shelves.sections(bookShelfBooks(bookShelfId), sectionType), start, length);
    }

    @Implementation
    protected Object getSortBookArray(int bookShelfId, int sectionType, int sectionIndex, int start, int length) {
        return bookArray(page(sectionBooks(Shelves.sections(bookShelfBooks(bookShelfId), sectionType), sectionIndex, bookShelfId), start, length));
    }

    @Implementation
    protected Object getSortBookPosition(int bookShelfId, int sectionType, int bookId) {
        return sectionPosition(Shelves.sections(bookShelfBooks(bookShelfId), sectionType), bookShelfId, bookId);
    }

    // ---- smart bookshelves -------------------------------------------------------------

    @Implementation
    protected Object getSmartBookShelfArray() {
        return LibraryDb.wrap(SmartBookShelfArray.class, Shelves.smartBookShelves());
    }

    @Implementation
    protected Object getSectionArray(int bookShelfId, int sectionType, int start, int length) {
        return sectionArray(Shelves.sections(Shelves.smartBooks(bookShelfId), sectionType), start, length);
    }

    @Implementation
    protected Object getSmartBookArray(int bookShelfId, int sectionType, int sectionIndex, int start, int length) {
        return bookArray(page(sectionBooks(Shelves.sections(Shelves.smartBooks(bookShelfId), sectionType), sectionIndex, bookShelfId), start, length));
    }

    @Implementation
    protected Object getSmartBookPosition(int bookShelfId, int sectionType, int bookId) {
        return sectionPosition(Shelves.sections(Shelves.smartBooks(bookShelfId), sectionType), bookShelfId, bookId);
    }

    @Implementation
    protected int getSmartBookShelfPreviewCount(SmartSearchCondition condition) {
        return Shelves.matching(condition).size();
    }

    /** The sections the condition's books would fall in, by the given section type. */
    @Implementation
    protected Object getSmartBookShelfPreviewData(SmartSearchCondition condition, int sectionType) {
        return sectionArray(Shelves.sections(Shelves.matching(condition), sectionType), 0, Integer.MAX_VALUE);
    }

    @Implementation
    protected String getSearchConditionJson(int bookShelfId) {
        return LibraryDb.stringOf("", "SELECT condition FROM bookshelf WHERE bookShelfId = ?", bookShelfId);
    }

    @Implementation
    protected Object getSearchConditionClass(String json) {
        return Shelves.fromJson(json);
    }

    @Implementation
    protected boolean registSmartBookShelf(SmartSearchCondition condition, String name) {
        return ok(Shelves.registSmart(condition, name, null, null, 0) > 0);
    }

    @Implementation
    protected int registSmartBookShelfBase(SmartSearchCondition condition, String name, BookShelfBackgroundData background, boolean isAll) {
        int id = Shelves.registSmart(condition, name, background, null, 0);
        if (isAll && background != null) {
            background(id, background, true, 1);
        }
        ok(id > 0);
        return id;
    }

    @Implementation
    protected boolean registSmartBookShelfwithBackground(SmartSearchCondition condition, String name,
            BookShelfBackgroundData background, boolean applyAll) {
        return registSmartBookShelfBase(condition, name, background, applyAll) > 0;
    }

    @Implementation
    protected boolean registPresetSmartBookShelf() {
        PresetSmartBookShelfInformation[] presets = new DBConfig().getJniPresetSmartBookShelfList();
        if (presets != null) {
            for (PresetSmartBookShelfInformation p : presets) {
                if (Shelves.registPreset(p) <= 0) {
                    return ok(false);
                }
            }
        }
        return ok(true);
    }

    @Implementation
    protected boolean updateSmartBookShelf(int bookShelfId, SmartSearchCondition condition, String name) {
        return changed("bookshelf", "bookShelfId = ? AND smart = 1", new Object[]{bookShelfId},
            "condition", Shelves.toJson(condition), "name", name, "updateDate", LibraryDb.now());
    }

    /** Smart bookshelves are evaluated when read, so there is nothing to refresh. */
    @Implementation
    protected boolean updateSmartBookShelfAll() {
        LibraryDb.touch();
        return ok(true);
    }

    @Implementation
    protected boolean updateSmartBookShelfSpecify(int bookShelfId) {
        return ok(LibraryDb.exists("SELECT 1 FROM bookshelf WHERE bookShelfId = ? AND smart = 1", bookShelfId));
    }

    @Implementation
    protected boolean updateSmartBookShelfBackGround(int bookShelfId, BookShelfBackgroundData background, boolean applyAll) {
        return background(bookShelfId, background, applyAll, 1);
    }

    @Implementation
    protected boolean updateSmartBookShelfDisplayType(int bookShelfId, int displayType) {
        return bookShelf(bookShelfId, "displayType", displayType);
    }

    @Implementation
    protected boolean updateSmartBookShelfLastReadingData(int bookShelfId, int sectionType, int sectionIndex, int bookPosition, int bookId) {
        return bookShelf(bookShelfId, "lastSectionType", sectionType, "lastSectionIndex", sectionIndex,
            "lastSectionOrder", bookPosition, "lastBookId", bookId);
    }

    @Implementation
    protected boolean updateSmartBookShelfName(int bookShelfId, String name) {
        return bookShelf(bookShelfId, "name", name, "updateDate", LibraryDb.now());
    }

    @Implementation
    protected boolean updateSmartBookShelfPosition(int bookShelfId, int position) {
        return Shelves.moveBookShelf(bookShelfId, position);
    }

    // ---- search and lists --------------------------------------------------------------

    @Implementation
    protected Object getSearchResultBookArray(String text) {
        String like = "%" + (text == null ? "" : text) + "%";
        // A locked library hides the books of its secret bookshelves.
        return bookArray(Books.books("(b.title LIKE ? OR b.titleKana LIKE ? OR EXISTS (SELECT 1 FROM book_author ba JOIN author a"
            + " ON a.author = ba.authorId WHERE ba.bookId = b.bookId AND (a.name LIKE ? OR a.nameKana LIKE ?))"
            + " OR EXISTS (SELECT 1 FROM book_publisher bp JOIN publisher p ON p.publisherId = bp.publisherId"
            + " WHERE bp.bookId = b.bookId AND p.name LIKE ?)) AND NOT EXISTS (SELECT 1 FROM shelf_book sb JOIN shelf s"
            + " ON s.shelfId = sb.shelfId JOIN bookshelf bs ON bs.bookShelfId = s.bookShelfId WHERE sb.bookId = b.bookId AND NOT "
            + Shelves.UNLOCKED + ")", "b.titleKana, b.title", like, like, like, like, like, Shelves.locked()));
    }

    /** Ids of the books the text finds. */
    @Implementation
    protected Object getSearchResult(String text) {
        Book[] books = ((BookArray) getSearchResultBookArray(text)).getBookArray();
        int[] ids = new int[books.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = books[i].getBookId();
        }
        return ids;
    }

    @Implementation
    protected Object getAuthorArray() {
        return LibraryDb.wrap(AuthorArray.class, LibraryDb.list(Author.class, "SELECT * FROM author a WHERE EXISTS"
            + " (SELECT 1 FROM book_author ba WHERE ba.authorId = a.author) ORDER BY COALESCE(a.nameKana, a.name)"));
    }

    @Implementation
    protected Object getGenreArray() {
        return LibraryDb.wrap(GenreArray.class, LibraryDb.list(Genre.class, "SELECT * FROM genre g WHERE EXISTS"
            + " (SELECT 1 FROM book_genre bg WHERE bg.genreId = g.genreId) ORDER BY COALESCE(g.nameKana, g.name)"));
    }

    @Implementation
    protected Object getPublisherArray() {
        return LibraryDb.wrap(PublisherArray.class, LibraryDb.list(Publisher.class, "SELECT * FROM publisher p WHERE EXISTS"
            + " (SELECT 1 FROM book_publisher bp WHERE bp.publisherId = p.publisherId) ORDER BY COALESCE(p.nameKana, p.name)"));
    }

    /** Books with no download link (imported ones), which can be sent to cloud storage. */
    @Implementation
    protected Object getNoLinkBooks() {
        return bookArray(Books.books("NOT EXISTS (SELECT 1 FROM attribute at WHERE at.bookId = b.bookId"
            + " AND at.downloadUrlArray IS NOT NULL AND at.downloadUrlArray <> '')", "b.addOrder"));
    }

    /** Books that were not bought: pre-installed and imported ones. */
    @Implementation
    protected Object getNotBuyingBooks() {
        return bookArray(Books.books("b.purchaseDeviceType IN (?, ?)", "b.addOrder",
            PurchaseType.PURCHASE_TYPE_PREIN.code, PurchaseType.PURCHASE_TYPE_OWN.code));
    }

    @Implementation
    protected Object getErrorThumbnailBooks() {
        List<Long> ids = LibraryDb.longs("SELECT DISTINCT bookId FROM thumbnail WHERE status IN (?, ?, ?) ORDER BY bookId",
            ThumbnailStatus.THUMBNAIL_STATUS_DLFAILED.code, ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.code,
            ThumbnailStatus.THUMBNAIL_STATUS_RESIZEERROR.code);
        int[] out = new int[ids.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.get(i).intValue();
        }
        return out;
    }

    @Implementation
    protected boolean isRegetThumbnail(int bookId) {
        return LibraryDb.exists("SELECT 1 FROM thumbnail WHERE bookId = ? AND status IN (?, ?, ?)", bookId,
            ThumbnailStatus.THUMBNAIL_STATUS_DLFAILED.code, ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.code,
            ThumbnailStatus.THUMBNAIL_STATUS_RESIZEERROR.code);
    }

    // ---- book details ------------------------------------------------------------------

    @Implementation
    protected Object getBookInformation(int bookId) {
        Book book = Books.book(bookId);
        ok(book != null);
        return book;
    }

    @Implementation
    protected Object getListBookDetail(int bookId, boolean flag) {
        return LibraryDb.one(ListBookDetail.class, "SELECT b.lastReadDate AS lastDatetime, b.description,"
            + " COALESCE((SELECT at.downloadStatus FROM attribute at WHERE at.bookId = b.bookId ORDER BY at.fileIndex), 0) AS downloadStatus,"
            + " COALESCE((SELECT SUM(at.fileSize) FROM attribute at WHERE at.bookId = b.bookId), 0) AS fileSize"
            + " FROM book b WHERE b.bookId = ?", bookId);
    }

    @Implementation
    protected String getProgramId(int bookId) {
        return LibraryDb.stringOf("", "SELECT productId FROM book WHERE bookId = ?", bookId);
    }

    @Implementation
    protected int getPurchaseDeviceType(int bookId) {
        return (int) LibraryDb.longOf(0, "SELECT purchaseDeviceType FROM book WHERE bookId = ?", bookId);
    }

    @Implementation
    protected int getFileStatus(int bookId) {
        return (int) LibraryDb.longOf(-1, "SELECT downloadStatus FROM attribute WHERE bookId = ? ORDER BY fileIndex", bookId);
    }

    /** Whether another record of the same product already has its file downloaded. */
    @Implementation
    protected boolean hasSameFile(String programId) {
        return LibraryDb.exists("SELECT 1 FROM book b JOIN attribute at ON at.bookId = b.bookId WHERE b.productId = ?"
            + " AND at.downloadStatus = ?", programId, DownloadStatus.DL_STATUS_COMPLETED.statusCode);
    }

    @Implementation
    protected boolean deleteBook(int bookId, boolean contentOnly) {
        return Books.delete(bookId, !contentOnly);
    }

    @Implementation
    protected boolean updateDisplayMode(int bookId, int mode) {
        return changed("book", "bookId = ?", new Object[]{bookId}, "displayMode", mode);
    }

    @Implementation
    protected boolean updateDownloadUrl(int bookId, String url, boolean state) {
        changed("attribute", "bookId = ?", new Object[]{bookId}, "downloadUrlArray", url);
        return changed("book", "bookId = ?", new Object[]{bookId}, "downloadUrl", url);
    }

    @Implementation
    protected boolean updateEvaluation(int bookId, int reviewId, String comment, int rate) {
        return changed("book", "bookId = ?", new Object[]{bookId}, "simpleReviewId", reviewId, "reviewComment", comment,
            "rate", rate, "updFlag", 1, "updateDate", LibraryDb.now());
    }

    @Implementation
    protected boolean updateThumbnailSize(int bookId, int sizeType, int width, int height) {
        return changed("thumbnail", "bookId = ?", new Object[]{bookId}, "coverWidth", width, "coverHeight", height);
    }

    // ---- limits and statistics -----------------------------------------------------------

    @Implementation
    protected int existLimitedContent() {
        return (int) LibraryDb.longOf(0, "SELECT COUNT(*) FROM book WHERE deleteFlag = 0 AND (readingLimit > 0 OR redownloadLimit > 0)");
    }

    @Implementation
    protected boolean isReadingLimitOver(int bookId) {
        return LibraryDb.exists("SELECT 1 FROM book WHERE bookId = ? AND (readingLimitOver = 1 OR (readingLimit > 0 AND readingLimit < ?))",
            bookId, LibraryDb.now());
    }

    @Implementation
    protected boolean isRedownloadLimitOver(int bookId) {
        return LibraryDb.exists("SELECT 1 FROM book WHERE bookId = ? AND (redownloadLimitOver = 1 OR (redownloadLimit > 0 AND redownloadLimit < ?))",
            bookId, LibraryDb.now());
    }

    @Implementation
    protected boolean updateReadingLimit(int bookId, long limit, long notify) {
        return changed("book", "bookId = ?", new Object[]{bookId}, "readingLimit", limit, "readingNotificationDate", notify,
            "readingLimitOver", limit > 0 && limit < LibraryDb.now());
    }

    @Implementation
    protected boolean updateRedownloadLimit(int bookId, long limit, long notify) {
        return changed("book", "bookId = ?", new Object[]{bookId}, "redownloadLimit", limit, "redownloadNotificationDate", notify,
            "redownloadLimitOver", limit > 0 && limit < LibraryDb.now());
    }

    @Implementation
    protected long getBooksFileSizeAll() {
        return LibraryDb.longOf(0, "SELECT SUM(at.fileSize) FROM attribute at JOIN book b ON b.bookId = at.bookId"
            + " WHERE b.deleteFlag = 0 AND at.downloadStatus = ?", DownloadStatus.DL_STATUS_COMPLETED.statusCode);
    }

    @Implementation
    protected Object getPreferenceLibraryInformation() {
        PreferenceLibraryInformation info = new PreferenceLibraryInformation();
        info.setTotalBookCount((int) LibraryDb.longOf(0, "SELECT COUNT(*) FROM book WHERE deleteFlag = 0"));
        info.setPreinstalledBookCount((int) LibraryDb.longOf(0, "SELECT COUNT(*) FROM book WHERE deleteFlag = 0 AND purchaseDeviceType = ?",
            PurchaseType.PURCHASE_TYPE_PREIN.code));
        info.setImportedBookCount((int) LibraryDb.longOf(0, "SELECT COUNT(*) FROM book WHERE deleteFlag = 0 AND purchaseDeviceType = ?",
            PurchaseType.PURCHASE_TYPE_OWN.code));
        info.setBougtBookCount(info.getTotalBookCount() - info.getPreinstalledBookCount() - info.getImportedBookCount());
        info.setTotalFileSize(getBooksFileSizeAll());
        return info;
    }

    // ---- secret password ---------------------------------------------------------------

    @Implementation
    protected boolean registSecretPassword(String password) {
        LibraryDb.setKv("secretPassword", password);
        return ok(true);
    }

    @Implementation
    protected boolean checkSecretPassword(String password) {
        String stored = LibraryDb.kv("secretPassword");
        return stored != null && stored.equals(password);
    }

    @Implementation
    protected boolean isExistsSecretPassword() {
        String stored = LibraryDb.kv("secretPassword");
        return stored != null && stored.length() > 0;
    }

    @Implementation
    protected String getSecretPassword() {
        String stored = LibraryDb.kv("secretPassword");
        return stored == null ? "" : stored;
    }

    @Implementation
    protected boolean resetSecretPasswordAndFlags() {
        LibraryDb.setKv("secretPassword", null);
        LibraryDb.exec("UPDATE bookshelf SET lockFlag = 0");
        return ok(true);
    }

    // ---- other -------------------------------------------------------------------------

    @Implementation
    protected static boolean isClosed() {
        return !LibraryDb.openInThisProcess();
    }

    @Implementation
    protected boolean runAtTestMethod() {
        return false;
    }

    @Implementation
    protected int ErrCode() {
        return LibraryDb.errCode;
    }
}
