/*
 * Connects the library screens to a native bookshelf database. Every public method that takes a
 * BookEventListener works in one of two modes. With a listener, it passes its arguments to a
 * dedicated task on AppExecutors.dbExecutor and returns a fixed placeholder at once. With a null
 * listener, it calls the same-named native overload on the calling thread while holding the shared
 * NativeMethodBase.lock. Several synchronous paths also call
 * EbookApplication.getSyncManager().markDirty() inside the lock, just before the native call. Four
 * list reads first run initializeIfClosed so that a closed native database is reopened before it
 * is read.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.AppExecutors;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * The ProGuard keep annotations stop shrinking from removing or renaming this class and its public
 * members. With JNI's standard name lookup, each native method is found through the package,
 * class, method name and parameter types, so changing any of these needs a matching change in the
 * native library.
 */
@Keep
@KeepPublicClassMembers
public class NativeMethod4Library {

    /**
     * Passes book ID 1 and shelfFlag false straight to the native deleteBook overload rather than
     * the listener wrapper, so no task, no NativeMethodBase.lock and no markDirty call are
     * involved. The native result is discarded and positionCount is never changed, so the method
     * returns "0" even when the native call reports false. Its name differs from the native
     * runAtTestMethod only in the case of the first letter, and JNI treats these as separate
     * symbols.
     */
    public String RunAtTestMethod() {
        int bookID = 1;

        int positionCount = 0;
        deleteBook(bookID, false);
        return Integer.toString(positionCount);
    }

    /**
     * With a listener, the shelf ID array goes to a CheckDeletedShelfTask and false comes back at
     * once, whatever the check later finds. Without one, the native check runs inside
     * NativeMethodBase.lock, so it cannot overlap any other locked native call in this class. This
     * read does not mark the sync manager dirty.
     */
    public boolean checkDeletedShelf(final int[] shelfIds, final BookEventListener listener) {
        if (listener != null) {
            new CheckDeletedShelfTask(this, AppExecutors.dbExecutor, shelfIds, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return checkDeletedShelf(shelfIds);
            }
        }
    }
    /**
     * Package-private and final, with the same name as the public wrapper but without the
     * listener. Only code in this package can call it, such as the tasks that receive this
     * instance, and it cannot be overridden. To get the wrapper's exclusion, hold
     * NativeMethodBase.lock around any direct call.
     */
    final native boolean checkDeletedShelf(int[] shelfIds);

    /**
     * Works like checkDeletedShelf but also forwards targetShelfId, unchanged and in the same
     * position, to both the MovedShelfCheckTask and the native call. The listener-mode placeholder
     * is false, so a false return here says nothing about the check.
     */
    public boolean checkMovedShelf(final int[] shelfIds, final int targetShelfId, final BookEventListener listener) {
        if (listener != null) {
            new MovedShelfCheckTask(this, AppExecutors.dbExecutor, shelfIds, targetShelfId, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return checkMovedShelf(shelfIds, targetShelfId);
            }
        }
    }
    final native boolean checkMovedShelf(int[] shelfIds, int targetShelfId);

    /**
     * Unlike checkDeletedShelf and checkMovedShelf, the synchronous path calls markDirty before
     * the native comparison, so a password check alone flags the sync manager. In listener mode
     * false returns immediately, which looks the same as a failed check, so that return value must
     * not be read as the check result.
     */
    public boolean checkSecretPassword(final String password, final BookEventListener listener) {
        if (listener != null) {
            new SecretPasswordChecker(this, AppExecutors.dbExecutor, password, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return checkSecretPassword(password);
            }
        }
    }
    final native boolean checkSecretPassword(String password);

    /**
     * The listener-mode placeholder here is true. For example, a caller testing `if
     * (!deleteAndMoveBookshelf(3, 1, l))` never enters the branch in that mode, even if the task
     * later fails. The synchronous path marks the sync manager dirty and then returns the native
     * result for the source and target shelf IDs, in that order.
     */
    public boolean deleteAndMoveBookshelf(final int bookShelfId, final int targetBookShelfId, final BookEventListener listener) {
        if (listener != null) {
            new DeleteAndMoveShelfTask(this, AppExecutors.dbExecutor, bookShelfId, targetBookShelfId, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return deleteAndMoveBookshelf(bookShelfId, targetBookShelfId);
            }
        }
    }
    final native boolean deleteAndMoveBookshelf(int bookShelfId, int targetBookShelfId);

    /**
     * shelfFlag is forwarded unchanged to both BookDeleteTask and the native call. Because
     * markDirty runs inside the lock before the native call, the sync manager is flagged even when
     * the native deletion returns false. In listener mode the caller gets true before any deletion
     * has run.
     */
    public boolean deleteBook(final int bookId, final boolean shelfFlag, final BookEventListener listener) {
        if (listener != null) {
            new BookDeleteTask(this, AppExecutors.dbExecutor, bookId, shelfFlag, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return deleteBook(bookId, shelfFlag);
            }
        }
    }
    /**
     * RunAtTestMethod also calls this overload directly.
     */
    final native boolean deleteBook(int bookId, boolean shelfFlag);

    /**
     * deleteShelf below has the same shape but its own task (ShelfDeleteTask) and its own native
     * entry. The two are separate calls, not aliases, so changing one leaves the other's behavior
     * untouched.
     */
    public boolean deleteBookShelf(final int bookShelfId, final BookEventListener listener) {
        if (listener != null) {
            new DeleteShelfTask(this, AppExecutors.dbExecutor, bookShelfId, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return deleteBookShelf(bookShelfId);
            }
        }
    }
    final native boolean deleteBookShelf(int bookShelfId);

