/*
 * Part of the stand-in for the native book database (see LibraryDb): bookshelves, their ordered
 * shelves and the books in them, smart bookshelves with their search conditions (kept as JSON and
 * evaluated as SQL) and the sections of smart and sorted bookshelves.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.IllegalFormatException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchConditionDetail;
import jp.co.sydatra.base.ebook.hybookdb.database.DBConfig;
import jp.co.sydatra.base.ebook.util.PresetSmartBookShelfInformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Shelves {

    private Shelves() {
    }

    static String template(String template, int number) {
        String t = template == null ? "%d" : template;
        String mark = DBConfig.TemplateString == null ? "%d" : DBConfig.TemplateString;
        return t.replace(mark, String.valueOf(number));
    }

    // ---- bookshelves ---------------------------------------------------------------------

    /** Id of the default bookshelf, made (with one shelf) when there is none. */
    static int defaultBookShelf() {
        int id = (int) LibraryDb.longOf(0, "SELECT bookShelfId FROM bookshelf WHERE defaultFlag = 1 AND deleteFlag = 0");
        if (id == 0) {
            String name = DBConfig.DefaultBookShelfName != null ? DBConfig.DefaultBookShelfName : template(DBConfig.BookShelfNameTemplate, 1);
            id = createBookShelf(name, 1, false, DBConfig.DefaultBookShelfCreateBackground, DBConfig.DefaultBookShelfCreateLayout,
                DBConfig.DefaultBookShelfSyncId != null ? DBConfig.DefaultBookShelfSyncId : "1");
            LibraryDb.exec("UPDATE bookshelf SET defaultFlag = 1 WHERE bookShelfId = ?", id);
        }
        return id;
    }

    /** Adds a bookshelf at the 1-based display position (normal and smart ones are ordered apart). */
    static int createBookShelf(String name, int position, boolean smart, BookShelfBackgroundData background, int layout, String syncId) {
        int count = (int) LibraryDb.longOf(0, "SELECT COUNT(*) FROM bookshelf WHERE smart = ? AND deleteFlag = 0", smart);
        int order = position < 1 || position > count + 1 ? count + 1 : position;
        LibraryDb.exec("UPDATE bookshelf SET displayOrder = displayOrder + 1 WHERE smart = ? AND displayOrder >= ?", smart, order);
        if (name == null || name.length() == 0) {
            name = template(DBConfig.BookShelfNameTemplate, count + 1);
        }
        ContentValues v = LibraryDb.values("name", name, "smart", smart, "displayOrder", order,
            "displayType", layout, "syncId", syncId != null ? syncId : UUID.randomUUID().toString(),
            "updateDate", LibraryDb.now());
        if (background != null) {
            v.putAll(LibraryDb.valuesOf("bookshelf", background));
        }
        int id = (int) LibraryDb.insert("bookshelf", v);
        LibraryDb.touch();
        if (!smart) {
            insertShelf(id, 1, null);
        }
        return id;
    }

    static final String BOOKSHELF_SELECT = "SELECT bs.*,"
        + " (SELECT COUNT(*) FROM shelf s WHERE s.bookShelfId = bs.bookShelfId AND s.deleteFlag = 0) AS shelfCount,"
        + " (SELECT COUNT(*) FROM shelf_book sb JOIN shelf s ON s.shelfId = sb.shelfId WHERE s.bookShelfId = bs.bookShelfId) AS bookCount"
        + " FROM bookshelf bs WHERE bs.deleteFlag = 0 AND bs.smart = 0";

    static List<BookShelf> bookShelves() {
        return LibraryDb.list(BookShelf.class, BOOKSHELF_SELECT + " AND " + UNLOCKED + " ORDER BY bs.displayOrder, bs.bookShelfId", locked());
    }

    /** While the library is locked, its secret bookshelves (lockFlag) are hidden; one argument, locked(). */
    static final String UNLOCKED = "(bs.lockFlag = 0 OR ? <> '1')";

    static String locked() {
        return "1".equals(LibraryDb.kv("libraryLocked")) ? "1" : "0";
    }

    static BookShelf bookShelf(int id) {
        return LibraryDb.one(BookShelf.class, BOOKSHELF_SELECT + " AND bs.bookShelfId = ?", id);
    }

    /** Moves a bookshelf to the 1-based display position among its kind. */
    static boolean moveBookShelf(int id, int position) {
        long smart = LibraryDb.longOf(-1, "SELECT smart FROM bookshelf WHERE bookShelfId = ?", id);
        if (smart < 0) {
            LibraryDb.errCode = 1;
            return false;
        }
        List<Long> ids = LibraryDb.longs("SELECT bookShelfId FROM bookshelf WHERE smart = ? AND deleteFlag = 0 AND bookShelfId <> ?"
            + " ORDER BY displayOrder, bookShelfId", smart, id);
        ids.add(Math.max(0, Math.min(position - 1, ids.size())), (long) id);
        for (int i = 0; i < ids.size(); i++) {
            LibraryDb.exec("UPDATE bookshelf SET displayOrder = ? WHERE bookShelfId = ?", i + 1, ids.get(i));
        }
        return true;
    }

    /** Deletes a bookshelf; its shelves go to target (appended) or, with target 0, are dropped and their books go to the default bookshelf. */
    static boolean deleteBookShelf(int id, int target) {
        if (!LibraryDb.exists("SELECT 1 FROM bookshelf WHERE bookShelfId = ? AND defaultFlag = 0", id)) {
            LibraryDb.errCode = 1;
            return false;
        }
        if (target > 0) {
            int next = (int) LibraryDb.longOf(0, "SELECT MAX(\"index\") FROM shelf WHERE bookShelfId = ?", target);
            for (Long shelfId : LibraryDb.longs("SELECT shelfId FROM shelf WHERE bookShelfId = ? ORDER BY \"index\"", id)) {
                LibraryDb.exec("UPDATE shelf SET bookShelfId = ?, \"index\" = ? WHERE shelfId = ?", target, ++next, shelfId);
            }
        } else {
            int into = firstShelf(defaultBookShelf());
            for (Long bookId : LibraryDb.longs("SELECT sb.bookId FROM shelf_book sb JOIN shelf s ON s.shelfId = sb.shelfId"
                    + " WHERE s.bookShelfId = ? ORDER BY s.\"index\", sb.position", id)) {
                LibraryDb.exec("DELETE FROM shelf_book WHERE bookId = ?", bookId);
                append(into, bookId.intValue());
            }
            LibraryDb.exec("DELETE FROM shelf WHERE bookShelfId = ?", id);
        }
        LibraryDb.setKv("deletedBookShelf:" + LibraryDb.stringOf("", "SELECT syncId FROM bookshelf WHERE bookShelfId = ?", id), "1");
        int smart = (int) LibraryDb.longOf(0, "SELECT smart FROM bookshelf WHERE bookShelfId = ?", id);
        LibraryDb.exec("DELETE FROM bookshelf WHERE bookShelfId = ?", id);
        List<Long> ids = LibraryDb.longs("SELECT bookShelfId FROM bookshelf WHERE smart = ? ORDER BY displayOrder", smart);
        for (int i = 0; i < ids.size(); i++) {
            LibraryDb.exec("UPDATE bookshelf SET displayOrder = ? WHERE bookShelfId = ?", i + 1, ids.get(i));
        }
        LibraryDb.errCode = 0;
        return true;
    }

    // ---- shelves and their books ---------------------------------------------------------

    static int firstShelf(int bookShelfId) {
        int id = (int) LibraryDb.longOf(0, "SELECT shelfId FROM shelf WHERE bookShelfId = ? ORDER BY \"index\" LIMIT 1", bookShelfId);
        return id > 0 ? id : insertShelf(bookShelfId, 1, null);
    }

    static List<Shelf> shelves(int bookShelfId, int start, int length) {
        return LibraryDb.list(Shelf.class, "SELECT s.*, (SELECT COUNT(*) FROM shelf_book sb WHERE sb.shelfId = s.shelfId) AS bookCount"
            + " FROM shelf s WHERE s.bookShelfId = ? AND s.deleteFlag = 0 ORDER BY s.\"index\" LIMIT ? OFFSET ?",
            bookShelfId, length > 0 ? length : -1, Math.max(start, 0)); // a length of 0 asks for all (RebuildPathTask)
    }

    /** Adds a shelf at the 1-based index of a bookshelf; returns its id, -1 when the bookshelf is unknown. */
    static int insertShelf(int bookShelfId, int index, String name) {
        if (!LibraryDb.exists("SELECT 1 FROM bookshelf WHERE bookShelfId = ?", bookShelfId)) {
            LibraryDb.errCode = 1;
            return -1;
        }
        int count = (int) LibraryDb.longOf(0, "SELECT COUNT(*) FROM shelf WHERE bookShelfId = ?", bookShelfId);
        int at = index < 1 || index > count + 1 ? count + 1 : index;
        LibraryDb.exec("UPDATE shelf SET \"index\" = \"index\" + 1 WHERE bookShelfId = ? AND \"index\" >= ?", bookShelfId, at);
        if (name == null || name.length() == 0) {
            name = template(DBConfig.ShelfNameTemplate, count + 1);
        }
        LibraryDb.errCode = 0;
        return (int) LibraryDb.insert("shelf", LibraryDb.values("bookShelfId", bookShelfId, "\"index\"", at, "name", name,
            "syncId", UUID.randomUUID().toString(), "updateDate", LibraryDb.now()));
    }

    /** Moves shelves (in the given order) into a bookshelf at a 1-based index. */
    static boolean moveShelves(int[] shelfIds, int bookShelfId, int index) {
        if (shelfIds == null || !LibraryDb.exists("SELECT 1 FROM bookshelf WHERE bookShelfId = ?", bookShelfId)) {
            LibraryDb.errCode = 1;
            return false;
        }
        List<Long> moved = new ArrayList<Long>();
        List<Long> sources = new ArrayList<Long>();
        for (int id : shelfIds) {
            moved.add((long) id);
            sources.add(LibraryDb.longOf(0, "SELECT bookShelfId FROM shelf WHERE shelfId = ?", id));
        }
        List<Long> order = LibraryDb.longs("SELECT shelfId FROM shelf WHERE bookShelfId = ? ORDER BY \"index\"", bookShelfId);
        order.removeAll(moved);
        order.addAll(Math.max(0, Math.min(index - 1, order.size())), moved);
        for (int i = 0; i < order.size(); i++) {
            LibraryDb.exec("UPDATE shelf SET bookShelfId = ?, \"index\" = ?, updateDate = ? WHERE shelfId = ?",
                bookShelfId, i + 1, LibraryDb.now(), order.get(i));
        }
        for (Long source : sources) {
            renumberShelves(source.intValue());
        }
        LibraryDb.errCode = 0;
        return true;
    }

    static void renumberShelves(int bookShelfId) {
        List<Long> ids = LibraryDb.longs("SELECT shelfId FROM shelf WHERE bookShelfId = ? ORDER BY \"index\", shelfId", bookShelfId);
        for (int i = 0; i < ids.size(); i++) {
            LibraryDb.exec("UPDATE shelf SET \"index\" = ? WHERE shelfId = ?", i + 1, ids.get(i));
        }
    }

    /** Deletes a shelf; its books move to the end of the bookshelf's first other shelf. */
    static boolean deleteShelf(int shelfId) {
        int bookShelfId = (int) LibraryDb.longOf(0, "SELECT bookShelfId FROM shelf WHERE shelfId = ?", shelfId);
        if (bookShelfId == 0) {
            LibraryDb.errCode = 1;
            return false;
        }
        List<Long> books = LibraryDb.longs("SELECT bookId FROM shelf_book WHERE shelfId = ? ORDER BY position", shelfId);
        LibraryDb.exec("DELETE FROM shelf_book WHERE shelfId = ?", shelfId);
        LibraryDb.setKv("deletedShelf:" + LibraryDb.stringOf("", "SELECT syncId FROM shelf WHERE shelfId = ?", shelfId), "1");
        LibraryDb.exec("DELETE FROM shelf WHERE shelfId = ?", shelfId);
        renumberShelves(bookShelfId);
        if (!books.isEmpty()) {
            int into = (int) LibraryDb.longOf(0, "SELECT shelfId FROM shelf WHERE bookShelfId = ? ORDER BY \"index\" LIMIT 1", bookShelfId);
            if (into == 0) {
                into = firstShelf(defaultBookShelf());
            }
            for (Long bookId : books) {
                append(into, bookId.intValue());
            }
        }
        LibraryDb.errCode = 0;
        return true;
    }

    static void append(int shelfId, int bookId) {
        long position = LibraryDb.longOf(0, "SELECT MAX(position) FROM shelf_book WHERE shelfId = ?", shelfId) + 1;
        LibraryDb.exec("INSERT INTO shelf_book (shelfId, bookId, position) VALUES (?, ?, ?)", shelfId, bookId, position);
    }

    /** Puts books (in the given order) at a 1-based position of a shelf, taking them out of where they stood. */
    static boolean moveBooks(int[] bookIds, int shelfId, int position) {
        if (bookIds == null || !LibraryDb.exists("SELECT 1 FROM shelf WHERE shelfId = ?", shelfId)) {
            LibraryDb.errCode = 1;
            return false;
        }
        List<Long> moved = new ArrayList<Long>();
        List<Long> sources = new ArrayList<Long>();
        for (int id : bookIds) {
            moved.add((long) id);
            sources.addAll(LibraryDb.longs("SELECT shelfId FROM shelf_book WHERE bookId = ?", id));
            LibraryDb.exec("DELETE FROM shelf_book WHERE bookId = ?", id);
        }
        List<Long> order = LibraryDb.longs("SELECT bookId FROM shelf_book WHERE shelfId = ? ORDER BY position", shelfId);
        order.addAll(Math.max(0, Math.min(position - 1, order.size())), moved);
        LibraryDb.exec("DELETE FROM shelf_book WHERE shelfId = ?", shelfId);
        for (int i = 0; i < order.size(); i++) {
            LibraryDb.exec("INSERT INTO shelf_book (shelfId, bookId, position) VALUES (?, ?, ?)", shelfId, order.get(i), i + 1);
        }
        for (Long source : sources) {
            renumberBooks(source.intValue());
        }
        LibraryDb.errCode = 0;
        return true;
    }

    static void renumberBooks(int shelfId) {
        List<Long> ids = LibraryDb.longs("SELECT bookId FROM shelf_book WHERE shelfId = ? ORDER BY position", shelfId);
        for (int i = 0; i < ids.size(); i++) {
            LibraryDb.exec("UPDATE shelf_book SET position = ? WHERE shelfId = ? AND bookId = ?", i + 1, shelfId, ids.get(i));
        }
    }

    /** Books of a shelf in order, from the 0-based start. */
    static List<Book> shelfBooks(int shelfId, int start, int length) {
        return LibraryDb.list(Book.class, "SELECT " + Books.BOOK_COLUMNS + " FROM shelf_book sb JOIN book b ON b.bookId = sb.bookId"
            + " JOIN shelf s ON s.shelfId = sb.shelfId WHERE sb.shelfId = ? AND b.deleteFlag = 0 ORDER BY sb.position LIMIT ? OFFSET ?",
            shelfId, length > 0 ? length : -1, Math.max(start, 0)); // a length of 0 asks for all
    }

    // ---- smart bookshelves ---------------------------------------------------------------

    static int registSmart(SmartSearchCondition condition, String name, BookShelfBackgroundData background, String syncId, int section) {
        int id = createBookShelf(name, 0, true, background != null ? background : DBConfig.SmartBookShelfCreateBackground,
            DBConfig.SmartBookShelfCreateLayout, syncId);
        LibraryDb.exec("UPDATE bookshelf SET condition = ?, lastSectionType = ? WHERE bookShelfId = ?", toJson(condition), section, id);
        return id;
    }

    static int registPreset(PresetSmartBookShelfInformation p) {
        if (p.getSyncId() != null && LibraryDb.exists("SELECT 1 FROM bookshelf WHERE syncId = ?", p.getSyncId())) {
            return (int) LibraryDb.longOf(0, "SELECT bookShelfId FROM bookshelf WHERE syncId = ?", p.getSyncId());
        }
        return registSmart(fromJson(p.getCondition()), p.getName(), null, p.getSyncId(), p.getSection());
    }

    static List<SmartBookShelf> smartBookShelves() {
        List<SmartBookShelf> list = LibraryDb.list(SmartBookShelf.class,
            "SELECT * FROM bookshelf WHERE smart = 1 AND deleteFlag = 0 ORDER BY displayOrder, bookShelfId");
        for (SmartBookShelf s : list) {
            s.setBookCount(smartBooks(s.getBookShelfId()).size());
        }
        return list;
    }

    static SmartSearchCondition condition(int bookShelfId) {
        return fromJson(LibraryDb.stringOf(null, "SELECT condition FROM bookshelf WHERE bookShelfId = ?", bookShelfId));
    }

    static List<Book> smartBooks(int bookShelfId) {
        return matching(condition(bookShelfId));
    }

    static List<Book> matching(SmartSearchCondition c) {
        if (c == null) {
            return new ArrayList<Book>();
        }
        List<Object> args = new ArrayList<Object>();
        String where = where(c, args);
        return Books.books(where, "b.addOrder", args.toArray());
    }

    /** The condition as SQL over book b: every AND item must hold, and one OR item when there are any. */
    static String where(SmartSearchCondition c, List<Object> args) {
        StringBuilder sb = new StringBuilder();
        int[] and = c.getAndType();
        int[] or = c.getOrType();
        if (and != null && and.length > 0) {
            for (int i = 0; i < and.length; i++) {
                sb.append(i == 0 ? "(" : " AND ").append(item(and[i], c.getAndCondition(), args));
            }
            sb.append(")");
        }
        if (or != null && or.length > 0) {
            sb.append(sb.length() > 0 ? " AND (" : "(");
            for (int i = 0; i < or.length; i++) {
                sb.append(i == 0 ? "" : " OR ").append(item(or[i], c.getOrCondition(), args));
            }
            sb.append(")");
        }
        return sb.length() == 0 ? "0" : sb.toString();
    }

    private static String item(int type, SmartSearchConditionDetail d, List<Object> args) {
        if (d == null) {
            d = new SmartSearchConditionDetail();
        }
        switch (SmartSearchType.fromCode(type)) {
            case SMART_SEARCH_PURCHASE:
            case SMART_SEARCH_PURCHASEA:
                return since("b.purchaseDate", type == 0 ? d.getPurchase() : d.getPurchaseA(), args);
            case SMART_SEARCH_PURCHASEY:
                return year("b.purchaseDate", d.getPurchaseY(), args);
            case SMART_SEARCH_PURCHASEM:
                return since("b.purchaseDate", ago(Calendar.MONTH, d.getPurchaseM()), args);
            case SMART_SEARCH_PURCHASEW:
                return since("b.purchaseDate", ago(Calendar.WEEK_OF_YEAR, d.getPurchaseW()), args);
            case SMART_SEARCH_PURCHASED:
                return since("b.purchaseDate", ago(Calendar.DAY_OF_YEAR, d.getPurchaseD()), args);
            case SMART_SEARCH_READING:
            case SMART_SEARCH_READINGA:
                return since("b.lastReadDate", type == 10 ? d.getReading() : d.getReadingA(), args);
            case SMART_SEARCH_READINGY:
                return year("b.lastReadDate", d.getReadingY(), args);
            case SMART_SEARCH_READINGM:
                return since("b.lastReadDate", ago(Calendar.MONTH, d.getReadingM()), args);
            case SMART_SEARCH_READINGW:
                return since("b.lastReadDate", ago(Calendar.WEEK_OF_YEAR, d.getReadingW()), args);
            case SMART_SEARCH_READINGD:
                return since("b.lastReadDate", ago(Calendar.DAY_OF_YEAR, d.getReadingD()), args);
            case SMART_SEARCH_READINGN:
                return "b.lastReadDate = 0";
            case SMART_SEARCH_DOWNLOAD:
            case SMART_SEARCH_DOWNLOADA:
                return since("b.downloadDate", type == 18 ? d.getDownload() : d.getDownloadA(), args);
            case SMART_SEARCH_DOWNLOADY:
                return year("b.downloadDate", d.getDownloadY(), args);
            case SMART_SEARCH_DOWNLOADM:
                return since("b.downloadDate", ago(Calendar.MONTH, d.getDownloadM()), args);
            case SMART_SEARCH_DOWNLOADW:
                return since("b.downloadDate", ago(Calendar.WEEK_OF_YEAR, d.getDownloadW()), args);
            case SMART_SEARCH_DOWNLOADD:
                return since("b.downloadDate", ago(Calendar.DAY_OF_YEAR, d.getDownloadD()), args);
            case SMART_SEARCH_DOWNLOADED:
                return (d.isDownloaded() ? "" : "NOT ") + "EXISTS (SELECT 1 FROM attribute at WHERE at.bookId = b.bookId AND at.downloadStatus = 6)";
            case SMART_SEARCH_AUTHOR:
                return "EXISTS (SELECT 1 FROM book_author ba JOIN author a ON a.author = ba.authorId WHERE ba.bookId = b.bookId AND "
                    + any("a.name", d.getAuthor(), args) + ")";
            case SMART_SEARCH_TITLE:
                return any("b.title", d.getTitle(), args);
            case SMART_SEARCH_SHELF:
                return "EXISTS (SELECT 1 FROM shelf_book sb JOIN shelf s ON s.shelfId = sb.shelfId JOIN bookshelf bs ON bs.bookShelfId = s.bookShelfId"
                    + " WHERE sb.bookId = b.bookId AND (" + in("bs.name", d.getShelf(), args) + " OR " + in("s.name", d.getShelf(), args) + "))";
            case SMART_SEARCH_TYPE:
                args.add(d.getType());
                return "EXISTS (SELECT 1 FROM attribute at WHERE at.bookId = b.bookId AND at.format = ?)";
            case SMART_SEARCH_RATING:
                args.add(d.getRating());
                return "b.rate >= ?";
            case SMART_SEARCH_GENRE:
                return "EXISTS (SELECT 1 FROM book_genre bg JOIN genre g ON g.genreId = bg.genreId WHERE bg.bookId = b.bookId AND "
                    + in("g.name", d.getGenre(), args) + ")";
            case SMART_SEARCH_PUBLISHER:
                return "EXISTS (SELECT 1 FROM book_publisher bp JOIN publisher p ON p.publisherId = bp.publisherId WHERE bp.bookId = b.bookId AND "
                    + in("p.name", d.getPublisher(), args) + ")";
            case SMART_SEARCH_ALL:
                return "1";
            default:
                // Tags are not kept in this database, so a tag condition selects nothing.
                return "0";
        }
    }

    private static String since(String column, long seconds, List<Object> args) {
        args.add(seconds);
        return "(" + column + " > 0 AND " + column + " >= ?)";
    }

    private static String year(String column, int year, List<Object> args) {
        args.add(String.valueOf(year));
        return "(" + column + " > 0 AND strftime('%Y', " + column + ", 'unixepoch', 'localtime') = ?)";
    }

    private static long ago(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        return c.getTimeInMillis() / 1000;
    }

    private static String any(String column, String[] words, List<Object> args) {
        if (words == null || words.length == 0) {
            return "0";
        }
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < words.length; i++) {
            sb.append(i == 0 ? "" : " OR ").append(column).append(" LIKE ?");
            args.add("%" + words[i] + "%");
        }
        return sb.append(")").toString();
    }

    private static String in(String column, String[] names, List<Object> args) {
        if (names == null || names.length == 0) {
            return "0";
        }
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < names.length; i++) {
            sb.append(i == 0 ? "?" : ", ?");
            args.add(names[i]);
        }
        return sb.append(")").toString();
    }

    // ---- condition JSON --------------------------------------------------------------------

    /** {"andType":[..],"orType":[..],"andCondition":{field:value..},"orCondition":{..}} with the detail's set fields. */
    static String toJson(SmartSearchCondition c) {
        if (c == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject();
            o.put("andType", ints(c.getAndType()));
            o.put("orType", ints(c.getOrType()));
            o.put("andCondition", detailJson(c.getAndCondition()));
            o.put("orCondition", detailJson(c.getOrCondition()));
            return o.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray ints(int[] values) {
        JSONArray a = new JSONArray();
        if (values != null) {
            for (int v : values) {
                a.put(v);
            }
        }
        return a;
    }

    private static JSONObject detailJson(SmartSearchConditionDetail d) throws JSONException {
        JSONObject o = new JSONObject();
        if (d == null) {
            return o;
        }
        for (Field f : LibraryDb.fields(SmartSearchConditionDetail.class)) {
            try {
                Object v = f.get(d);
                if (v instanceof String[]) {
                    JSONArray a = new JSONArray();
                    for (String s : (String[]) v) {
                        a.put(s);
                    }
                    o.put(f.getName(), a);
                } else if (v instanceof Boolean ? (Boolean) v : v instanceof Number && ((Number) v).longValue() != 0) {
                    o.put(f.getName(), v);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return o;
    }

    static SmartSearchCondition fromJson(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            SmartSearchCondition c = new SmartSearchCondition();
            c.setAndType(ints(o.optJSONArray("andType")));
            c.setOrType(ints(o.optJSONArray("orType")));
            c.setAndCondition(detail(o.optJSONObject("andCondition")));
            c.setOrCondition(detail(o.optJSONObject("orCondition")));
            return c;
        } catch (JSONException e) {
            LibraryDb.errCode = 1;
            return null;
        }
    }

    private static int[] ints(JSONArray a) {
        int[] out = new int[a == null ? 0 : a.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = a.optInt(i);
        }
        return out;
    }

    private static SmartSearchConditionDetail detail(JSONObject o) {
        SmartSearchConditionDetail d = new SmartSearchConditionDetail();
        if (o == null) {
            return d;
        }
        for (Field f : LibraryDb.fields(SmartSearchConditionDetail.class)) {
            if (!o.has(f.getName())) {
                continue;
            }
            try {
                Class<?> t = f.getType();
                if (t == String[].class) {
                    JSONArray a = o.optJSONArray(f.getName());
                    String[] s = new String[a == null ? 0 : a.length()];
                    for (int i = 0; i < s.length; i++) {
                        s[i] = a.optString(i);
                    }
                    f.set(d, s);
                } else if (t == long.class) {
                    f.setLong(d, o.optLong(f.getName()));
                } else if (t == int.class) {
                    f.setInt(d, o.optInt(f.getName()));
                } else if (t == boolean.class) {
                    f.setBoolean(d, o.optBoolean(f.getName()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return d;
    }

    // ---- sections of smart and sorted bookshelves --------------------------------------

    /** Books grouped by SmartSection type, in section order; each key is the section's name. */
    static Map<String, List<Book>> sections(List<Book> books, int type) {
        Map<String, List<Book>> map = new LinkedHashMap<String, List<Book>>();
        List<Book> sorted = new ArrayList<Book>(books);
        final SmartSection section = SmartSection.fromCode(type);
        Collections.sort(sorted, new Comparator<Book>() {
            @Override
            public int compare(Book a, Book b) {
                switch (section) {
                    case SMART_REGIST_SECTION:
                        return Long.compare(b.getAddOrderIndex(), a.getAddOrderIndex());
                    case SMART_READING_SECTION:
                        return Long.compare(b.getReadingOrderIndex(), a.getReadingOrderIndex());
                    case SMART_AUTHOR_SECTION:
                        return key(a.getAuthorKana(), a.getAuthor()).compareTo(key(b.getAuthorKana(), b.getAuthor()));
                    default:
                        return key(a.getTitleKana(), a.getTitle()).compareTo(key(b.getTitleKana(), b.getTitle()));
                }
            }
        });
        for (Book b : sorted) {
            String name;
            switch (section) {
                case SMART_REGIST_SECTION:
                    name = dateSection(purchaseDate(b.getBookId()), DBConfig.SmartShelfSectionUnknown);
                    break;
                case SMART_READING_SECTION:
                    name = dateSection(b.getReadingOrderIndex(), DBConfig.SmartShelfSectionNotRead);
                    break;
                case SMART_AUTHOR_SECTION:
                    name = b.getAuthor() == null || b.getAuthor().length() == 0 ? nz(DBConfig.SmartShelfSectionAuthorUnknown)
                        : b.getAuthor().split(",")[0];
                    break;
                default:
                    name = titleIndex(key(b.getTitleKana(), b.getTitle()));
                    break;
            }
            List<Book> list = map.get(name);
            if (list == null) {
                list = new ArrayList<Book>();
                map.put(name, list);
            }
            list.add(b);
        }
        return map;
    }

    private static long purchaseDate(int bookId) {
        return LibraryDb.longOf(0, "SELECT purchaseDate FROM book WHERE bookId = ?", bookId);
    }

    private static String key(String kana, String plain) {
        return kana != null && kana.length() > 0 ? kana : plain == null ? "" : plain;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String dateSection(long seconds, String none) {
        if (seconds <= 0) {
            return nz(none);
        }
        long now = LibraryDb.now();
        if (now - seconds < 24L * 3600) {
            return nz(DBConfig.SmartShelfSectionToday);
        } else if (now - seconds < 7L * 24 * 3600) {
            return nz(DBConfig.SmartShelfSectionWeek);
        } else if (now - seconds < 30L * 24 * 3600) {
            return nz(DBConfig.SmartShelfSectionMonth);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        String format = DBConfig.SmartShelfYearMonth != null ? DBConfig.SmartShelfYearMonth : "%d/%d";
        try {
            return String.format(format, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        } catch (IllegalFormatException e) {
            return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1);
        }
    }

    private static final String KANA_ROWS = "あかさたなはまやらわ";
    private static final String KANA_FIRST = "あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをん";

    /** Title index label: A-Z, the kana row head, or the catch-all. */
    static String titleIndex(String title) {
        if (title.length() > 0) {
            char ch = Character.toUpperCase(title.charAt(0));
            if (ch >= 'A' && ch <= 'Z') {
                return String.valueOf(ch);
            }
            if (ch >= 'ァ' && ch <= 'ヶ') {
                ch = (char) (ch - 0x60);
            }
            String plain = Normalizer.normalize(String.valueOf(ch), Normalizer.Form.NFD).substring(0, 1);
            int i = KANA_FIRST.indexOf(plain.toLowerCase());
            if (i < 0 && "ぁぃぅぇぉ".indexOf(plain) >= 0) {
                i = 0;
            }
            if (i >= 0) {
                int row = i < 35 ? i / 5 : i < 38 ? 7 : i < 43 ? 8 : 9;
                return String.valueOf(KANA_ROWS.charAt(row));
            }
        }
        return DBConfig.TitleIndexAthor != null ? DBConfig.TitleIndexAthor : "*";
    }
}
