/*
 * Wraps native book-database operations for sync behind Java overloads that take a BookDbListener.
 * The operations cover books, shelves, reading info, annotations, revisions, backup and restore.
 * With a null listener, each overload calls the same-named native method on the calling thread
 * while holding the static NativeMethodBase.lock, so such calls from different threads run one at
 * a time. Otherwise it builds a task from this instance, the shared AppExecutors.executor, the
 * arguments and the listener, calls execute() on it, and returns a fixed placeholder at once.
 * Callers that pass a listener must therefore never treat the returned value as the database
 * result.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.AppExecutors;
import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
@SuppressWarnings({"unused"})
/**
 * 同期用のDB操作。listener が null なら呼び出し元スレッドで実行し、それ以外は非同期タスクで実行します。
 */
public class NativeMethod4Sync {
    // Appends the boolean from runAtTestMethod to an empty string, so the result is the text
    // "true" or "false"; a native return of false, for example, yields "false". The native call
    // runs without taking NativeMethodBase.lock.
    public String RunAtTestMethod() {
        String result = "";
        result += runAtTestMethod();
        return result;
    }
    //--------------------------------------------
    // デバイスタイプコードの全更新
    final native boolean updateDeviceTypeCodeFull(int typeCode, boolean logEnable);

    // テスト用
    public native boolean deleteBookTest();

    // 書籍・書棚の更新タイプをリセットします
    public native boolean resetBookShelfUpdateType();

    // このメソッドをテスト的に呼び出して、動作を確認します
    public native boolean runAtTestMethod();

    // 最後に発生したエラーコードを返します
    public native int ErrCode();

    // book_id をキーとして書籍を削除します
    final native boolean deleteBook(String bookId, int forceDelete, boolean fromLocal);

    // テスト用
    public native boolean updateBookTest();

    // アノテーションテーブルのレコードを取得します
    final native Object getAnnotationArray(int bookIndex);

    // ---------------------------------------------
    // アノテーションを登録します
    final native boolean registAnnotation(Object obj, int accessType, boolean logOn);

    // アノテーションを更新します
    final native boolean updateAnnotation(Object obj, boolean logOn);

    // book_id をキーとしてアノテーションを削除します
    final native boolean deleteAnnotation(String bookId, boolean logOn);

    // アノテーションを全削除します
    final native boolean deleteAllAnnotation(boolean logOn);

    // アノテーションのrevisionを更新します
    final native boolean updateAnnotationRevision(int revision, int accessType, boolean logOn);

    // true: 該当 book_id のレコード有り　false: レコード無し
    final native boolean isBookExist(String bookId);

    // true: 削除になっている
    final native boolean isDeleted(String bookId);

    // 重複したレコードを削除します
    final native boolean deleteDuplicatedRecord(boolean logOn);

    // テスト用
    public native boolean registProgramTest();

    // テスト用
    public native boolean getBookArrayTest(int bookColumnNumber);

    // Takes a whole set of books as one opaque object. The listener overload at the end of the
    // class passes its forceDelete and fromLocal arguments into the second and third positions
    // here.
    final native boolean deleteBooks(Object obj, int accessType, boolean logOn);

    // フラグのONっているbook_idを書籍テーブルから削除します
    final native boolean deleteBookWithFlagOn();

    // Readingテーブルのレコードを取得します
    final native Object getReadingInfoArray(int bookIndex);

    //---------------------------------------------
    // 読書情報を登録します
    final native boolean registReadingInfo(Object obj, int accessType, boolean logOn);

    // 読書情報を更新します
    final native boolean updateReadingInfo(Object obj, boolean logOn);

    // book_id をキーとして読書情報を削除します
    final native boolean deleteReadingInfo(String bookId, boolean logOn);

    // 読書情報のrevisionを更新します
    final native boolean updateReadingRevision(int revision, int accessType, boolean logOn);

    // Returns shelf records as an opaque object. The listener overload passes its own int
    // argument, named accessType there, straight through as shelfIndex.
    final native Object getShelfArray(int shelfIndex);

    //---------------------------------------------------
    //　書棚関連

    // shelf_id をキーとしてrevisionを取得します
    final native int getShelfRevision(String shelidId);