    /**
     * Although it is a delete, its listener-mode placeholder is false, whereas deleteBook,
     * deleteBookShelf, deleteShelf and deleteSmartBookShelf return true in that mode. Callers that
     * branch on the immediate return therefore behave differently across these methods.
     */
    public boolean deleteBookShelfSort(final int bookshelfId, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfSortDeleter(this, AppExecutors.dbExecutor, bookshelfId, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return deleteBookShelfSort(bookshelfId);
            }
        }
    }
    final native boolean deleteBookShelfSort(int bookshelfId);

    public boolean deleteShelf(final int bookShelfId, final BookEventListener listener) {
        if (listener != null) {
            new ShelfDeleteTask(this, AppExecutors.dbExecutor, bookShelfId, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return deleteShelf(bookShelfId);
            }
        }
    }
    final native boolean deleteShelf(int bookShelfId);

    /**
     * Same shape as deleteBookShelf, but it goes through DeleteSmartShelfTask and the smart-shelf
     * native entry. It returns true at once in listener mode and marks the sync manager dirty on
     * the synchronous path.
     */
    public boolean deleteSmartBookShelf(final int bookshelfId, final BookEventListener listener) {
        if (listener != null) {
            new DeleteSmartShelfTask(this, AppExecutors.dbExecutor, bookshelfId, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return deleteSmartBookShelf(bookshelfId);
            }
        }
    }
    final native boolean deleteSmartBookShelf(int bookshelfId);

    /**
     * The listener-mode placeholder is 0 and the synchronous result is also an int, so a caller
     * cannot tell that placeholder from a native result of 0 by value alone. This is a read and
     * does not call markDirty.
     */
    public int existLimitedContent(final BookEventListener listener) {
        if (listener != null) {
            new LimitedContentCounter(this, AppExecutors.dbExecutor, listener).execute();
            return 0;
        } else {
            synchronized (NativeMethodBase.lock) {
                return existLimitedContent();
            }
        }
    }
    final native int existLimitedContent();

    /**
     * Returns the native Object exactly as produced, with no cast or check, so callers must know
     * the concrete type the native layer builds. In listener mode the method returns null without
     * waiting for AuthorArrayLoader.
     */
    public Object getAuthorArray(final BookEventListener listener) {
        if (listener != null) {
            new AuthorArrayLoader(this, AppExecutors.dbExecutor, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getAuthorArray();
            }
        }
    }
    final native Object getAuthorArray();

    /**
     * initializeIfClosed runs before the listener check and outside NativeMethodBase.lock, so both
     * paths reopen a closed database first. In listener mode that reopen still happens on the
     * calling thread and only the read moves to BookArrayLoader. start and length pass through
     * without bounds checks; for example, (5, 40, 20) reaches the native side as 5, 40, 20.
     */
    public Object getBookArray(final int bookShelfId, final int start, final int length, final BookEventListener listener) {
        initializeIfClosed();

        if (listener != null) {
            new BookArrayLoader(this, AppExecutors.dbExecutor, bookShelfId, start, length, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getBookArray(bookShelfId, start, length);
            }
        }
    }
    final native Object getBookArray(int bookShelfId, int start, int length);

    /**
     * A plain read. With no listener, the native lookup for bookId runs inside the lock and its
     * Object is returned uncast. With a listener, null is returned and GetBookInformationTask
     * receives the same bookId.
     */
    public Object getBookInformation(final int bookId, final BookEventListener listener) {
        if (listener != null) {
            new GetBookInformationTask(this, AppExecutors.dbExecutor, bookId, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getBookInformation(bookId);
            }
        }
    }
    final native Object getBookInformation(int bookId);

    /**
     * Same pattern as getBookInformation, routed to GetBookPositionTask or the native
     * getBookPosition. Like most single-item reads here it does not call initializeIfClosed, so it
     * relies on the database already being open.
     */
    public Object getBookPosition(final int bookId, final BookEventListener listener) {
        if (listener != null) {
            new GetBookPositionTask(this, AppExecutors.dbExecutor, bookId, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getBookPosition(bookId);
            }
        }
    }
    final native Object getBookPosition(int bookId);

    /**
     * Unlike getBookShelfArray, this single-shelf read does not call initializeIfClosed, so a
     * closed database is not reopened on this path.
     */
    public Object getBookShelf(final int bookShelfId, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfLoader(this, AppExecutors.dbExecutor, bookShelfId, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getBookShelf(bookShelfId);
            }
        }
    }
    final native Object getBookShelf(int bookShelfId);

    /**
     * The only argument-free array read that calls initializeIfClosed first. The reopen happens on
     * the caller's thread in both modes, before BookShelfArrayLoader is created or the lock is
     * taken.
     */
    public Object getBookShelfArray(final BookEventListener listener) {
        initializeIfClosed();

        if (listener != null) {
            new BookShelfArrayLoader(this, AppExecutors.dbExecutor, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getBookShelfArray();
            }
        }
    }
    final native Object getBookShelfArray();

    /**
     * Maps a sync ID string to a shelf ID. The listener-mode placeholder is 0. A null syncId is
     * not checked here and is passed as is to the task or the native call.
     */
    public int getBookShelfIdFromSyncId(final String syncId, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfIdFromSyncIdGetter(this, AppExecutors.dbExecutor, syncId, listener).execute();
            return 0;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getBookShelfIdFromSyncId(syncId);
            }
        }
    }
    final native int getBookShelfIdFromSyncId(String syncId);

    /**
     * The int literal 0 widens to the long 0L as the listener-mode placeholder. The synchronous
     * path returns the native long total unchanged, so callers needing the real size must use the
     * null-listener form or the task.
     */
    public long getBooksFileSizeAll(final BookEventListener listener) {
        if (listener != null) {
            new BooksFileSizeTask(this, AppExecutors.dbExecutor, listener).execute();
            return 0;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getBooksFileSizeAll();
            }
        }
    }
    final native long getBooksFileSizeAll();

    /**
     * The listener-mode placeholder is -1 rather than 0, as in getFileStatus and
     * getPurchaseDeviceType. A caller testing for -1 immediately after an asynchronous call will
     * always see it.
     */
    public int getDefaultBookShelfID(final BookEventListener listener) {
        if (listener != null) {
            new GetDefaultShelfIdTask(this, AppExecutors.dbExecutor, listener).execute();
            return -1;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getDefaultBookShelfID();
            }
        }
    }
    final native int getDefaultBookShelfID();

    /**
     * A read with no markDirty call. Listener mode hands only the listener to
     * ErrorThumbnailBooksLoader and returns null.
     */
    public Object getErrorThumbnailBooks(final BookEventListener listener) {
        if (listener != null) {
            new ErrorThumbnailBooksLoader(this, AppExecutors.dbExecutor, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getErrorThumbnailBooks();
            }
        }
    }
    final native Object getErrorThumbnailBooks();

    /**
     * Returns the native int status for bookId under the lock. In listener mode it returns -1 at
     * once, and GetFileStatusTask receives the same bookId.
     */
    public int getFileStatus(final int bookId, final BookEventListener listener) {
        if (listener != null) {
            new GetFileStatusTask(this, AppExecutors.dbExecutor, bookId, listener).execute();
            return -1;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getFileStatus(bookId);
            }
        }
    }
    final native int getFileStatus(int bookId);

    /**
     * Argument-free read. The native Object is returned uncast; null is returned when the work is
     * sent to GetGenreArrayTask.
     */
    public Object getGenreArray(final BookEventListener listener) {
        if (listener != null) {
            new GetGenreArrayTask(this, AppExecutors.dbExecutor, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getGenreArray();
            }
        }
    }
    final native Object getGenreArray();

    /**
     * flag is forwarded unchanged to GetBookDetailListTask and to the native overload, and its
     * meaning is decided on the native side. Null in listener mode.
     */
    public Object getListBookDetail(final int bookId, final boolean flag, final BookEventListener listener) {
        if (listener != null) {
            new GetBookDetailListTask(this, AppExecutors.dbExecutor, bookId, flag, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getListBookDetail(bookId, flag);
            }
        }
    }
    final native Object getListBookDetail(int bookId, boolean flag);

    /**
     * Although the return type is Object, the listener-mode placeholder is the int -1 autoboxed to
     * an Integer, not null. A caller checking for null or casting the result to an array type sees
     * different behavior in each mode.
     */
    public Object getNoLinkBooks(final BookEventListener listener) {
        if (listener != null) {
            new GetNoLinkBooksTask(this, AppExecutors.dbExecutor, listener).execute();
            return -1;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getNoLinkBooks();
            }
        }
    }
    final native Object getNoLinkBooks();

    /**
     * Same as getNoLinkBooks: listener mode returns an Integer holding -1, while the synchronous
     * path returns whatever Object the native getNotBuyingBooks builds.
     */
    public Object getNotBuyingBooks(final BookEventListener listener) {
        if (listener != null) {
            new GetNotBuyingBooksTask(this, AppExecutors.dbExecutor, listener).execute();
            return -1;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getNotBuyingBooks();
            }
        }
    }
    final native Object getNotBuyingBooks();

    /**
     * A read of the library preference data. The synchronous path takes the lock but does not mark
     * the sync manager dirty; listener mode returns null and defers to PreferenceLoader.
     */
    public Object getPreferenceLibraryInformation(final BookEventListener listener) {
        if (listener != null) {
            new PreferenceLoader(this, AppExecutors.dbExecutor, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getPreferenceLibraryInformation();
            }
        }
    }
    final native Object getPreferenceLibraryInformation();

    /**
     * String-returning wrappers in this class return an empty String in listener mode, not null.
     * The native String for bookId is returned only when no listener is given.
     */
    public String getProgramId(final int bookId, final BookEventListener listener) {
        if (listener != null) {
            new GetProgramIdTask(this, AppExecutors.dbExecutor, bookId, listener).execute();
            return "";
        } else {
            synchronized (NativeMethodBase.lock) {
                return getProgramId(bookId);
            }
        }
    }
    final native String getProgramId(int bookId);

    /**
     * Same read shape as getAuthorArray and getGenreArray, routed to PublisherArrayLoader or the
     * native getPublisherArray.
     */
    public Object getPublisherArray(final BookEventListener listener) {
        if (listener != null) {
            new PublisherArrayLoader(this, AppExecutors.dbExecutor, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getPublisherArray();
            }
        }
    }
    final native Object getPublisherArray();

    /**
     * The int device type comes from the native side under the lock. Listener mode returns -1 and
     * GetPurchaseDeviceTypeTask receives the same bookId.
     */
    public int getPurchaseDeviceType(final int bookId, final BookEventListener listener) {
        if (listener != null) {
            new GetPurchaseDeviceTypeTask(this, AppExecutors.dbExecutor, bookId, listener).execute();
            return -1;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getPurchaseDeviceType(bookId);
            }
        }
    }
    final native int getPurchaseDeviceType(int bookId);

    /**
     * Converts a JSON string into a condition object on the native side. The public parameter
     * smartShelfJson becomes the native parameter json, and the JSON is not parsed or validated in
     * Java.
     */
    public Object getSearchConditionClass(final String smartShelfJson, final BookEventListener listener) {
        if (listener != null) {
            new GetSearchConditionClassTask(this, AppExecutors.dbExecutor, smartShelfJson, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSearchConditionClass(smartShelfJson);
            }
        }
    }
    /**
     * The returned Object is built natively from the JSON text; callers cast it to the condition
     * class they expect.
     */
    final native Object getSearchConditionClass(String json);

    /**
     * The reverse of getSearchConditionClass: it reads the stored condition for a shelf as JSON
     * text. Listener mode returns an empty String immediately.
     */
    public String getSearchConditionJson(final int bookshelfId, final BookEventListener listener) {
        if (listener != null) {
            new GetSearchConditionJsonTask(this, AppExecutors.dbExecutor, bookshelfId, listener).execute();
            return "";
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSearchConditionJson(bookshelfId);
            }
        }
    }
    final native String getSearchConditionJson(int bookshelfId);

    /**
     * getSearchResultBookArray below takes the same condition string but calls a different task
     * and native entry. The two return separate Objects, and neither changes the sync state.
     */
    public Object getSearchResult(final String condition, final BookEventListener listener) {
        if (listener != null) {
            new GetSearchResultTask(this, AppExecutors.dbExecutor, condition, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSearchResult(condition);
            }
        }
    }
    final native Object getSearchResult(String condition);

    /**
     * Forwards condition unchanged; listener mode returns null and GetSearchResultBooksTask does
     * the work.
     */
    public Object getSearchResultBookArray(final String condition, final BookEventListener listener) {
        if (listener != null) {
            new GetSearchResultBooksTask(this, AppExecutors.dbExecutor, condition, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSearchResultBookArray(condition);
            }
        }
    }
    final native Object getSearchResultBookArray(String condition);

    /**
     * Reads the stored password without calling markDirty, unlike checkSecretPassword,
     * registSecretPassword and resetSecretPasswordAndFlags, which all mark the sync manager dirty
     * on their synchronous paths.
     */
    public String getSecretPassword(final BookEventListener listener) {
        if (listener != null) {
            new SecretPasswordLoader(this, AppExecutors.dbExecutor, listener).execute();
            return "";
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSecretPassword();
            }
        }
    }
    final native String getSecretPassword();

    /**
     * The parameter order is bookId, start, length, bookShelfId, with the shelf last, unlike
     * getBookArray where it comes first. The same order is kept for SectionArrayLoader and the
     * native call, so swapping arguments at a call site is not caught by the compiler since all
     * four are int.
     */
    public Object getSectionArray(final int bookId, final int start, final int length, final int bookShelfId, final BookEventListener listener) {
        if (listener != null) {
            new SectionArrayLoader(this, AppExecutors.dbExecutor, bookId, start, length, bookShelfId, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSectionArray(bookId, start, length, bookShelfId);
            }
        }
    }
    final native Object getSectionArray(int bookId, int start, int length, int bookShelfId);

    /**
     * Calls initializeIfClosed first, like getBookArray, then pages by start and length through
     * GetShelfArrayTask or the native getShelfArray.
     */
    public Object getShelfArray(final int bookShelfId, final int start, final int length, final BookEventListener listener) {
        initializeIfClosed();

        if (listener != null) {
            new GetShelfArrayTask(this, AppExecutors.dbExecutor, bookShelfId, start, length, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getShelfArray(bookShelfId, start, length);
            }
        }
    }
    final native Object getShelfArray(int bookShelfId, int start, int length);

    /**
     * The listener-mode placeholder 0 may equal a real shelf index, so the immediate return must
     * not be used as the index when a listener is given.
     */
    public int getShelfIndex(final int bookShelfId, final BookEventListener listener) {
        if (listener != null) {
            new ShelfIndexGetter(this, AppExecutors.dbExecutor, bookShelfId, listener).execute();
            return 0;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getShelfIndex(bookShelfId);
            }
        }
    }
    final native int getShelfIndex(int bookShelfId);

    /**
     * Calls initializeIfClosed before branching. Its five int arguments keep the order
     * bookShelfId, genreId, sortId, start, length on both paths; for example, (7, 2, 1, 0, 30)
     * reaches the native side as exactly those five values.
     */
    public Object getSmartBookArray(final int bookShelfId, final int genreId, final int sortId, final int start, final int length, final BookEventListener listener) {
        initializeIfClosed();

        if (listener != null) {
            new GetSmartBookArrayTask(this, AppExecutors.dbExecutor, bookShelfId, genreId, sortId, start, length, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSmartBookArray(bookShelfId, genreId, sortId, start, length);
            }
        }
    }
    final native Object getSmartBookArray(int bookShelfId, int genreId, int sortId, int start, int length);

    /**
     * Takes shelf, genre and book IDs in that order and returns the native position Object. It
     * does not call initializeIfClosed, unlike getSmartBookArray.
     */
    public Object getSmartBookPosition(final int bookShelfId, final int genreId, final int bookId, final BookEventListener listener) {
        if (listener != null) {
            new GetSmartBookPositionTask(this, AppExecutors.dbExecutor, bookShelfId, genreId, bookId, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSmartBookPosition(bookShelfId, genreId, bookId);
            }
        }
    }
    final native Object getSmartBookPosition(int bookShelfId, int genreId, int bookId);

    /**
     * Unlike getBookShelfArray, this smart-shelf list read does not call initializeIfClosed.
     */
    public Object getSmartBookShelfArray(final BookEventListener listener) {
        if (listener != null) {
            new GetSmartShelfArrayTask(this, AppExecutors.dbExecutor, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSmartBookShelfArray();
            }
        }
    }
    final native Object getSmartBookShelfArray();

    /**
     * Passes the SmartSearchCondition object straight to the native layer, which reads it through
     * JNI. The listener-mode placeholder is 0.
     */
    public int getSmartBookShelfPreviewCount(final SmartSearchCondition condition, final BookEventListener listener) {
        if (listener != null) {
            new GetSmartShelfPreviewCountTask(this, AppExecutors.dbExecutor, condition, listener).execute();
            return 0;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSmartBookShelfPreviewCount(condition);
            }
        }
    }
    final native int getSmartBookShelfPreviewCount(SmartSearchCondition condition);

    /**
     * type is forwarded unchanged alongside the condition object. Listener mode returns null, and
     * GetSmartShelfPreviewDataTask gets both values.
     */
    public Object getSmartBookShelfPreviewData(final SmartSearchCondition condition, final int type, final BookEventListener listener) {
        if (listener != null) {
            new GetSmartShelfPreviewDataTask(this, AppExecutors.dbExecutor, condition, type, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSmartBookShelfPreviewData(condition, type);
            }
        }
    }
    final native Object getSmartBookShelfPreviewData(SmartSearchCondition condition, int type);

    /**
     * propertyIndex, arrayIndex and length pass in the same order to SortBookArrayLoader and to
     * the native call. No initializeIfClosed call is made here, unlike getBookArray.
     */
    public Object getSortBookArray(final int bookshelfId, final int sortId, final int propertyIndex, final int arrayIndex, final int length, final BookEventListener listener) {
        if (listener != null) {
            new SortBookArrayLoader(this, AppExecutors.dbExecutor, bookshelfId, sortId, propertyIndex, arrayIndex, length, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSortBookArray(bookshelfId, sortId, propertyIndex, arrayIndex, length);
            }
        }
    }
    final native Object getSortBookArray(int bookshelfId, int sortId, int propertyIndex, int arrayIndex, int length);

    /**
     * Same shape as getSmartBookPosition, with sortId in place of genreId. Returns null in
     * listener mode.
     */
    public Object getSortBookPosition(final int bookshelfId, final int sortId, final int bookId, final BookEventListener listener) {
        if (listener != null) {
            new GetSortBookPositionTask(this, AppExecutors.dbExecutor, bookshelfId, sortId, bookId, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSortBookPosition(bookshelfId, sortId, bookId);
            }
        }
    }
    final native Object getSortBookPosition(int bookshelfId, int sortId, int bookId);

    /**
     * Like getSortBookArray without length: the four ints keep the order bookshelfId, sortId,
     * propertyIndex, arrayIndex on both paths.
     */
    public Object getSortSectionArray(final int bookshelfId, final int sortId, final int propertyIndex, final int arrayIndex, final BookEventListener listener) {
        if (listener != null) {
            new SortSectionArrayLoader(this, AppExecutors.dbExecutor, bookshelfId, sortId, propertyIndex, arrayIndex, listener).execute();
            return null;
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSortSectionArray(bookshelfId, sortId, propertyIndex, arrayIndex);
            }
        }
    }
    final native Object getSortSectionArray(int bookshelfId, int sortId, int propertyIndex, int arrayIndex);

    /**
     * Reverse of getBookShelfIdFromSyncId, mapping a shelf ID to its sync ID string. Listener mode
     * returns an empty String.
     */
    public String getSyncId(final int bookshelfId, final BookEventListener listener) {
        if (listener != null) {
            new GetSyncIdTask(this, AppExecutors.dbExecutor, bookshelfId, listener).execute();
            return "";
        } else {
            synchronized (NativeMethodBase.lock) {
                return getSyncId(bookshelfId);
            }
        }
    }
    final native String getSyncId(int bookshelfId);

    /**
     * Listener mode returns false at once, so a false return in that mode does not mean no
     * matching file exists.
     */
    public boolean hasSameFile(final String programId, final BookEventListener listener) {
        if (listener != null) {
            new HasSameFileTask(this, AppExecutors.dbExecutor, programId, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return hasSameFile(programId);
            }
        }
    }
    final native boolean hasSameFile(String programId);

    /**
     * A read with no markDirty call. Listener mode returns false, which is indistinguishable from
     * a native answer of false.
     */
    public boolean isExistsSecretPassword(final BookEventListener listener) {
        if (listener != null) {
            new SecretPasswordExistenceChecker(this, AppExecutors.dbExecutor, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return isExistsSecretPassword();
            }
        }
    }
    final native boolean isExistsSecretPassword();

    /**
     * Used only by initializeIfClosed in this class. It is private and static, so it needs no
     * instance and cannot be called from the task classes.
     */
    private static native boolean isClosed();

    // Re-opens the native database when it has been closed.
    static void initializeIfClosed() {
        // Runs on each call of getBookArray, getBookShelfArray, getShelfArray and
        // getSmartBookArray, so when the database is open the only added cost is this one native
        // check. Reopening builds a new NativeMethodBase and calls nativeMethodINIT(false) on it.
        if (isClosed()) {
            new NativeMethodBase().nativeMethodINIT(false);
        }
    }

    /**
     * Called by the tasks under the lock right before their native call. The native layer keeps
     * no cancel state or call context on the Java side, so there is nothing to check here.
     */
    static void checkCommandCanceled() {
    }

    /**
     * Has an empty body, so calling it has no effect and takes no lock.
     */
    static void checkContext() {
    }

    /**
     * A limit check that takes the lock but does not mark the sync manager dirty. Listener mode
     * returns false, which looks the same as "not over the limit".
     */
    public boolean isReadingLimitOver(final int bookShelfId, final BookEventListener listener) {
        if (listener != null) {
            new ReadingLimitChecker(this, AppExecutors.dbExecutor, bookShelfId, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return isReadingLimitOver(bookShelfId);
            }
        }
    }
    final native boolean isReadingLimitOver(int bookShelfId);

    /**
     * Same shape as isReadingLimitOver, routed through RedownloadLimitChecker or the native
     * isRedownloadLimitOver.
     */
    public boolean isRedownloadLimitOver(final int bookShelfId, final BookEventListener listener) {
        if (listener != null) {
            new RedownloadLimitChecker(this, AppExecutors.dbExecutor, bookShelfId, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return isRedownloadLimitOver(bookShelfId);
            }
        }
    }
    final native boolean isRedownloadLimitOver(int bookShelfId);

    /**
     * A per-book read with no markDirty call. Listener mode returns false before
     * ThumbnailRegetChecker runs.
     */
    public boolean isRegetThumbnail(final int bookId, final BookEventListener listener) {
        if (listener != null) {
            new ThumbnailRegetChecker(this, AppExecutors.dbExecutor, bookId, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return isRegetThumbnail(bookId);
            }
        }
    }
    final native boolean isRegetThumbnail(int bookId);

    /**
     * Arguments keep the order fromShelfId, toPosition, toShelfId on both paths. Listener mode
     * returns true, and the synchronous path marks the sync manager dirty before the native move.
     */
    public boolean moveShelfbyLongTap(final int fromShelfId, final int toPosition, final int toShelfId, final BookEventListener listener) {
        if (listener != null) {
            new ShelfLongTapMoveTask(this, AppExecutors.dbExecutor, fromShelfId, toPosition, toShelfId, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return moveShelfbyLongTap(fromShelfId, toPosition, toShelfId);
            }
        }
    }
    final native boolean moveShelfbyLongTap(int fromShelfId, int toPosition, int toShelfId);

    /**
     * updateShelfPosition further down takes the same array, fromIndex and toShelfId plus an isUp
     * flag, but it calls a separate native entry. The two are not interchangeable.
     */
    public boolean moveShelfs(final int[] movedShelfs, final int fromIndex, final int toShelfId, final BookEventListener listener) {
        if (listener != null) {
            new ShelfMoveTask(this, AppExecutors.dbExecutor, movedShelfs, fromIndex, toShelfId, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return moveShelfs(movedShelfs, fromIndex, toShelfId);
            }
        }
    }
    final native boolean moveShelfs(int[] movedShelfs, int fromIndex, int toShelfId);

    /**
     * The int result comes from the native call; listener mode returns -1 instead. markDirty runs
     * before the native call, so a failed registration still flags the sync manager.
     */
    public int registBookShelf(final int bookshelfId, final String bookshelfName, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfRegistTask(this, AppExecutors.dbExecutor, bookshelfId, bookshelfName, listener).execute();
            return -1;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return registBookShelf(bookshelfId, bookshelfName);
            }
        }
    }
    final native int registBookShelf(int bookshelfId, String bookshelfName);

    /**
     * Listener mode returns false; the synchronous path marks the sync manager dirty and then
     * calls the native registBookShelfSort with the shelf ID.
     */
    public boolean registBookShelfSort(final int bookshelfId, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfSortRegistrar(this, AppExecutors.dbExecutor, bookshelfId, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return registBookShelfSort(bookshelfId);
            }
        }
    }
    final native boolean registBookShelfSort(int bookshelfId);

    /**
     * isLocalArray is forwarded unchanged to BookShelfSortBaseRegistrar and to the native
     * overload.
     */
    public boolean registBookShelfSortBase(final int bookshelfId, final boolean isLocalArray, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfSortBaseRegistrar(this, AppExecutors.dbExecutor, bookshelfId, isLocalArray, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return registBookShelfSortBase(bookshelfId, isLocalArray);
            }
        }
    }
    final native boolean registBookShelfSortBase(int bookshelfId, boolean isLocalArray);

    /**
     * Unlike the other regist* wrappers, the synchronous path does not call markDirty. Listener
     * mode returns true.
     */
    public boolean registDefaultBookShelf(final boolean isDefault, final BookEventListener listener) {
        if (listener != null) {
            new RegisterDefaultShelfTask(this, AppExecutors.dbExecutor, isDefault, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                return registDefaultBookShelf(isDefault);
            }
        }
    }
    final native boolean registDefaultBookShelf(boolean isDefault);

    /**
     * Takes no arguments besides the listener. The synchronous path marks the sync manager dirty
     * before the native call.
     */
    public boolean registPresetSmartBookShelf(final BookEventListener listener) {
        if (listener != null) {
            new RegisterPresetSmartShelfTask(this, AppExecutors.dbExecutor, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return registPresetSmartBookShelf();
            }
        }
    }
    final native boolean registPresetSmartBookShelf();

    /**
     * Marks the sync manager dirty before storing; the password string is passed unchanged to the
     * task or the native call, with no Java-side check.
     */
    public boolean registSecretPassword(final String password, final BookEventListener listener) {
        if (listener != null) {
            new SecretPasswordRegistrar(this, AppExecutors.dbExecutor, password, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return registSecretPassword(password);
            }
        }
    }
    final native boolean registSecretPassword(String password);

    /**
     * registShelfBase below takes the same three arguments but returns an int, with -1 as its
     * listener-mode placeholder, whereas this method returns true in that mode.
     */
    public boolean registShelf(final int shelfId, final int shelfIndex, final String shelfName, final BookEventListener listener) {
        if (listener != null) {
            new ShelfRegistTask(this, AppExecutors.dbExecutor, shelfId, shelfIndex, shelfName, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return registShelf(shelfId, shelfIndex, shelfName);
            }
        }
    }
    final native boolean registShelf(int shelfId, int shelfIndex, String shelfName);

    /**
     * Separate from registShelf: it uses its own ShelfBaseRegistTask and native entry, and the
     * native int result is returned only on the synchronous path.
     */
    public int registShelfBase(final int shelfId, final int shelfIndex, final String shelfName, final BookEventListener listener) {
        if (listener != null) {
            new ShelfBaseRegistTask(this, AppExecutors.dbExecutor, shelfId, shelfIndex, shelfName, listener).execute();
            return -1;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return registShelfBase(shelfId, shelfIndex, shelfName);
            }
        }
    }
    final native int registShelfBase(int shelfId, int shelfIndex, String shelfName);

    /**
     * The condition object and name go to the native side unchanged. Listener mode returns false,
     * unlike registSmartBookShelfwithBackground, which returns true.
     */
    public boolean registSmartBookShelf(final SmartSearchCondition conditionClass, final String bookshelfName, final BookEventListener listener) {
        if (listener != null) {
            new SmartBookShelfRegistTask(this, AppExecutors.dbExecutor, conditionClass, bookshelfName, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return registSmartBookShelf(conditionClass, bookshelfName);
            }
        }
    }
    final native boolean registSmartBookShelf(SmartSearchCondition conditionClass, String bookshelfName);

    /**
     * The public parameter applyAll reaches the native side as isAll. The listener-mode
     * placeholder is -1, and the native int result is returned only on the synchronous path.
     */
    public int registSmartBookShelfBase(final SmartSearchCondition conditionClass, final String bookshelfName, final BookShelfBackgroundData background, final boolean applyAll, final BookEventListener listener) {
        if (listener != null) {
            new SmartBookShelfBaseRegistTask(this, AppExecutors.dbExecutor, conditionClass, bookshelfName, background, applyAll, listener).execute();
            return -1;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return registSmartBookShelfBase(conditionClass, bookshelfName, background, applyAll);
            }
        }
    }
    final native int registSmartBookShelfBase(SmartSearchCondition conditionClass, String bookshelfName, BookShelfBackgroundData background, boolean isAll);

    /**
     * Takes the same four data arguments as registSmartBookShelfBase but returns boolean, and its
     * listener-mode placeholder is true.
     */
    public boolean registSmartBookShelfwithBackground(final SmartSearchCondition conditionClass, final String bookshelfName, final BookShelfBackgroundData background, final boolean applyAll, final BookEventListener listener) {
        if (listener != null) {
            new RegisterSmartShelfTask(this, AppExecutors.dbExecutor, conditionClass, bookshelfName, background, applyAll, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return registSmartBookShelfwithBackground(conditionClass, bookshelfName, background, applyAll);
            }
        }
    }
    final native boolean registSmartBookShelfwithBackground(SmartSearchCondition conditionClass, String bookshelfName, BookShelfBackgroundData background, boolean applyAll);

    /**
     * Listener mode returns false. The synchronous path marks the sync manager dirty before the
     * native reset runs.
     */
    public boolean resetSecretPasswordAndFlags(final BookEventListener listener) {
        if (listener != null) {
            new SecretPasswordResetter(this, AppExecutors.dbExecutor, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return resetSecretPasswordAndFlags();
            }
        }
    }
    final native boolean resetSecretPasswordAndFlags();

    /**
     * A public native method with no listener wrapper and no lock, distinct from RunAtTestMethod
     * above.
     */
    public native boolean runAtTestMethod();

    /**
     * bookIds, bookShelfId, start and length keep this order on both paths. Listener mode returns
     * true, and the synchronous path marks the sync manager dirty first.
     */
    public boolean updateBookPosition(final int[] bookIds, final int bookShelfId, final int start, final int length, final BookEventListener listener) {
        if (listener != null) {
            new BookPositionUpdateTask(this, AppExecutors.dbExecutor, bookIds, bookShelfId, start, length, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateBookPosition(bookIds, bookShelfId, start, length);
            }
        }
    }
    final native boolean updateBookPosition(int[] bookIds, int bookShelfId, int start, int length);

    /**
     * The background data object and applyAll are forwarded unchanged. The smart-shelf counterpart
     * is updateSmartBookShelfBackGround.
     */
    public boolean updateBookShelfBackGround(final int bookShelfId, final BookShelfBackgroundData background, final boolean applyAll, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfBackgroundUpdateTask(this, AppExecutors.dbExecutor, bookShelfId, background, applyAll, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateBookShelfBackGround(bookShelfId, background, applyAll);
            }
        }
    }
    final native boolean updateBookShelfBackGround(int bookShelfId, BookShelfBackgroundData background, boolean applyAll);

    /**
     * Only the synchronous path reads displayType.code. Because that happens after markDirty, a
     * null displayType throws NullPointerException with the dirty mark already set; the async path
     * passes the object itself to BookShelfDisplayTypeUpdater.
     */
    public boolean updateBookShelfDisplayType(final int bookshelfId, final BookshelfDisplayType displayType, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfDisplayTypeUpdater(this, AppExecutors.dbExecutor, bookshelfId, displayType, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateBookShelfDisplayType(bookshelfId, displayType.code);
            }
        }
    }
    /**
     * Receives the display type as its int code, not the BookshelfDisplayType object.
     */
    final native boolean updateBookShelfDisplayType(int bookshelfId, int displayType);

    /**
     * This update does not call markDirty on the synchronous path, unlike updateBookShelfName or
     * updateBookShelfPosition.
     */
    public boolean updateBookShelfLastReadingData(final int bookShelfId, final int bookId, final int start, final int length, final BookEventListener listener) {
        if (listener != null) {
            new UpdateBookShelfLastReadingTask(this, AppExecutors.dbExecutor, bookShelfId, bookId, start, length, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return updateBookShelfLastReadingData(bookShelfId, bookId, start, length);
            }
        }
    }
    final native boolean updateBookShelfLastReadingData(int bookShelfId, int bookId, int start, int length);

    /**
     * Listener mode returns true. The synchronous path marks the sync manager dirty and passes the
     * new name unchanged to the native call.
     */
    public boolean updateBookShelfName(final int bookShelfId, final String newShelfName, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfNameUpdateTask(this, AppExecutors.dbExecutor, bookShelfId, newShelfName, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateBookShelfName(bookShelfId, newShelfName);
            }
        }
    }
    final native boolean updateBookShelfName(int bookShelfId, String newShelfName);

    /**
     * start and end are forwarded as a pair with no range check in Java.
     */
    public boolean updateBookShelfPosition(final int start, final int end, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfPositionUpdateTask(this, AppExecutors.dbExecutor, start, end, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateBookShelfPosition(start, end);
            }
        }
    }
    final native boolean updateBookShelfPosition(int start, int end);

    /**
     * Listener mode returns false; the synchronous path marks the sync manager dirty.
     */
    public boolean updateBookShelfSort(final int bookshelfId, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfSortUpdater(this, AppExecutors.dbExecutor, bookshelfId, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateBookShelfSort(bookshelfId);
            }
        }
    }
    final native boolean updateBookShelfSort(int bookshelfId);

    /**
     * The argument-free form of updateBookShelfSort. It marks the sync manager dirty and returns
     * false in listener mode.
     */
    public boolean updateBookShelfSortAll(final BookEventListener listener) {
        if (listener != null) {
            new BookShelfSortAllUpdater(this, AppExecutors.dbExecutor, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateBookShelfSortAll();
            }
        }
    }
    final native boolean updateBookShelfSortAll();

    /**
     * flagValue is forwarded unchanged. Like the last-reading updates, this synchronous path does
     * not call markDirty.
     */
    public boolean updateBookShelfSortFlag(final int bookshelfId, final int flagValue, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfSortFlagUpdater(this, AppExecutors.dbExecutor, bookshelfId, flagValue, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return updateBookShelfSortFlag(bookshelfId, flagValue);
            }
        }
    }
    final native boolean updateBookShelfSortFlag(int bookshelfId, int flagValue);

    /**
     * The five ints keep the order bookshelfId, arrayIndex, bookId, positionIndex, arrayLength on
     * both paths. No markDirty call is made.
     */
    public boolean updateBookShelfSortLastReadingData(final int bookshelfId, final int arrayIndex, final int bookId, final int positionIndex, final int arrayLength, final BookEventListener listener) {
        if (listener != null) {
            new BookShelfSortLastReadingUpdater(this, AppExecutors.dbExecutor, bookshelfId, arrayIndex, bookId, positionIndex, arrayLength, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return updateBookShelfSortLastReadingData(bookshelfId, arrayIndex, bookId, positionIndex, arrayLength);
            }
        }
    }
    final native boolean updateBookShelfSortLastReadingData(int bookshelfId, int arrayIndex, int bookId, int positionIndex, int arrayLength);

    /**
     * Listener mode returns true. The synchronous path marks the sync manager dirty before passing
     * viewType to the native call.
     */
    public boolean updateDisplayMode(final int bookId, final int viewType, final BookEventListener listener) {
        if (listener != null) {
            new DisplayModeUpdateTask(this, AppExecutors.dbExecutor, bookId, viewType, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateDisplayMode(bookId, viewType);
            }
        }
    }
    final native boolean updateDisplayMode(int bookId, int viewType);

    /**
     * url and state are forwarded unchanged. Listener mode returns false, while the synchronous
     * path marks the sync manager dirty first.
     */
    public boolean updateDownloadUrl(final int bookId, final String url, final boolean state, final BookEventListener listener) {
        if (listener != null) {
            new UpdateDownloadUrlTask(this, AppExecutors.dbExecutor, bookId, url, state, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateDownloadUrl(bookId, url, state);
            }
        }
    }
    final native boolean updateDownloadUrl(int bookId, String url, boolean state);

    /**
     * The evaluation ID, comment and rate pass in this order to EvaluationUpdateTask and the
     * native call. Listener mode returns true.
     */
    public boolean updateEvaluation(final int bookId, final int evaluationId, final String evaluationComment, final int evaluationRate, final BookEventListener listener) {
        if (listener != null) {
            new EvaluationUpdateTask(this, AppExecutors.dbExecutor, bookId, evaluationId, evaluationComment, evaluationRate, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateEvaluation(bookId, evaluationId, evaluationComment, evaluationRate);
            }
        }
    }
    final native boolean updateEvaluation(int bookId, int evaluationId, String evaluationComment, int evaluationRate);

    /**
     * offset and length are longs on both paths, so values above the int range reach the native
     * side without truncation.
     */
    public boolean updateReadingLimit(final int bookShelfId, final long offset, final long length, final BookEventListener listener) {
        if (listener != null) {
            new ReadingLimitUpdater(this, AppExecutors.dbExecutor, bookShelfId, offset, length, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateReadingLimit(bookShelfId, offset, length);
            }
        }
    }
    final native boolean updateReadingLimit(int bookShelfId, long offset, long length);

    /**
     * Same shape as updateReadingLimit, routed through RedownloadLimitUpdater or the native
     * updateRedownloadLimit.
     */
    public boolean updateRedownloadLimit(final int bookShelfId, final long offset, final long length, final BookEventListener listener) {
        if (listener != null) {
            new RedownloadLimitUpdater(this, AppExecutors.dbExecutor, bookShelfId, offset, length, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateRedownloadLimit(bookShelfId, offset, length);
            }
        }
    }
    final native boolean updateRedownloadLimit(int bookShelfId, long offset, long length);

    /**
     * Listener mode returns false. The synchronous path marks the sync manager dirty before
     * changing isSecret for bookId.
     */
    public boolean updateSecretStatus(final int bookId, final boolean isSecret, final BookEventListener listener) {
        if (listener != null) {
            new SecretStatusUpdater(this, AppExecutors.dbExecutor, bookId, isSecret, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateSecretStatus(bookId, isSecret);
            }
        }
    }
    final native boolean updateSecretStatus(int bookId, boolean isSecret);

    /**
     * Takes a start but no length, unlike updateBookShelfLastReadingData. The synchronous path
     * does not call markDirty.
     */
    public boolean updateShelfLastReadingData(final int bookShelfId, final int bookId, final int start, final BookEventListener listener) {
        if (listener != null) {
            new UpdateShelfLastReadingTask(this, AppExecutors.dbExecutor, bookShelfId, bookId, start, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return updateShelfLastReadingData(bookShelfId, bookId, start);
            }
        }
    }
    final native boolean updateShelfLastReadingData(int bookShelfId, int bookId, int start);

    /**
     * Listener mode returns true and the synchronous path marks the sync manager dirty. This is a
     * separate native entry from updateBookShelfName.
     */
    public boolean updateShelfName(final int bookshelfId, final String shelfName, final BookEventListener listener) {
        if (listener != null) {
            new ShelfNameUpdateTask(this, AppExecutors.dbExecutor, bookshelfId, shelfName, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateShelfName(bookshelfId, shelfName);
            }
        }
    }
    final native boolean updateShelfName(int bookshelfId, String shelfName);

    /**
     * isUp is the only argument beyond those of moveShelfs, and all four are forwarded in order.
     */
    public boolean updateShelfPosition(final int[] movedShelfs, final int fromIndex, final int toShelfId, final boolean isUp, final BookEventListener listener) {
        if (listener != null) {
            new ShelfPositionUpdateTask(this, AppExecutors.dbExecutor, movedShelfs, fromIndex, toShelfId, isUp, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateShelfPosition(movedShelfs, fromIndex, toShelfId, isUp);
            }
        }
    }
    final native boolean updateShelfPosition(int[] movedShelfs, int fromIndex, int toShelfId, boolean isUp);

    /**
     * Replaces both the condition object and the name for a smart shelf in one native call.
     * Listener mode returns true.
     */
    public boolean updateSmartBookShelf(final int bookshelfId, final SmartSearchCondition conditionClass, final String bookshelfName, final BookEventListener listener) {
        if (listener != null) {
            new UpdateSmartShelfTask(this, AppExecutors.dbExecutor, bookshelfId, conditionClass, bookshelfName, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateSmartBookShelf(bookshelfId, conditionClass, bookshelfName);
            }
        }
    }
    final native boolean updateSmartBookShelf(int bookshelfId, SmartSearchCondition conditionClass, String bookshelfName);

    /**
     * Argument-free. Listener mode returns false, and the synchronous path marks the sync manager
     * dirty.
     */
    public boolean updateSmartBookShelfAll(final BookEventListener listener) {
        if (listener != null) {
            new UpdateAllSmartShelvesTask(this, AppExecutors.dbExecutor, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateSmartBookShelfAll();
            }
        }
    }
    final native boolean updateSmartBookShelfAll();

    /**
     * Smart-shelf counterpart of updateBookShelfBackGround, forwarding background and applyAll
     * unchanged.
     */
    public boolean updateSmartBookShelfBackGround(final int bookshelfId, final BookShelfBackgroundData background, final boolean applyAll, final BookEventListener listener) {
        if (listener != null) {
            new SmartBookShelfBackgroundUpdateTask(this, AppExecutors.dbExecutor, bookshelfId, background, applyAll, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateSmartBookShelfBackGround(bookshelfId, background, applyAll);
            }
        }
    }
    final native boolean updateSmartBookShelfBackGround(int bookshelfId, BookShelfBackgroundData background, boolean applyAll);

    /**
     * As in updateBookShelfDisplayType, only the synchronous path reads displayType.code, after
     * markDirty has run.
     */
    public boolean updateSmartBookShelfDisplayType(final int bookshelfId, final BookshelfDisplayType displayType, final BookEventListener listener) {
        if (listener != null) {
            new SmartBookShelfDisplayTypeUpdater(this, AppExecutors.dbExecutor, bookshelfId, displayType, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateSmartBookShelfDisplayType(bookshelfId, displayType.code);
            }
        }
    }
    final native boolean updateSmartBookShelfDisplayType(int bookshelfId, int displayType);

    /**
     * The order here is bookshelfId, start, length, genreId, sortId, with genre and sort after the
     * range, unlike getSmartBookArray where they come before it. No markDirty call is made.
     */
    public boolean updateSmartBookShelfLastReadingData(final int bookshelfId, final int start, final int length, final int genreId, final int sortId, final BookEventListener listener) {
        if (listener != null) {
            new UpdateSmartShelfLastReadingTask(this, AppExecutors.dbExecutor, bookshelfId, start, length, genreId, sortId, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                return updateSmartBookShelfLastReadingData(bookshelfId, start, length, genreId, sortId);
            }
        }
    }
    final native boolean updateSmartBookShelfLastReadingData(int bookshelfId, int start, int length, int genreId, int sortId);

    /**
     * Listener mode returns true; the synchronous path marks the sync manager dirty before
     * renaming.
     */
    public boolean updateSmartBookShelfName(final int bookshelfId, final String name, final BookEventListener listener) {
        if (listener != null) {
            new UpdateSmartShelfNameTask(this, AppExecutors.dbExecutor, bookshelfId, name, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateSmartBookShelfName(bookshelfId, name);
            }
        }
    }
    final native boolean updateSmartBookShelfName(int bookshelfId, String name);

    /**
     * Smart-shelf counterpart of updateBookShelfPosition, with the same start and end pair.
     */
    public boolean updateSmartBookShelfPosition(final int start, final int end, final BookEventListener listener) {
        if (listener != null) {
            new SmartBookShelfPositionUpdateTask(this, AppExecutors.dbExecutor, start, end, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateSmartBookShelfPosition(start, end);
            }
        }
    }
    final native boolean updateSmartBookShelfPosition(int start, int end);

    /**
     * Listener mode returns false; the synchronous path marks the sync manager dirty.
     */
    public boolean updateSmartBookShelfSpecify(final int bookshelfId, final BookEventListener listener) {
        if (listener != null) {
            new UpdateSmartShelfSpecifyTask(this, AppExecutors.dbExecutor, bookshelfId, listener).execute();
            return false;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateSmartBookShelfSpecify(bookshelfId);
            }
        }
    }
    final native boolean updateSmartBookShelfSpecify(int bookshelfId);

    /**
     * sizeType, width and height are forwarded in that order. Listener mode returns true, and the
     * synchronous path marks the sync manager dirty first.
     */
    public boolean updateThumbnailSize(final int bookId, final int sizeType, final int width, final int height, final BookEventListener listener) {
        if (listener != null) {
            new ThumbnailSizeUpdateTask(this, AppExecutors.dbExecutor, bookId, sizeType, width, height, listener).execute();
            return true;
        } else {
            synchronized (NativeMethodBase.lock) {
                EbookApplication.getSyncManager().markDirty();
                return updateThumbnailSize(bookId, sizeType, width, height);
            }
        }
    }
    final native boolean updateThumbnailSize(int bookId, int sizeType, int width, int height);

    /**
     * A public native getter with no listener wrapper, called without taking
     * NativeMethodBase.lock.
     */
    public native int ErrCode();

}
