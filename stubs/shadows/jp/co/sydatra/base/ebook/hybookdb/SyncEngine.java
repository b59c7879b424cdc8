/*
 * Stand-in for the native sync engine behind hybooksync.SyncService.syncProcess (the native sync
 * library, which can't be had). A sync of a type (bits: 1 shelves, 2 books, 4 reading positions,
 * 8 bookmarks and annotations; 15 all, 16 the push-triggered sync of all) runs against the sync
 * server's stand-in (StoreServer's sync records, in the session of the member the callback names)
 * through NativeMethod4Sync: the member's bought books that the library lacks are registered, the
 * local changes are sent (each record takes the server's next revision, then the sent records are
 * marked with it), and the server's changes since the revision the callback keeps per SyncType
 * are applied. Progress goes to the HBSyncCallback (the service), as the native engine reported it;
 * each book added has its cover fetched through the callback's startThumbnailDownload.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SyncBookInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncAnnotationArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncReading;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncReadingArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation.SyncShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybooksync.HBSyncCallback;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.library.SyncService;

import org.json.JSONException;
import org.json.JSONObject;

public final class SyncEngine {

    /** Record types of the sync server. */
    public static final int SHELF = 1, BOOK = 2, READING = 4, ANNOTATION = 8, ALL = 15;
    /** The result bit of a sync that changed bookshelves (the library reloads them). */
    public static final int BOOKSHELF_UPDATED = 0x20;
    /** The result of a sync the server refused (not reachable, or not the member's session). */
    public static final int NETWORK_ERROR = 2;

    private static final AtomicInteger running = new AtomicInteger();
    private static volatile boolean cancelled;

    private final NativeMethod4Sync sync = new NativeMethod4Sync();
    private final HBSyncCallback callback;
    private boolean bookShelfChanged;

    private SyncEngine(HBSyncCallback callback) {
        this.callback = callback;
    }

    /** The syncs running now. */
    public static int taskCount() {
        return running.get();
    }

    /** Stops the running sync after the step it is in; it still reports its end. */
    public static void cancel() {
        cancelled = true;
    }

    /** The callback the last init registered, as the native library keeps it for CloudSync's registration. */
    private static volatile HBSyncCallback registered;

    public static void init(HBSyncCallback callback) {
        registered = callback;
        cancelled = false;
        LibraryDb.db();
    }

    /**
     * Runs one sync of the type to its end, reported by onSyncCompleted(type, result) once the
     * task no longer counts (the service may then stop).
     */
    public static void run(int syncType, HBSyncCallback callback) {
        int result = NETWORK_ERROR;
        running.incrementAndGet();
        try {
            result = new SyncEngine(callback).process(syncType);
        } finally {
            running.decrementAndGet();
            callback.onSyncCompleted(syncType, result);
        }
    }

    private int process(int syncType) {
        int types = (syncType & ALL) == 0 ? ALL : syncType & ALL;
        callback.onSyncStart(syncType);
        int result = 0;
        try {
            StoreServer.Account member = StoreServer.session;
            if (StoreServer.check(true) != StoreServer.OK || !member.memberId.equals(callback.getMemberId())) {
                result = NETWORK_ERROR;
            } else {
                if ((types & BOOK) != 0 && !cancelled) {
                    books();
                }
                if ((types & SHELF) != 0 && !cancelled) {
                    shelves();
                }
                if ((types & READING) != 0 && !cancelled) {
                    readings();
                }
                if ((types & ANNOTATION) != 0 && !cancelled) {
                    annotations();
                }
                if (bookShelfChanged) {
                    result = BOOKSHELF_UPDATED;
                    List<Long> normal = LibraryDb.longs("SELECT bookShelfId FROM bookshelf WHERE smart = 0 AND deleteFlag = 0");
                    List<Long> smart = LibraryDb.longs("SELECT bookShelfId FROM bookshelf WHERE smart = 1 AND deleteFlag = 0");
                    callback.onSyncShelf(BOOKSHELF_UPDATED, ints(normal), ints(smart));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static int[] ints(List<Long> values) {
        int[] out = new int[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i).intValue();
        }
        return out;
    }

    /** The server's changes of a type since the revision kept for it, and the new revision kept. */
    private List<StoreServer.SyncRecord> changes(int type, SyncType kept) {
        long revision = callback.getLatestSyncRevision(kept.code);
        List<StoreServer.SyncRecord> changes = StoreServer.syncChanges(type, revision);
        for (StoreServer.SyncRecord r : changes) {
            revision = Math.max(revision, r.revision);
        }
        callback.setLatestSyncRevision(kept.code, (int) revision);
        return changes;
    }

    // ---- books ---------------------------------------------------------------------------

    private void books() throws JSONException {
        // The member's bought books the library lacks arrive, but for those deleted from the
        // library here or on another device (they stay in the cloud bookshelf).
        Set<String> deleted = new HashSet<String>();
        for (StoreServer.SyncRecord r : StoreServer.syncChanges(BOOK, 0)) {
            if (r.deleted) {
                deleted.add(r.id);
            }
        }
        int arrived = 0;
        for (ProgramDetail p : bought()) {
            if (!sync.isBookExist(p.getSyncId(), null) && !sync.isDeleted(p.getSyncId(), null) && !deleted.contains(p.getSyncId())) {
                int bookId = register(p, false);
                callback.onSyncBook(++arrived);
                // Its cover is fetched (the app's hook), as for each book the engine adds.
                callback.startThumbnailDownload(bookId, p.getThumbnailUrl());
                // The service downloads it when the library downloads automatically.
                BookAttribute attribute = (BookAttribute) new NativeMethod4Common().getBookAttribute(bookId, null);
                if (attribute != null && attribute.getDownloadUrlArray() != null && attribute.getDownloadUrlArray().length > 0) {
                    callback.startDownload(1, attribute.getDownloadUrlArray(), bookId, false, p.getProgramId());
                }
                bookShelfChanged = true;
            }
        }
        // Local changes: deletions, ratings and reviews.
        synchronized (NativeMethodBase.lock) {
            long revision = 0;
            for (String syncId : sync.getDeletedBookArray(null)) {
                revision = StoreServer.syncUpdate(BOOK, syncId, null, true);
            }
            Cursor c = LibraryDb.query("SELECT syncId, rate, reviewComment, simpleReviewId FROM book"
                + " WHERE updFlag = 1 AND deleteFlag = 0 AND syncId IS NOT NULL AND syncId <> ''");
            try {
                while (c.moveToNext()) {
                    JSONObject data = new JSONObject().put("rate", c.getInt(1)).put("reviewComment", c.getString(2))
                        .put("simpleReviewId", c.getInt(3));
                    revision = StoreServer.syncUpdate(BOOK, c.getString(0), data.toString(), false);
                }
            } finally {
                c.close();
            }
            sync.updateBookRevision((int) revision, ShadowNativeMethod4Sync.CHANGED, false, null);
        }
        // The server's changes.
        for (StoreServer.SyncRecord r : changes(BOOK, SyncType.SYNC_TYPE_BOOK)) {
            synchronized (NativeMethodBase.lock) {
                if (r.deleted) {
                    bookShelfChanged |= sync.deleteBook(r.id, 1, false, null);
                } else {
                    JSONObject data = new JSONObject(r.data);
                    LibraryDb.update("book", "syncId = ? AND deleteFlag = 0", new Object[]{r.id}, "rate", data.getInt("rate"),
                        "reviewComment", data.optString("reviewComment", null), "simpleReviewId", data.getInt("simpleReviewId"),
                        "revision", r.revision, "updFlag", 0);
                }
            }
        }
    }

    /** The member's bought books as the server's library API lists them. */
    private static List<ProgramDetail> bought() {
        SyncBookInformation list = new SyncService().getSyncBookList(0, true, 0, 0, true, "", false, null);
        List<ProgramDetail> out = new ArrayList<ProgramDetail>();
        if (list.getProgramArray() != null) {
            for (Object o : list.getProgramArray()) {
                out.add((ProgramDetail) o);
            }
        }
        return out;
    }

    /** Registers a book from the server: as received, or as a change to send (the server then has it live again). */
    private static int register(ProgramDetail p, boolean changedHere) {
        synchronized (NativeMethodBase.lock) {
            int bookId = new NativeMethod4Common().registProgramAndGetBookId(p, null);
            LibraryDb.update("book", "bookId = ?", new Object[]{bookId}, "updFlag", changedHere ? 1 : 0);
            LibraryDb.setKv("deletedBook:" + p.getSyncId(), null);
            return bookId;
        }
    }

    /**
     * CloudSync: registers the bought book of a product code (or sync id), whose download the
     * registered callback then starts as a sync's does; false when the member has none.
     */
    public static boolean registBought(String productCode, String syncId) {
        if (StoreServer.check(true) != StoreServer.OK) {
            return false;
        }
        for (ProgramDetail p : bought()) {
            if (p.getProgramId().equals(productCode) || (syncId.length() > 0 && syncId.equals(p.getSyncId()))) {
                int bookId = register(p, true);
                if (registered != null) {
                    registered.startThumbnailDownload(bookId, p.getThumbnailUrl());
                }
                BookAttribute attribute = (BookAttribute) new NativeMethod4Common().getBookAttribute(bookId, null);
                if (registered != null && attribute != null && attribute.getDownloadUrlArray() != null && attribute.getDownloadUrlArray().length > 0) {
                    registered.startDownload(1, attribute.getDownloadUrlArray(), bookId, false, p.getProgramId());
                }
                return bookId > 0;
            }
        }
        return false;
    }

    // ---- shelves -------------------------------------------------------------------------

    private void shelves() throws JSONException {
        synchronized (NativeMethodBase.lock) {
            long revision = 0;
            for (SyncShelf s : ((SyncShelfArray) sync.getDeletedShelfArrayInLocal(null)).SyncShelfArray) {
                revision = StoreServer.syncUpdate(SHELF, s.getSyncId(), null, true);
            }
            for (SyncShelf s : ((SyncShelfArray) sync.getShelfArray(ShadowNativeMethod4Sync.CHANGED, null)).SyncShelfArray) {
                revision = StoreServer.syncUpdate(SHELF, s.getSyncId(),
                    new JSONObject().put("name", s.getName()).put("index", s.getIndex()).toString(), false);
            }
            sync.updateShelfRevision((int) revision, ShadowNativeMethod4Sync.CHANGED, false, null);
        }
        for (StoreServer.SyncRecord r : changes(SHELF, SyncType.SYNC_TYPE_SHELF)) {
            synchronized (NativeMethodBase.lock) {
                if (r.deleted) {
                    int shelfId = (int) LibraryDb.longOf(0, "SELECT shelfId FROM shelf WHERE syncId = ? AND deleteFlag = 0", r.id);
                    if (shelfId > 0 && new NativeMethod4Library().deleteShelf(shelfId, null)) {
                        LibraryDb.setKv("deletedShelf:" + r.id, null);
                        bookShelfChanged = true;
                    }
                } else {
                    JSONObject data = new JSONObject(r.data);
                    bookShelfChanged |= sync.registShelf(new SyncShelf(0, data.getInt("index"), data.getString("name"), 0, true, r.id,
                        LibraryDb.now(), (int) r.revision), false, null);
                }
            }
        }
    }

    // ---- reading positions ---------------------------------------------------------------

    private void readings() throws JSONException {
        synchronized (NativeMethodBase.lock) {
            long revision = 0;
            for (SyncReading r : ((SyncReadingArray) sync.getReadingInfoArray(ShadowNativeMethod4Sync.CHANGED, null)).SyncReadingArray) {
                JSONObject data = new JSONObject().put("fontSize", r.getFontSize()).put("lastIndex", r.getLastIndex())
                    .put("lastDateTime", r.getLastDateTime()).put("lastTurning", r.getLastTurning());
                revision = StoreServer.syncUpdate(READING, r.getSyncId(), data.toString(), r.getDeleteFlag() != 0);
            }
            sync.updateReadingRevision((int) revision, ShadowNativeMethod4Sync.CHANGED, false, null);
        }
        List<Integer> books = new ArrayList<Integer>();
        for (StoreServer.SyncRecord r : changes(READING, SyncType.SYNC_TYPE_READING)) {
            synchronized (NativeMethodBase.lock) {
                if (r.deleted) {
                    sync.deleteReadingInfo(r.id, false, null);
                } else {
                    JSONObject data = new JSONObject(r.data);
                    if (sync.registReadingInfo(new SyncReading(0, 0, data.getDouble("fontSize"), data.getLong("lastIndex"),
                            data.getLong("lastDateTime"), data.getInt("lastTurning"), r.id, 0, (int) r.revision),
                            ShadowNativeMethod4Sync.CHANGED, false, null)) {
                        books.add(ShadowNativeMethod4Sync.bookOf(r.id));
                    }
                }
            }
        }
        if (!books.isEmpty()) {
            int[] ids = new int[books.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = books.get(i);
            }
            callback.onSyncReadingInfo(0, ids);
        }
    }

    // ---- bookmarks and annotations -------------------------------------------------------

    private void annotations() throws JSONException {
        synchronized (NativeMethodBase.lock) {
            long revision = 0;
            for (Annotation a : ((SyncAnnotationArray) sync.getAnnotationArray(ShadowNativeMethod4Sync.CHANGED, null)).SyncAnnotationArray) {
                JSONObject data = new JSONObject().put("bookSyncId", LibraryDb.get(a, "bookSyncId"))
                    .put("programId", LibraryDb.get(a, "programId")).put("startIndex", a.getStartIndex())
                    .put("endIndex", a.getEndIndex()).put("body", a.getBody()).put("comment", a.getComment())
                    .put("markColor", a.getMarkColor()).put("bookmarkFlag", a.isBookmarkFlag()).put("markType", a.getMarkTypeValue());
                revision = StoreServer.syncUpdate(ANNOTATION, a.getSyncId(), data.toString(), (Boolean) LibraryDb.get(a, "deleteFlag"));
            }
            sync.updateAnnotationRevision((int) revision, ShadowNativeMethod4Sync.CHANGED, false, null);
        }
        int applied = 0;
        for (StoreServer.SyncRecord r : changes(ANNOTATION, SyncType.SYNC_TYPE_ANNOTATION)) {
            synchronized (NativeMethodBase.lock) {
                if (r.deleted) {
                    sync.deleteAnnotation(r.id, false, null);
                } else {
                    JSONObject d = new JSONObject(r.data);
                    SyncAnnotationArray one = new SyncAnnotationArray(1);
                    one.SyncAnnotationArray_Add(0, 0, 0, d.getLong("startIndex"), d.getLong("endIndex"), d.optString("body", null),
                        d.optString("comment", null), d.optString("markColor", null), d.getBoolean("bookmarkFlag"), r.id,
                        d.optString("programId", null), false, (int) r.revision, d.getString("bookSyncId"), d.getInt("markType"));
                    if (sync.registAnnotation(one.SyncAnnotationArray[0], ShadowNativeMethod4Sync.CHANGED, false, null)) {
                        callback.onSyncAnnotation(++applied);
                    }
                }
            }
        }
    }
}