    // DBのバックアップ
    final native boolean backupDatabase();

    // 書棚を登録します
    final native boolean registShelf(Object obj, boolean logOn);

    // DBのリストア
    final native boolean restoreDatabase();

    // 書棚を更新します
    final native boolean updateShelf(Object obj, boolean logOn);

    // shelf_id をキーとして更新日時を取得します
    final native long getShelfUpdateDate(String shelfId);

    // zombie books を削除します
    final native boolean cleanZombieBook(boolean logOn);

    // Returns shelves marked deleted locally as an opaque object. The listener overload returns
    // null on its task path, so a null from that overload does not by itself mean there are no
    // such shelves.
    final native Object getDeletedShelfArrayInLocal();

    // 書棚のrevisionを更新します
    final native boolean updateShelfRevision(int revision, int accessType, boolean logOn);

    // Posision ベースでのShelfの Index の再設定
    final native boolean renumberShelfPosition(int startPosition, boolean logOn);

    // index_id ベースでのShelfの Position の再設定
    final native boolean renumberShelfIndex(int startIndex, boolean logOn);

    // Public test native with no listener overload, so callers reach it directly and without
    // NativeMethodBase.lock.
    public native boolean getDeletedShelfArrayOnServerTest();

    // book_id をキーとして更新日時を取得します
    final native long getBookUpdateDate(String bookId);

    // book revisionの更新
    final native boolean updateBookRevision(int revision, int accessType, boolean logOn);

    // book_id をキーとしてbook revisionの取得
    final native int getBookRevision(String bookId);

    // book_id をキーとしてbookmark revisionの取得
    final native int getBookmarkRevision(String bookId);

    // book_id をキーとしてbookmark のlast datetimeの取得
    final native int getBookmarkLastDatetime(String bookId);

    // 重複している book idを保持している文字列配列の作成
    final native String[] getDuplicatedBook();

    /**
     * ローカルの最新revision番号を返します。
     */
    final native int getLocalLatestRevision(int pageNumberInBookDb);

    /**
     * ローカルの最新revision番号を登録します。
     */
    final native boolean updateLatestLocalRevision(int pageNumberInBookDb, int writeTo, boolean logOn);

    // 削除済み書籍の配列取得
    final native String[] getDeletedBookArray();

    // The zero-argument call inside the lock resolves to the native overload rather than back to
    // this method, because the argument lists differ. The same holds for every wrapper below. On
    // the task path true is returned whatever the backup's outcome.
    public boolean backupDatabase(BookDbListener listener) {
        if (listener == null) {
            // The lock is static and shared, so a listener-less backup waits for any other
            // listener-less wrapper call in this class that is in progress, and blocks them in
            // turn.
            synchronized (NativeMethodBase.lock) {
                return backupDatabase();
            }
        } else {
            final BackupDatabaseTask backupDatabaseTask
                    = new BackupDatabaseTask(this, AppExecutors.executor, listener);
            // A new task object is created for every call with a listener, so two such calls
            // produce two independent tasks on the same executor.
            backupDatabaseTask.execute();
            return true;
        }
    }

