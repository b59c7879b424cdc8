/*
 * Stand-in for the app's native book database library (the "hybookdb" natives): the SQLite store
 * the NativeMethod* shadows share. It holds the one open database, the schema, and small helpers
 * that move rows in and out of the library's data classes by field name. Values always go in as
 * SQL parameters.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;

final class LibraryDb {

    /** Tables; column names follow the fields of the data classes they fill. */
    static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS book (bookId INTEGER PRIMARY KEY AUTOINCREMENT, productId TEXT, titleId TEXT,"
            + " itemId TEXT, syncId TEXT, title TEXT, titleKana TEXT, titleIndex TEXT, volume TEXT, titleNo INTEGER DEFAULT 0,"
            + " description TEXT, dataType INTEGER DEFAULT 0, fileNum INTEGER DEFAULT 0, pubDate TEXT, pubYearFlag INTEGER DEFAULT 0,"
            + " isbn TEXT, page INTEGER DEFAULT 0, purchaseDate INTEGER DEFAULT 0, salesId TEXT, purchaseDeviceType INTEGER DEFAULT 0,"
            + " deviceTypeCode INTEGER DEFAULT 0, orderId TEXT, reviewId TEXT, redownloadLimit INTEGER DEFAULT 0,"
            + " readingLimit INTEGER DEFAULT 0, redownloadLimitOver INTEGER DEFAULT 0, readingLimitOver INTEGER DEFAULT 0,"
            + " redownloadNotificationDate INTEGER DEFAULT 0, readingNotificationDate INTEGER DEFAULT 0, rentalFlag INTEGER DEFAULT 0,"
            + " shared INTEGER DEFAULT 0, thumbnailUrl TEXT, adultFlag INTEGER DEFAULT 0, series TEXT, encryptFlag INTEGER DEFAULT 0,"
            + " rate INTEGER DEFAULT 0, simpleReviewId INTEGER DEFAULT 0, reviewComment TEXT, displayMode INTEGER DEFAULT 0,"
            + " displayAuthor TEXT, downloadUrl TEXT, lastReadDate INTEGER DEFAULT 0, downloadDate INTEGER DEFAULT 0, addOrder INTEGER DEFAULT 0,"
            + " revision INTEGER DEFAULT 0, updateDate INTEGER DEFAULT 0, deleteFlag INTEGER DEFAULT 0, updFlag INTEGER DEFAULT 1)",
        "CREATE TABLE IF NOT EXISTS attribute (attributeId INTEGER PRIMARY KEY AUTOINCREMENT, bookId INTEGER, path TEXT,"
            + " formatVersion REAL DEFAULT 0, format INTEGER DEFAULT 0, fileSize INTEGER DEFAULT 0, downloadTaskId TEXT,"
            + " downloadStatus INTEGER DEFAULT 0, downloadUrlArray TEXT, encryptFlag INTEGER DEFAULT 0, fileIndex INTEGER DEFAULT 0)",
        "CREATE TABLE IF NOT EXISTS author (author INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, nameKana TEXT)",
        "CREATE TABLE IF NOT EXISTS genre (genreId INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, nameKana TEXT, genreCode TEXT)",
        "CREATE TABLE IF NOT EXISTS publisher (publisherId INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, nameKana TEXT)",
        "CREATE TABLE IF NOT EXISTS book_author (bookId INTEGER, authorId INTEGER)",
        "CREATE TABLE IF NOT EXISTS book_genre (bookId INTEGER, genreId INTEGER)",
        "CREATE TABLE IF NOT EXISTS book_publisher (bookId INTEGER, publisherId INTEGER)",
        "CREATE TABLE IF NOT EXISTS thumbnail (thumbnailId INTEGER PRIMARY KEY AUTOINCREMENT, bookId INTEGER, useType INTEGER DEFAULT 0,"
            + " url TEXT, originalPath TEXT, originalHeight INTEGER DEFAULT 0, originalWidth INTEGER DEFAULT 0, coverPath TEXT,"
            + " coverHeight INTEGER DEFAULT 0, coverWidth INTEGER DEFAULT 0, backCoverPath TEXT, backCoverHeight INTEGER DEFAULT 0,"
            + " backCoverWidth INTEGER DEFAULT 0, status INTEGER DEFAULT 0, updFlag INTEGER DEFAULT 0)",
        "CREATE TABLE IF NOT EXISTS bookshelf (bookShelfId INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, smart INTEGER DEFAULT 0,"
            + " defaultFlag INTEGER DEFAULT 0, lockFlag INTEGER DEFAULT 0, displayOrder INTEGER DEFAULT 0, displayType INTEGER DEFAULT 0,"
            + " lastShelfIndex INTEGER DEFAULT 0, lastBookPosition INTEGER DEFAULT 0, lastBookId INTEGER DEFAULT 0,"
            + " sortFlag INTEGER DEFAULT 0, sortLastSectionType INTEGER DEFAULT 0, sortLastSectionIndex INTEGER DEFAULT 0,"
            + " sortLastSectionOrder INTEGER DEFAULT 0, sortLastBookId INTEGER DEFAULT 0, lastSectionType INTEGER DEFAULT 0,"
            + " lastSectionIndex INTEGER DEFAULT 0, lastSectionOrder INTEGER DEFAULT 0, condition TEXT, backgroundName TEXT,"
            + " backgroundType INTEGER DEFAULT 0, backgroundPath TEXT, backgroundUrl TEXT, backgroundColor TEXT, lineColor TEXT,"
            + " labelFontColor TEXT, syncId TEXT, revision INTEGER DEFAULT 0, updateDate INTEGER DEFAULT 0, deleteFlag INTEGER DEFAULT 0,"
            + " readingOffset INTEGER DEFAULT 0, readingLength INTEGER DEFAULT 0, redownloadOffset INTEGER DEFAULT 0,"
            + " redownloadLength INTEGER DEFAULT 0)",
        "CREATE TABLE IF NOT EXISTS shelf (shelfId INTEGER PRIMARY KEY AUTOINCREMENT, bookShelfId INTEGER, \"index\" INTEGER,"
            + " name TEXT, lastBookPosition INTEGER DEFAULT 0, lastBookId INTEGER DEFAULT 0, syncId TEXT, syncFlag INTEGER DEFAULT 0,"
            + " revision INTEGER DEFAULT 0, updateDate INTEGER DEFAULT 0, deleteFlag INTEGER DEFAULT 0)",
        "CREATE TABLE IF NOT EXISTS shelf_book (shelfId INTEGER, bookId INTEGER, position INTEGER)",
        "CREATE TABLE IF NOT EXISTS reading (readingId INTEGER PRIMARY KEY AUTOINCREMENT, bookId INTEGER UNIQUE, lastTurning INTEGER DEFAULT 0,"
            + " fontSize REAL DEFAULT 0, lastIndex INTEGER DEFAULT 0, lastDateTime INTEGER DEFAULT 0, syncId TEXT,"
            + " revision INTEGER DEFAULT 0, deleteFlag INTEGER DEFAULT 0, updFlag INTEGER DEFAULT 1)",
        "CREATE TABLE IF NOT EXISTS annotation (annotationId INTEGER PRIMARY KEY AUTOINCREMENT, bookId INTEGER, startIndex INTEGER DEFAULT 0,"
            + " endIndex INTEGER DEFAULT 0, body TEXT, comment TEXT, markColor TEXT, bookmarkFlag INTEGER DEFAULT 0, syncId TEXT,"
            + " markType INTEGER DEFAULT 0, revision INTEGER DEFAULT 0, deleteFlag INTEGER DEFAULT 0, updFlag INTEGER DEFAULT 1)",
        "CREATE TABLE IF NOT EXISTS review_master (simpleReviewId INTEGER PRIMARY KEY, simpleReviewText TEXT)",
        "CREATE TABLE IF NOT EXISTS kv (key TEXT PRIMARY KEY, value TEXT)",
    };

    private static SQLiteDatabase db;
    private static String openPath;
    /** Last error code, as ErrCode reports it: 0 when the last call went through. */
    static int errCode;
    private static final Map<String, Set<String>> columns = new HashMap<String, Set<String>>();

    private LibraryDb() {
    }

    /**
     * Opens not yet closed: each NativeMethodBase that opens the database closes it once (FINL,
     * many from their finalizers, at any time), and the file is closed when the last one has.
     */
    private static int users;

    static synchronized void open(String path) {
        if (db != null && db.isOpen() && path.equals(openPath)) {
            users++;
            return;
        }
        close();
        users = 1;
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        openPath = path;
        process = EbookApplication.getInstance();
        columns.clear();
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    static synchronized void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
        openPath = null;
        users = 0;
    }

    /** One opener closes the database; the last one closes the file. */
    static synchronized void release() {
        if (--users <= 0) {
            close();
        }
    }

    static synchronized boolean isOpen() {
        return db != null && db.isOpen();
    }

    static String path() {
        return openPath;
    }

    /** The application that opened the database: a new one is a new process, which finds it closed. */
    private static Object process;

    /** Open in this process; a database a former process (an earlier test's app) left open is closed. */
    static synchronized boolean openInThisProcess() {
        if (db != null && process != EbookApplication.getInstance()) {
            close();
        }
        return isOpen();
    }

    /** The open database; opens the user's database file when none is open. */
    static synchronized SQLiteDatabase db() {
        if (!openInThisProcess()) {
            open(DBUtil.getDatabasePath());
        }
        return db;
    }

    // ---- plain SQL ------------------------------------------------------------------------

    static void exec(String sql, Object... args) {
        db().execSQL(sql, args);
    }

    static String[] strings(Object... args) {
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            s[i] = a == null ? null : a instanceof Boolean ? (((Boolean) a) ? "1" : "0") : String.valueOf(a);
        }
        return s;
    }

    static Cursor query(String sql, Object... args) {
        return db().rawQuery(sql, strings(args));
    }

    /** First column of the first row as a long, or def when there is no row or it is null. */
    static long longOf(long def, String sql, Object... args) {
        Cursor c = query(sql, args);
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : def;
        } finally {
            c.close();
        }
    }

    static String stringOf(String def, String sql, Object... args) {
        Cursor c = query(sql, args);
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : def;
        } finally {
            c.close();
        }
    }

    static List<Long> longs(String sql, Object... args) {
        List<Long> out = new ArrayList<Long>();
        Cursor c = query(sql, args);
        try {
            while (c.moveToNext()) {
                out.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return out;
    }

    static List<String> texts(String sql, Object... args) {
        List<String> out = new ArrayList<String>();
        Cursor c = query(sql, args);
        try {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return out;
    }

    static boolean exists(String sql, Object... args) {
        Cursor c = query(sql, args);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Rows changed by the last statement on this connection. */
    static int changes() {
        return (int) longOf(0, "SELECT changes()");
    }

    /** UPDATE table SET kv... WHERE where; returns the number of rows changed. */
    static int update(String table, String where, Object[] whereArgs, Object... kv) {
        return db().update(table, values(kv), where, strings(whereArgs));
    }

    static long insert(String table, ContentValues values) {
        return db().insert(table, null, values);
    }

    static ContentValues values(Object... kv) {
        ContentValues v = new ContentValues();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(v, (String) kv[i], kv[i + 1]);
        }
        return v;
    }

    private static void put(ContentValues v, String key, Object value) {
        if (value == null) {
            v.putNull(key);
        } else if (value instanceof Boolean) {
            v.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer) {
            v.put(key, (Integer) value);
        } else if (value instanceof Long) {
            v.put(key, (Long) value);
        } else if (value instanceof Double) {
            v.put(key, (Double) value);
        } else if (value instanceof String[]) {
            v.put(key, join((String[]) value));
        } else if (value instanceof Enum) {
            v.put(key, enumCode((Enum) value));
        } else {
            v.put(key, String.valueOf(value));
        }
    }

    static String join(String[] items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(items[i] == null ? "" : items[i]);
        }
        return sb.toString();
    }

    static Set<String> columnsOf(String table) {
        Set<String> set = columns.get(table);
        if (set == null) {
            set = new HashSet<String>();
            Cursor c = query("PRAGMA table_info(" + table + ")");
            try {
                while (c.moveToNext()) {
                    set.add(c.getString(1));
                }
            } finally {
                c.close();
            }
            columns.put(table, set);
        }
        return set;
    }

    /** The fields of pojo that are columns of table, minus skip; nested data objects are flattened. */
    static ContentValues valuesOf(String table, Object pojo, String... skip) {
        ContentValues v = new ContentValues();
        Set<String> cols = columnsOf(table);
        Set<String> skipped = new HashSet<String>(Arrays.asList(skip));
        for (Field f : fields(pojo.getClass())) {
            try {
                Object value = f.get(pojo);
                if (value != null && value.getClass().getName().startsWith("jp.co.sydatra.base.ebook.hybookdb.data")) {
                    v.putAll(valuesOf(table, value, skip));
                } else if (cols.contains(f.getName()) && !skipped.contains(f.getName())) {
                    put(v, f.getName(), value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return v;
    }

    // ---- rows into data objects -----------------------------------------------------------

    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<Class<?>, List<Field>>();

    static synchronized List<Field> fields(Class<?> cls) {
        List<Field> list = fieldCache.get(cls);
        if (list == null) {
            list = new ArrayList<Field>();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            fieldCache.put(cls, list);
        }
        return list;
    }

    /** A new instance, through its no-argument constructor or else its shortest one with zero values. */
    @SuppressWarnings("unchecked")
    static <T> T create(Class<T> cls) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> k : cls.getDeclaredConstructors()) {
                if (best == null || k.getParameterTypes().length < best.getParameterTypes().length) {
                    best = k;
                }
            }
            best.setAccessible(true);
            Class<?>[] types = best.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = zero(types[i]);
            }
            return (T) best.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object zero(Class<?> t) {
        if (t == boolean.class) return Boolean.FALSE;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == double.class) return 0.0;
        if (t == float.class) return 0f;
        return null;
    }

    /** Sets each field of pojo whose name is a column of the cursor's current row. */
    static <T> T fill(T pojo, Cursor c) {
        for (Field f : fields(pojo.getClass())) {
            try {
                Class<?> t = f.getType();
                if (t.getName().startsWith("jp.co.sydatra.base.ebook.hybookdb.data") && !t.isArray()) {
                    Object inner = f.get(pojo);
                    if (inner != null) {
                        fill(inner, c);
                    }
                    continue;
                }
                int i = c.getColumnIndex(f.getName());
                if (i < 0) {
                    continue;
                }
                if (t == int.class) f.setInt(pojo, c.getInt(i));
                else if (t == long.class) f.setLong(pojo, c.getLong(i));
                else if (t == boolean.class) f.setBoolean(pojo, c.getLong(i) != 0);
                else if (t == double.class) f.setDouble(pojo, c.getDouble(i));
                else if (t == String.class) f.set(pojo, c.isNull(i) ? null : c.getString(i));
                else if (t == String[].class) f.set(pojo, c.isNull(i) ? new String[0] : c.getString(i).split("\n", -1));
                else if (t.isEnum()) f.set(pojo, enumOf(t, c.getInt(i)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return pojo;
    }

    static int enumCode(Enum<?> e) {
        try {
            Field code = e.getClass().getField("code");
            return code.getInt(e);
        } catch (Exception ex) {
            return e.ordinal();
        }
    }

    private static Object enumOf(Class<?> t, int code) {
        Object[] constants = t.getEnumConstants();
        for (Object o : constants) {
            if (enumCode((Enum<?>) o) == code) {
                return o;
            }
        }
        return constants[0];
    }

    static <T> List<T> list(Class<T> cls, String sql, Object... args) {
        List<T> out = new ArrayList<T>();
        Cursor c = query(sql, args);
        try {
            while (c.moveToNext()) {
                out.add(fill(create(cls), c));
            }
        } finally {
            c.close();
        }
        return out;
    }

    static <T> T one(Class<T> cls, String sql, Object... args) {
        List<T> rows = list(cls, sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The value of a field of a data object, read as the native side reads it. */
    static Object get(Object pojo, String name) {
        for (Field f : fields(pojo.getClass())) {
            if (f.getName().equals(name)) {
                try {
                    return f.get(pojo);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** An xxxArray holder class with its one array field set to items. */
    static Object wrap(Class<?> holder, List<?> items) {
        Object h = create(holder);
        for (Field f : fields(holder)) {
            if (f.getType().isArray()) {
                Object arr = Array.newInstance(f.getType().getComponentType(), items.size());
                for (int i = 0; i < items.size(); i++) {
                    Array.set(arr, i, items.get(i));
                }
                try {
                    f.set(h, arr);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return h;
    }

    // ---- key-value settings -------------------------------------------------------------

    static String kv(String key) {
        return stringOf(null, "SELECT value FROM kv WHERE key = ?", key);
    }

    static void setKv(String key, String value) {
        if (value == null) {
            db().delete("kv", "key = ?", new String[]{key});
        } else {
            db().insertWithOnConflict("kv", null, values("key", key, "value", value), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Raises the bookshelf revision, which stays 0 only while nothing has been written. */
    static void touch() {
        setKv("bookShelfRevision", String.valueOf(Long.parseLong(kv("bookShelfRevision") == null ? "0" : kv("bookShelfRevision")) + 1));
    }

    /**
     * The wall clock in Unix seconds, the one the app writes its dates by (currentTimeMillis() / 1000),
     * for the stand-in's own dates, the limits and the date sections. Read through Instant: in this
     * package Robolectric answers System.currentTimeMillis from its device clock, which starts near 0.
     */
    static long now() {
        return Instant.now().getEpochSecond();
    }
}