    // Follows the same two paths as backupDatabase. A caller that must know the restore finished
    // before reading data has to pass a null listener, since the task path returns true regardless
    // of outcome.
    public boolean restoreDatabase(BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return restoreDatabase();
            }
        } else {
            final RestoreDatabaseTask restoreDatabaseTask
                    = new RestoreDatabaseTask(this, AppExecutors.executor, listener);
            restoreDatabaseTask.execute();
            return true;
        }
    }

    // Forwards revision, accessType and logOn unchanged, in the same order, to the native call or
    // to UpdateBookRevisionTask. On the task path the returned true says nothing about whether the
    // revision was written.
    public boolean updateBookRevision(int revision, int accessType, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateBookRevision(revision, accessType, logOn);
            }
        } else {
            final UpdateBookRevisionTask updateBookRevisionTask
                    = new UpdateBookRevisionTask(this, AppExecutors.executor, revision, accessType, logOn, listener);
            updateBookRevisionTask.execute();
            return true;
        }
    }

    // Same pattern as updateBookRevision, applied to the annotation revision through
    // UpdateAnnotationRevisionTask.
    public boolean updateAnnotationRevision(int revision, int accessType, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateAnnotationRevision(revision, accessType, logOn);
            }
        } else {
            final UpdateAnnotationRevisionTask updateAnnotationRevisionTask
                    = new UpdateAnnotationRevisionTask(this, AppExecutors.executor, revision, accessType, logOn, listener);
            updateAnnotationRevisionTask.execute();
            return true;
        }
    }

    // Same pattern as updateBookRevision, applied to the reading-info revision through
    // UpdateReadingRevisionTask.
    public boolean updateReadingRevision(int revision, int accessType, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateReadingRevision(revision, accessType, logOn);
            }
        } else {
            final UpdateReadingRevisionTask updateReadingRevisionTask
                    = new UpdateReadingRevisionTask(this, AppExecutors.executor, revision, accessType, logOn, listener);
            updateReadingRevisionTask.execute();
            return true;
        }
    }

    // Same pattern as updateBookRevision, applied to the shelf revision through
    // UpdateShelfRevisionTask.
    public boolean updateShelfRevision(int revision, int accessType, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateShelfRevision(revision, accessType, logOn);
            }
        } else {
            final UpdateShelfRevisionTask updateShelfRevisionTask
                    = new UpdateShelfRevisionTask(this, AppExecutors.executor, revision, accessType, logOn, listener);
            updateShelfRevisionTask.execute();
            return true;
        }
    }

    // logEnable plays the role the other wrappers call logOn and is forwarded unchanged on both
    // paths.
    public boolean updateDeviceTypeCodeFull(int typeCode, boolean logEnable, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateDeviceTypeCodeFull(typeCode, logEnable);
            }
        } else {
            final UpdateDeviceTypeCodeFullTask updateDeviceTypeCodeFullTask
                    = new UpdateDeviceTypeCodeFullTask(this, AppExecutors.executor, typeCode, logEnable, listener);
            updateDeviceTypeCodeFullTask.execute();
            return true;
        }
    }

    // forceDelete is an int, not a boolean, and is passed through unchanged, so the native side
    // decides which values it accepts. On the task path the result is always the constant true.
    public boolean deleteBook(String bookId, int forceDelete, boolean fromLocal, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteBook(bookId, forceDelete, fromLocal);
            }
        } else {
            final DeleteBookTask2 deleteBookTask2
                    = new DeleteBookTask2(this, AppExecutors.executor, bookId, forceDelete, fromLocal, listener);
            deleteBookTask2.execute();
            return true;
        }
    }

    // Needs no key beyond the listener, because the native call picks the rows to delete by their
    // flag rather than by an argument.
    public boolean deleteBookWithFlagOn(BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteBookWithFlagOn();
            }
        } else {
            final DeleteBookTask3 deleteBookTask3
                    = new DeleteBookTask3(this, AppExecutors.executor, listener);
            deleteBookTask3.execute();
            return true;
        }
    }

    // Runs the zombie-book cleanup either under the lock or through CleanZombieBookTask. The task
    // path always returns true.
    public boolean cleanZombieBook(boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return cleanZombieBook(logOn);
            }
        } else {
            final CleanZombieBookTask cleanZombieBookTask
                    = new CleanZombieBookTask(this, AppExecutors.executor, logOn, listener);
            cleanZombieBookTask.execute();
            return true;
        }
    }

    // On the task path an empty String array is returned, which a caller cannot tell apart from a
    // real result with no deleted books. Only the null-listener path returns the native array.
    public String[] getDeletedBookArray(BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getDeletedBookArray();
            }
        } else {
            final DeletedBookArrayLoader deletedBookArrayLoader
                    = new DeletedBookArrayLoader(this, AppExecutors.executor, listener);
            deletedBookArrayLoader.execute();
            return new String[0];
        }
    }

    // Returns a long update date. On the task path it returns 0L, so a 0 from this overload is not
    // a real timestamp when a listener was passed.
    public long getBookUpdateDate(String bookId, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookUpdateDate(bookId);
            }
        } else {
            final GetBookUpdateDateTask getBookUpdateDateTask
                    = new GetBookUpdateDateTask(this, AppExecutors.executor, bookId, listener);
            getBookUpdateDateTask.execute();
            return 0L;
        }
    }

    // Returns the book revision under the lock, or 0 on the task path. A caller comparing that 0
    // with, say, a server revision of 3 would wrongly see the local copy as older.
    public int getBookRevision(String bookId, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookRevision(bookId);
            }
        } else {
            final GetBookRevisionTask getBookRevisionTask
                    = new GetBookRevisionTask(this, AppExecutors.executor, bookId, listener);
            getBookRevisionTask.execute();
            return 0;
        }
    }

    // Same shape as getBookRevision, reading the bookmark revision; the task path returns 0.
    public int getBookmarkRevision(String bookId, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookmarkRevision(bookId);
            }
        } else {
            final GetBookmarkRevisionTask getBookmarkRevisionTask
                    = new GetBookmarkRevisionTask(this, AppExecutors.executor, bookId, listener);
            getBookmarkRevisionTask.execute();
            return 0;
        }
    }

    // Returns an int, unlike the long from getBookUpdateDate. The task path returns 0 as a
    // placeholder.
    public int getBookmarkLastDatetime(String bookId, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getBookmarkLastDatetime(bookId);
            }
        } else {
            final GetBookmarkLastDatetimeTask getBookmarkLastDatetimeTask
                    = new GetBookmarkLastDatetimeTask(this, AppExecutors.executor, bookId, listener);
            getBookmarkLastDatetimeTask.execute();
            return 0;
        }
    }

    // Returns the native array of duplicated book ids, or an empty array on the task path. As with
    // getDeletedBookArray, an empty result is ambiguous when a listener was given.
    public String[] getDuplicatedBook(BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getDuplicatedBook();
            }
        } else {
            final GetDuplicatedBookTask getDuplicatedBookTask
                    = new GetDuplicatedBookTask(this, AppExecutors.executor, listener);
            getDuplicatedBookTask.execute();
            return new String[0];
        }
    }

    // Both ints are forwarded in the same order to the native call or to
    // UpdateLatestLocalRevisionTask. The task path returns true without knowing whether the write
    // happened.
    public boolean updateLatestLocalRevision(int pageNumberInBookDb, int writeTo, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateLatestLocalRevision(pageNumberInBookDb, writeTo, logOn);
            }
        } else {
            final UpdateLatestLocalRevisionTask updateLatestLocalRevisionTask
                    = new UpdateLatestLocalRevisionTask(this, AppExecutors.executor, pageNumberInBookDb, writeTo, logOn, listener);
            updateLatestLocalRevisionTask.execute();
            return true;
        }
    }

    // Returns 0 on the task path, so only the null-listener call yields the stored local revision
    // for pageNumberInBookDb.
    public int getLocalLatestRevision(int pageNumberInBookDb, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getLocalLatestRevision(pageNumberInBookDb);
            }
        } else {
            final LocalLatestRevisionGetter localLatestRevisionGetter
                    = new LocalLatestRevisionGetter(this, AppExecutors.executor, pageNumberInBookDb, listener);
            localLatestRevisionGetter.execute();
            return 0;
        }
    }

    // On the task path this returns true even for a book_id that has no record. Only the
    // null-listener return answers whether the book exists.
    public boolean isBookExist(String bookId, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return isBookExist(bookId);
            }
        } else {
            final IsBookExistTask isBookExistTask
                    = new IsBookExistTask(this, AppExecutors.executor, bookId, listener);
            isBookExistTask.execute();
            return true;
        }
    }

    // Same caveat as isBookExist: the task path returns true whether or not the book is marked
    // deleted.
    public boolean isDeleted(String bookId, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return isDeleted(bookId);
            }
        } else {
            final IsDeletedTask isDeletedTask
                    = new IsDeletedTask(this, AppExecutors.executor, bookId, listener);
            isDeletedTask.execute();
            return true;
        }
    }

    // Removes duplicated records either under the lock or through DeleteDuplicatedRecordTask. The
    // task path returns true.
    public boolean deleteDuplicatedRecord(boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteDuplicatedRecord(logOn);
            }

        } else {
            final DeleteDuplicatedRecordTask deleteDuplicatedRecordTask
                    = new DeleteDuplicatedRecordTask(this, AppExecutors.executor, logOn, listener);
            deleteDuplicatedRecordTask.execute();
            return true;
        }
    }

    // Unlike the other wrappers, the task branch does not return inside its else block. Control
    // falls through to the shared return below, and accessType is passed into the native
    // shelfIndex position.
    public Object getShelfArray(int accessType, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getShelfArray(accessType);
            }
        } else {
            final GetShelfArrayTask2 getShelfArrayTask2
                    = new GetShelfArrayTask2(this, AppExecutors.executor, accessType, listener);
            getShelfArrayTask2.execute();
        }
        // Reached only on the task path, because the null-listener path returns from inside the
        // synchronized block.
        return null;
    }

    // Returns the shelf revision for shelidId under the lock, or 0 on the task path.
    public int getShelfRevision(String shelidId, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getShelfRevision(shelidId);
            }
        } else {
            final GetShelfRevisionTask getShelfRevisionTask
                    = new GetShelfRevisionTask(this, AppExecutors.executor, shelidId, listener);
            getShelfRevisionTask.execute();
            return 0;
        }
    }

    // obj is handed as the same reference to the native call or to RegistShelfTask; this method
    // neither inspects nor copies it. The task path returns true.
    public boolean registShelf(Object obj, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registShelf(obj, logOn);
            }
        } else {
            final RegistShelfTask registShelfTask
                    = new RegistShelfTask(this, AppExecutors.executor, obj, logOn, listener);
            registShelfTask.execute();
            return true;
        }
    }

    // Same shape as registShelf, but updates an existing shelf through UpdateShelfTask.
    public boolean updateShelf(Object obj, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateShelf(obj, logOn);
            }
        } else {
            final UpdateShelfTask updateShelfTask
                    = new UpdateShelfTask(this, AppExecutors.executor, obj, logOn, listener);
            updateShelfTask.execute();
            return true;
        }
    }

    // Returns a long update date for the shelf, or 0L on the task path.
    public long getShelfUpdateDate(String shelfId, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getShelfUpdateDate(shelfId);
            }
        } else {
            final GetShelfUpdateDateTask getShelfUpdateDateTask
                    = new GetShelfUpdateDateTask(this, AppExecutors.executor, shelfId, listener);
            getShelfUpdateDateTask.execute();
            return 0L;
        }
    }

    // Returns the native object under the lock, or null on the task path. The task class here is
    // GetDeletedShelfArrayTask.
    public Object getDeletedShelfArrayInLocal(BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getDeletedShelfArrayInLocal();
            }
        } else {
            final GetDeletedShelfArrayTask getDeletedShelfArrayTask
                    = new GetDeletedShelfArrayTask(this, AppExecutors.executor, listener);
            getDeletedShelfArrayTask.execute();
            return null;
        }
    }

    // startPosition is forwarded unchanged, so whatever numbering base the native code expects
    // must be supplied by the caller.
    public boolean renumberShelfPosition(int startPosition, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return renumberShelfPosition(startPosition, logOn);
            }
        } else {
            final RenumberShelfPositionTask renumberShelfPositionTask
                    = new RenumberShelfPositionTask(this, AppExecutors.executor, startPosition, logOn, listener);
            renumberShelfPositionTask.execute();
            return true;
        }
    }

    // Mirrors renumberShelfPosition with the roles swapped: startIndex is forwarded unchanged to
    // the native call or to RenumberShelfIndexTask.
    public boolean renumberShelfIndex(int startIndex, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return renumberShelfIndex(startIndex, logOn);
            }
        } else {
            final RenumberShelfIndexTask renumberShelfIndexTask
                    = new RenumberShelfIndexTask(this, AppExecutors.executor, startIndex, logOn, listener);
            renumberShelfIndexTask.execute();
            return true;
        }
    }

    // accessType is passed into the native bookIndex position. The task path returns null, not the
    // records.
    public Object getReadingInfoArray(int accessType, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getReadingInfoArray(accessType);
            }
        } else {
            final GetReadingInfoArrayTask getReadingInfoArrayTask
                    = new GetReadingInfoArrayTask(this, AppExecutors.executor, accessType, listener);
            getReadingInfoArrayTask.execute();
            return null;
        }
    }

    // Forwards obj, accessType and logOn unchanged to the native call or to RegistReadingInfoTask.
    // The task path returns true.
    public boolean registReadingInfo(Object obj, int accessType, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registReadingInfo(obj, accessType, logOn);
            }
        } else {
            final RegistReadingInfoTask registReadingInfoTask
                    = new RegistReadingInfoTask(this, AppExecutors.executor, obj, accessType, logOn, listener);
            registReadingInfoTask.execute();
            return true;
        }
    }

    // Same shape as registReadingInfo, but for annotations through RegistAnnotationTask.
    public boolean registAnnotation(Object obj, int accessType, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return registAnnotation(obj, accessType, logOn);
            }
        } else {
            final RegistAnnotationTask registAnnotationTask
                    = new RegistAnnotationTask(this, AppExecutors.executor, obj, accessType, logOn, listener);
            registAnnotationTask.execute();
            return true;
        }
    }

    // Deletes reading info keyed by bookId, either under the lock or through
    // DeleteReadingInfoTask. The task path returns true.
    public boolean deleteReadingInfo(String bookId, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteReadingInfo(bookId, logOn);
            }
        } else {
            final DeleteReadingInfoTask deleteReadingInfoTask
                    = new DeleteReadingInfoTask(this, AppExecutors.executor, bookId, logOn, listener);
            deleteReadingInfoTask.execute();
            return true;
        }
    }

    // Same shape as deleteReadingInfo, but for annotations keyed by bookId.
    public boolean deleteAnnotation(String bookId, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteAnnotation(bookId, logOn);
            }
        } else {
            final DeleteAnnotationTask deleteAnnotationTask
                    = new DeleteAnnotationTask(this, AppExecutors.executor, bookId, logOn, listener);
            deleteAnnotationTask.execute();
            return true;
        }
    }

    // Takes no key, so the whole annotation deletion runs in one native call, either under the
    // lock or through DeleteAllAnnotationTask.
    public boolean deleteAllAnnotation(boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteAllAnnotation(logOn);
            }
        } else {
            final DeleteAllAnnotationTask deleteAllAnnotationTask
                    = new DeleteAllAnnotationTask(this, AppExecutors.executor, logOn, listener);
            deleteAllAnnotationTask.execute();
            return true;
        }
    }

    // accessType is passed into the native bookIndex position. The task path returns null.
    public Object getAnnotationArray(int accessType, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return getAnnotationArray(accessType);
            }
        } else {
            final GetAnnotationArrayTask getAnnotationArrayTask
                    = new GetAnnotationArrayTask(this, AppExecutors.executor, accessType, listener);
            getAnnotationArrayTask.execute();
            return null;
        }
    }

    // Updates an annotation from obj, either under the lock or through UpdateAnnotationTask. The
    // task path returns true.
    public boolean updateAnnotation(Object obj, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateAnnotation(obj, logOn);
            }
        } else {
            final UpdateAnnotationTask updateAnnotationTask
                    = new UpdateAnnotationTask(this, AppExecutors.executor, obj, logOn, listener);
            updateAnnotationTask.execute();
            return true;
        }
    }

    // Same shape as updateAnnotation, but for reading info through UpdateReadingInfoTask.
    public boolean updateReadingInfo(Object obj, boolean logOn, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return updateReadingInfo(obj, logOn);
            }
        } else {
            final UpdateReadingInfoTask updateReadingInfoTask
                    = new UpdateReadingInfoTask(this, AppExecutors.executor, obj, logOn, listener);
            updateReadingInfoTask.execute();
            return true;
        }
    }

    // With a null listener, forceDelete lands in the native accessType position and fromLocal in
    // its logOn position. DeleteBooksTask receives the arguments under the names used here.
    public boolean deleteBooks(Object obj, int forceDelete, boolean fromLocal, BookDbListener listener) {
        if (listener == null) {
            synchronized (NativeMethodBase.lock) {
                return deleteBooks(obj, forceDelete, fromLocal);
            }
        } else {
            final DeleteBooksTask deleteBooksTask
                    = new DeleteBooksTask(this, AppExecutors.executor, obj, forceDelete, fromLocal, listener);
            deleteBooksTask.execute();
            return true;
        }
    }
}
