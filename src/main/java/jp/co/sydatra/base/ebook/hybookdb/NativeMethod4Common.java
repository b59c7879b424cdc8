/*
 * Exposes the book database's native operations to Java by pairing each package-private native
 * method with a public overload that adds a DataListener argument. With a null listener, the
 * overload runs the native call on the calling thread while holding the shared
 * NativeMethodBase.lock. Direct calls from any instance are therefore serialized against one
 * another and against other code that synchronizes on that lock. With a listener, it builds a
 * per-operation task from this package, hands it this instance, AppExecutors.executor and the
 * arguments, calls execute(), and returns at once with a fixed placeholder instead of a result.
 * Nothing here orders a later call after an earlier listener-path call, so callers must not rely
 * on call order alone once either call takes the listener path.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookMeta;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Thumbnail;
import jp.co.sydatra.base.ebook.util.AppExecutors;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * The ProGuard annotations keep this class and its public members, which are the wrappers,
 * RunAtTestMethod and ErrCode, from being removed or renamed by ProGuard.
 */
@Keep
@KeepPublicClassMembers
public class NativeMethod4Common {
    /**
     * Runs one fixed update through the native updateBookPath(int, String), which Java picks here
     * because only two arguments are passed. It turns the boolean into text by string
     * concatenation, so success yields "true" and failure "false". This call skips the
     * three-argument wrapper and so does not take NativeMethodBase.lock.
     */
    public String RunAtTestMethod() {
        boolean isUpdated = updateBookPath(12, "testes");
        return "" + isUpdated;
    }

    /**
     * 指定した BookID のフレームワーク起動後のデータが存在するか確認する。
     *
     * @param bookID      : 書籍ID
     * @param dataListner
     * @return 何らかのレコードが存在する場合にはtrue
     */
    final native boolean checkPreinContents(int bookID);
    /**
     * Both branches follow the pattern every wrapper below repeats. A null listener selects the
     * blocking path, whose return value is the native result; any other listener selects the task
     * path, whose return value is a constant. For this method the constant is true, so a true
     * return can be read as "records exist" only when the caller passed null.
     */
    public boolean checkPreinContents(int bookID, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            // The static lock is held only for the single native call, which keeps two direct
            // calls on different threads from entering the native database code at once; without
            // it, nothing else in this class would keep them apart.
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = checkPreinContents(bookID);
            }
        } else {
            // The task gets this instance, the shared AppExecutors.executor, the book ID and the
            // listener. This method keeps no reference to the task after execute() returns, and it
            // does not take NativeMethodBase.lock itself on this path.
            CheckPreinContentsTask task = new CheckPreinContentsTask(this, AppExecutors.executor, bookID, dataListner);
            task.execute();
            // Placeholder only: true comes back whether or not records exist, because the work has
            // merely been handed to the task.
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Book テーブルの DL ステータス(DownloadStatus)を 3(ダウンロード前) に戻す。
     * @param dataListner
     * @return     :     TRUE  : 常に成功
     */
    final native boolean clearDownloadStatus();
    /**
     * Takes no arguments besides the listener. The blocking path returns whatever the native call
     * reports, and the task path returns true, the same value the native side uses for success, so
     * the two paths cannot be told apart from the return value.
     */
    public boolean clearDownloadStatus(DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = clearDownloadStatus();
            }
        } else {
            ClearDownloadStatusTask task = new ClearDownloadStatusTask(this, AppExecutors.executor, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 解約に伴い、サムネイル情報のフルパスをクリアする
     *
     * @param bookID
     * @param isNewTable               true = 新テーブル、false = 旧テーブル
     * @param dataListner
     * @return                         true : 正常終了、false : 異常終了
     */
    final native boolean clearThumbnailPath(int bookID, boolean isNewTable);
    /**
     * The isNewTable flag is forwarded unchanged on both paths, so the caller alone chooses the
     * table. The task path returns true, the same value as normal completion, so a caller that
     * must detect a false result has to use the blocking path.
     */
    public boolean clearThumbnailPath(int bookID, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = clearThumbnailPath(bookID, isNewTable);
            }
        } else {
            ClearThumbnailPathTask task = new ClearThumbnailPathTask(this, AppExecutors.executor, bookID, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Book テーブルにサンプルとして指定された sampleBookId のレコード削除。
     *
     * @param sampleBookId: DLステータス: 0の時に Bookテーブルから削除する書籍の bookId.
     * @param isNewTable  : true=BookDB, false=InBookDB
     * @param dataListner
     * @return true:     常に成功
     */
    final native boolean deleteBook(int sampleBookId, boolean isNewTable);
    /**
     * Deletes by sampleBookId from the table chosen by isNewTable. Rows in the author, genre,
     * publisher and thumbnail link tables have their own delete methods below, and nothing in this
     * class removes them through this call, so a caller removing a book entirely must issue each
     * of them. On the listener path each delete is a separate task, and this class imposes no
     * ordering among them.
     */
    public boolean deleteBook(int sampleBookId, boolean isNewTable, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = deleteBook(sampleBookId, isNewTable);
            }
        } else {
            DeleteBookTask task = new DeleteBookTask(this, AppExecutors.executor, sampleBookId, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * BookAuthor テーブルの指定した BookId の関連レコードの削除。
     *
     * @param sampleBookId: BookAuthorテーブルから削除するBookAuthor の BookId.
     * @param isNewTable  : true=BookDB, false=InBookDB
     * @param dataListner
     * @return true:     常に成功
     */
    final native boolean deleteBookAuthor(int sampleBookId, boolean isNewTable);
    /**
     * Same delete shape as deleteBook, but for the author link rows. The Java side only forwards
     * the ID, so an ID with no rows is handled by the native code, and the task path still returns
     * true.
     */
    public boolean deleteBookAuthor(int sampleBookId, boolean isNewTable, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = deleteBookAuthor(sampleBookId, isNewTable);
            }
        } else {
            DeleteBookAuthorTask task = new DeleteBookAuthorTask(this, AppExecutors.executor, sampleBookId, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * BookGenre テーブルの指定した BookId の関連レコードの削除。
     *
     * @param sampleBookId: BookGenreテーブルから削除するBookGenre の BookId.
     * @param isNewTable  : true=BookDB, false=InBookDB
     * @param dataListner
     * @return true:     常に成功
     */
    final native boolean deleteBookGenre(int sampleBookId, boolean isNewTable);
    /**
     * Mirrors deleteBookAuthor for genre links. The blocking path holds the lock for this one
     * delete only, so running the four link deletes and deleteBook back to back on one thread does
     * not make them one atomic unit, and another thread's blocking call can run between them.
     */
    public boolean deleteBookGenre(int sampleBookId, boolean isNewTable, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = deleteBookGenre(sampleBookId, isNewTable);
            }
        } else {
            DeleteBookGenreTask task = new DeleteBookGenreTask(this, AppExecutors.executor, sampleBookId, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 書籍_出版リンク情報テーブルから指定した BookId のレコードの削除。
     *
     * @param sampleBookId: BookPublisher テーブルから削除するBookPublisher の BookId.
     * @param isNewTable  : true=BookDB, false=InBookDB
     * @param dataListner
     * @return true:     常に成功
     */
    final native boolean deleteBookPublisher(int sampleBookId, boolean isNewTable);
    /**
     * Publisher-link counterpart of the two methods above, with the same isNewTable pass-through
     * and the same true placeholder on the task path.
     */
    public boolean deleteBookPublisher(int sampleBookId, boolean isNewTable, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = deleteBookPublisher(sampleBookId, isNewTable);
            }
        } else {
            DeleteBookPublisherTask task = new DeleteBookPublisherTask(this, AppExecutors.executor, sampleBookId, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 書籍サムネイル情報テーブルの指定した BookId の関連レコードの削除。
     *
     * @param sampleBookId: ThumbnailInfo テーブルから削除するThumbnailInfo の BookId.
     * @param dataListener
     * @return true:     常に成功
     */
    final native boolean deleteThumbnail(int sampleBookId);
    /**
     * Unlike the other link deletes, this one takes no isNewTable flag, so the native side alone
     * decides the table. The listener parameter is named dataListener here, but the null check and
     * dispatch are the same.
     */
    public boolean deleteThumbnail(int sampleBookId, DataListener dataListener) {
        boolean retUpdStatus;
        if (dataListener == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = deleteThumbnail(sampleBookId);
            }
        } else {
            DeleteThumbnailTask task = new DeleteThumbnailTask(this, AppExecutors.executor, sampleBookId, dataListener);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * BookTitle,ProductId に一致する書籍が存在するかチェックする。
     *
     * @param titleId  : 代表書籍名(Title_Id）
     * @param fileType : 拡張子
     * @param dataListner
     * @return 発見時は true, 発見できなかったら false.
     */
    final native boolean existBook(String titleId, String fileType);
    /**
     * Passes both strings unchanged, null included, to the native call or to the task, with no
     * trimming or validation in Java. The task path returns true, which is also the "found" value,
     * so only a blocking-path true means a matching book exists.
     */
    public boolean existBook(String titleId, String fileType, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = existBook(titleId, fileType);
            }
        } else {
            ExistBookTask task = new ExistBookTask(this, AppExecutors.executor, titleId, fileType, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;

    }

    /**
     * 指定した ReviewId を持つ Book 存在を確認
     *
     * @param reviewId   : TrustDB の Program テーブルに存在しない ReviewId
     * @param dataListner
     * @return true : DLステータス 0x00 レコードあり、false : そのReviewId のレコード無し
     */
    final native boolean existReviewId(String reviewId);
    /**
     * Checks by the reviewId string. The task-path true equals the documented "record present"
     * value, so code that branches on the return must pass a null listener.
     */
    public boolean existReviewId(String reviewId, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = existReviewId(reviewId);
            }
        } else {
            ExistReviewIdTask task = new ExistReviewIdTask(this, AppExecutors.executor, reviewId, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 書棚が指定されていない (01010000 の)BookShlef レコードが存在するかチェックする。
     *
     * @param dataListner
     * @return 存在した時は TRUE, 存在しない場合は FALSE
     */
    final native boolean existShelf();
    /**
     * Takes no key at all; the native side decides which shelf rows count. The task path returns
     * true, the same value as "exists".
     */
    public boolean existShelf(DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = existShelf();
            }
        } else {
            ExistShelfTask task = new ExistShelfTask(this, AppExecutors.executor, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Thumbnail テーブルに指定した BookId のレコードが無い場合は 0 を返す。
     *
     * @param BookId
     * @param dataListner
     * @return BookId に対応する Thumbnail があり、登録が完了 (BookId が存在 && ShortEdge が 0 以外) している場合は 0x00 を返す。
     */
    final native boolean existThumbnail(int BookId);
    /**
     * Hands the native boolean straight back on the blocking path. The listener path builds
     * ThumbnailExistTask and returns true without any check having run.
     */
    public boolean existThumbnail(int BookId, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = existThumbnail(BookId);
            }
        } else {
            ThumbnailExistTask task = new ThumbnailExistTask(this, AppExecutors.executor, BookId, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Thumbnail テーブルに指定した BookId, type のレコードが無い場合は 0 を返す。
     *
     * @param BookId
     * @param type
     * @param dataListner
     * @return BookId に対応する Thumbnail があり、登録が完了 && 指定した ImageType が存在ている場合は 0x00 を返す。
     */
    final native boolean existThumbnailType(int BookId, int type);
    /**
     * Adds an image type to the existThumbnail check, and both ints are forwarded unchanged. As
     * with existThumbnail, the task path returns true, so a true return alone does not show that a
     * thumbnail of that type is present.
     */
    public boolean existThumbnailType(int BookId, int type, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = existThumbnailType(BookId, type);
            }
        } else {
            ThumbnailTypeExistTask task = new ThumbnailTypeExistTask(this, AppExecutors.executor, BookId, type, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * AttributeName に対する AttributeId を得る。
     * AttributeName は必ずユニークな前提。
     *
     * @param bookId
     * @param dataListner
     * @return 0:該当なし、 1以上：AttributeId
     */
    final native int getAttributeId(int bookId);
    /**
     * First of the int lookups. The local starts at 0 and stays 0 on the task path, and 0 is also
     * the documented "no match" result, so an async call looks exactly like a failed lookup. For
     * example, getAttributeId(5, listener) returns 0 whatever the data holds.
     */
    public int getAttributeId(int bookId, DataListener dataListner) {
        int retUpdStatus = 0;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getAttributeId(bookId);
            }
        } else {
            GetAttributeIdTask task = new GetAttributeIdTask(this, AppExecutors.executor, bookId, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * AuthorName に対する AuthorId を得る。
     * AuthorName は必ずユニークな前提。
     *
     * @param authorName
     * @param dataListner
     * @return 0:該当なし、 1以上：AuthorId
     */
    final native int getAuthorId(String authorName);
    /**
     * Looks up by the author name string, forwarded as given. It uses the same 0 placeholder as
     * getAttributeId, which equals the "not found" value.
     */
    public int getAuthorId(String authorName, DataListener dataListner) {
        int retUpdStatus = 0;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getAuthorId(authorName);
            }
        } else {
            GetAuthorIdTask task = new GetAuthorIdTask(this, AppExecutors.executor, authorName, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * bookId に対する BooKAttribute 情報を取得
     *
     * @param bookId
     * @param dataListner
     * @return 該当 bookId のレコードが見つかった場合はそのポインタ、無い場合は null
     */
    final native Object getBookAttribute(int bookId);
    /**
     * Returns an untyped Object from the native call, which callers cast themselves. The local
     * starts at null and stays null on the task path, which is also the documented "no record"
     * value, so null means "not found" only when the listener was null.
     */
    public Object getBookAttribute(int bookId, DataListener dataListner) {
        Object retUpdStatus = null;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getBookAttribute(bookId);
            }
        } else {
            GetBookAttributeTask task = new GetBookAttributeTask(this, AppExecutors.executor, bookId, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * ファイル名から、書籍属性情報を取得
     *
     * @param fileName  : BookFile.strName に格納されている ファイル名(拡張子付き)
     * @param dataListner
     * @return 該当レコードが見つかった場合はそのポインタ、無い場合は null
     */
    final native Object getBookAttributeByFileName(String fileName);
    /**
     * Same Object-returning shape as getBookAttribute, but keyed by file name. The null
     * placeholder again matches the "not found" result.
     */
    public Object getBookAttributeByFileName(String fileName, DataListener dataListner) {
        Object retUpdStatus = null;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getBookAttributeByFileName(fileName);
            }
        } else {
            GetBookAttributeByFileNameTask task = new GetBookAttributeByFileNameTask(this, AppExecutors.executor, fileName, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * ファイルのパスから(あるとすれば) BookAttribute 情報を探す
     * 複数存在しても最初の1つを返す
     * （fileSize 以外のデータは格納されていない）
     *
     * @param filePath
     * @param dataListner
     * @return 一致するデータが存在すれば BookAttribute 型の構造体、存在しない場合は null を返す
     */
    final native Object getBookAttributeByFilePath(String filePath);
    /**
     * Keyed by file path; when present, the result is whatever object the native call builds. The
     * null placeholder on the task path cannot be told apart from "no match".
     */
    public Object getBookAttributeByFilePath(String filePath, DataListener dataListner) {
        Object retUpdStatus = null;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getBookAttributeByFilePath(filePath);
            }
        } else {
            GetBookAttributeByFilePathTask task = new GetBookAttributeByFilePathTask(this, AppExecutors.executor, filePath, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * ProductId から BookID を取得。
     *
     * @param productId
     * @param dataListner
     * @return : 正常終了時に BookID を返す。    : 異常終了時は -1
     */
    final native int getBookIdByProductId(String productId);
    /**
     * The local has no initializer here, and the task branch sets -1 explicitly, which is the
     * documented error value. With a listener, every call returns -1 for any productId, even one
     * that exists.
     */
    public int getBookIdByProductId(String productId, DataListener dataListner) {
        int retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getBookIdByProductId(productId);
            }
        } else {
            GetBookIdByProductIdTask task = new GetBookIdByProductIdTask(this, AppExecutors.executor, productId, dataListner);
            task.execute();
            retUpdStatus = -1;
        }
        return retUpdStatus;
    }

    /**
     * template テーブルから Revision を得る。
     * 必ず1行のみ存在前提のためキーはダミーの -1 直書き。
     *
     * @param dataListner
     */
    final native long getBookShelfRevision();
    /**
     * Returns long, and the task branch yields -1. Revision comparisons should use only values
     * from the blocking path, where the native result is returned unchanged.
     */
    public long getBookShelfRevision(DataListener dataListner){
        long retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getBookShelfRevision();
            }
        } else {
            GetBookShelfRevisionTask task = new GetBookShelfRevisionTask(this, AppExecutors.executor, dataListner);
            task.execute();
            retUpdStatus = -1;
        }
        return retUpdStatus;
    }

    /**
     * getBookTitle
     *
     * @param bookId
     * @param dataListner
     */
    final native String getBookTitle(int bookId);
    /**
     * String lookups start from an empty string and set it again on the task path, so a listener
     * call always returns "". The blocking path returns the native string as is, with no
     * null-to-empty conversion.
     */
    public String getBookTitle(int bookId, DataListener dataListner){
        String retUpdStatus = "";
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getBookTitle(bookId);
            }
        } else {
            GetBookTitleTask task = new GetBookTitleTask(this, AppExecutors.executor, bookId, dataListner);
            task.execute();
            retUpdStatus = "";
        }
        return retUpdStatus;
    }

    /**
     * Book テーブルに存在する、指定した bookId に一致するレコードの FileSize を出力する。
     *
     * @param id  : DLステータス: 0x00 となる bookId
     * @param dataListner
     * @return 指定したBookIdに一致するレコードなし:    0x00  : 指定したBookIdに一致するレコード:    FileSize
     */
    final native long getFileSize(int id);
    /**
     * Returns long, so sizes above 2147483647 bytes pass through without truncation in Java. The 0
     * placeholder on the task path equals the documented "no record" value.
     */
    public long getFileSize(int id, DataListener dataListner) {
        long retUpdStatus = 0;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getFileSize(id);
            }
        } else {
            GetFileSizeTask task = new GetFileSizeTask(this, AppExecutors.executor, id, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * GenreNameに対するGenreId を得る。
     * GenreName は必ずユニークな前提。
     *
     * @param genreName
     * @param dataListner
     * @return 0:該当なし、 1以上：GenreId
     */
    final native int getGenreId(String genreName);
    /**
     * Maps a genre name to an ID, like getAuthorId. The 0 returned on the task path doubles as "no
     * match".
     */
    public int getGenreId(String genreName, DataListener dataListner) {
        int retUpdStatus = 0;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getGenreId(genreName);
            }
        } else {
            GetGenreIdTask task = new GetGenreIdTask(this, AppExecutors.executor, genreName, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * ・item/ の + 付きのフォルダ名を出力
     * （上手くいけば rev を出力）
     *
     * @param bookId
     * @param dataListner
     */
    final native String getItemId(int bookId);
    /**
     * Builds ItemIdTask on the listener path and returns the empty-string placeholder there; the
     * blocking path returns the native string unchanged.
     */
    public String getItemId(int bookId, DataListener dataListner) {
        String retUpdStatus = "";
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getItemId(bookId);
            }
        } else {
            ItemIdTask task = new ItemIdTask(this, AppExecutors.executor, bookId, dataListner);
            task.execute();
            retUpdStatus = "";
        }
        return retUpdStatus;
    }

    /**
     * 最新のAttributeIdを取得
     * @param dataListner
     * @return 最新(最大)のAttributeId、0:該当なし
     */
    final native int getLatestAttributeId();
    /**
     * Takes no key argument, and the native side picks the latest ID. The 0 placeholder equals the
     * documented "none" result, so a caller computing the next ID as result + 1 from an async call
     * gets 1 even when IDs already exist.
     */
    public int getLatestAttributeId(DataListener dataListner){
        int retUpdStatus = 0;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getLatestAttributeId();
            }
        } else {
            GetLatestAttributeIdTask task = new GetLatestAttributeIdTask(this, AppExecutors.executor, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * 最新のBookIdを取得
     * @param dataListner
     * @return 最新(最大)のBookId、0:未登録
     */
    final native int getLatestBookId();
    /**
     * Same as getLatestAttributeId, but for book IDs, built as LatestBookIdTask. A 0 from the task
     * path is the same value the native side uses for "no books registered".
     */
    public int getLatestBookId(DataListener dataListner){
        int retUpdStatus = 0;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getLatestBookId();
            }
        } else {
            LatestBookIdTask task = new LatestBookIdTask(this, AppExecutors.executor, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * Package-private like every native method in this class except ErrCode, so only code in this
     * package can call it without going through the wrapper and its lock.
     */
    final native String getProgramId(int BookId);
    /**
     * Looks up a program ID as a string by book ID, building GetProgramIdTask2 on the listener
     * path, which returns "".
     */
    public String getProgramId(int BookId, DataListener dataListner) {
        String retUpdStatus = "";
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getProgramId(BookId);
            }
        } else {
            GetProgramIdTask2 task = new GetProgramIdTask2(this, AppExecutors.executor, BookId, dataListner);
            task.execute();
            retUpdStatus = "";
        }
        return retUpdStatus;
    }

    /**
     * PublisherNameに対するそのIDを取得する。
     *
     * @param publisherName
     * @param dataListner
     * @return 0:該当なし、 1以上：PublisherId
     */
    final native int getPublisherId(String publisherName);
    /**
     * Maps a publisher name to an ID, forwarding the name unchanged. It returns 0 on the task
     * path, the documented "no match" value.
     */
    public int getPublisherId(String publisherName, DataListener dataListner) {
        int retUpdStatus = 0;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getPublisherId(publisherName);
            }
        } else {
            GetPublisherIdTask task = new GetPublisherIdTask(this, AppExecutors.executor, publisherName, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * 指定した書棚種別の右側の書籍位置を得る。
     * 実行前提として renumber で BookShlef. position が連番になっているものとする。
     *
     * @param shelfId     : SiteType + ShelfType + reserved のID
     * @param dataListner
     * @return 右側に持っている書籍の位置を返す。書籍情報を持っていない (レコードなし) 場合、-1 を表すことがある。
     */
    final native int getRightPositionInShelf(int shelfId);
    /**
     * Forwards the shelf ID untouched, and only the native side interprets its layout. The local
     * stays 0 on the task path rather than matching the -1 the native side may report for an empty
     * shelf. renumberShelfIndexAndBookPosition returns right away when given a listener, so a
     * blocking call here straight after one is not ordered after the renumbering by this class.
     */
    public int getRightPositionInShelf(int shelfId, DataListener dataListner) {
        int retUpdStatus = 0;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getRightPositionInShelf(shelfId);
            }
        } else {
            RightPositionTask task = new RightPositionTask(this, AppExecutors.executor, shelfId, dataListner);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * shelfCode、shelfTypeを指定してShelfIdを取得
     *
     * @param shelfCode
     * @param shelfType
     * @param dataListner
     * @return
     */
    final native int getShelfId(int shelfCode, int shelfType);
    /**
     * Takes two ints and returns the shelf ID. The local has no initializer, and the task path
     * sets 0 explicitly, so only a blocking-path result is a looked-up ID.
     */
    public int getShelfId(int shelfCode, int shelfType, DataListener dataListner) {
        int retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getShelfId(shelfCode, shelfType);
            }
        } else {
            GetShelfIdTask task = new GetShelfIdTask(this, AppExecutors.executor, shelfCode, shelfType, dataListner);
            task.execute();
            retUpdStatus = 0;
        }
        return retUpdStatus;
    }

    /**
     * 引数の同タイプ全ての BookShelf テーブルの中で一番最初にあった shelfId を返す。
     *
     * @param strSyncBookShelfId
     * @param dataListner
     * @return shelfId : 正常終了。 0 : 片方が 00000000 である
     */
    final native int getShelfIdFromSyncId(String strSyncBookShelfId);
    /**
     * Looks up by a sync ID string and returns 0 on the task path. That is one of the non-success
     * results listed in the existing note, so only blocking-path results are shelf IDs.
     */
    public int getShelfIdFromSyncId(String strSyncBookShelfId, DataListener dataListner) {
        int retUpdStatus = 0;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getShelfIdFromSyncId(strSyncBookShelfId);
            }
        } else {
            GetShelfIdFromSyncIdTask task = new GetShelfIdFromSyncIdTask(this, AppExecutors.executor, strSyncBookShelfId, dataListner);
            task.execute();
        }
        return retUpdStatus;

    }

    /**
     * ProgramId と bookId.titleId の対応一覧を取得する。
     *
     * @param dataListner
     */
    final native Object getSimpleReviewMasterArray();
    /**
     * Takes only the listener and returns an Object holding the whole mapping from the native
     * call. The task path returns null, so a null return after passing a listener only means the
     * work was handed off.
     */
    public Object getSimpleReviewMasterArray(DataListener dataListner){
        Object retUpdStatus = null;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getSimpleReviewMasterArray();
            }
        } else {
            GetSimpleReviewMasterArrayTask task = new GetSimpleReviewMasterArrayTask(this, AppExecutors.executor, dataListner);
            task.execute();
            retUpdStatus = null;
        }
        return retUpdStatus;
    }

    /**
     * 書籍サムネイル情報テーブルに存在する、指定した bookId に一致するレコードの realThumbnailPath を出力する。
     *
     * @param bookId
     * @param dataListener
     * @return 一致するレコードなし:            NULL: 一致するレコード有り        : realThumbnailPath
     */
    final native String getThumbnailPath(int bookId);
    /**
     * Returns the thumbnail path by book ID. On the blocking path the native result comes back
     * unchanged, so a missing row and an empty path can be told apart; with a listener only ""
     * comes back.
     */
    public String getThumbnailPath(int bookId, DataListener dataListener) {
        String retUpdStatus = "";
        if (dataListener == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getThumbnailPath(bookId);
            }
        } else {
            GetThumbnailPathTask task = new GetThumbnailPathTask(this, AppExecutors.executor, bookId, dataListener);
            task.execute();
            retUpdStatus = "";
        }
        return retUpdStatus;
    }

    /**
     * Package-private like getProgramId; the public overload below is the route for callers
     * outside this package.
     */
    final native String getTitleId(int bookId);
    /**
     * Returns the title ID by book ID. The listener path returns "", and the blocking path returns
     * the native string unchanged.
     */
    public String getTitleId(int bookId, DataListener dataListner){
        String retUpdStatus = "";
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = getTitleId(bookId);
            }
        } else {
            GetTitleIdTask task = new GetTitleIdTask(this, AppExecutors.executor, bookId, dataListner);
            task.execute();
            retUpdStatus = "";
        }
        return retUpdStatus;
    }

    /**
     * リスト内の出力可能な本がすでに書棚に追加されているかを調べる。
     * (Book テーブルの同一 SiteにID２つ以上のレコードが存在するかで確認)
     *
     * @param removeProductId : samplebook.bin のアイテムリストに含まれる ProductId
     * @param dataListner
     * @return 該当あり:    TRUE : 該当なし:    FALSE
     */
    final native boolean hasSameProduct(String removeProductId);
    /**
     * Forwards the product ID string unchanged. The task path returns true, the "already present"
     * value, so a caller deciding whether to skip adding a product needs the blocking path to get
     * a meaningful answer.
     */
    public boolean hasSameProduct(String removeProductId, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = hasSameProduct(removeProductId);
            }
        } else {
            HasSameProductTask task = new HasSameProductTask(this, AppExecutors.executor, removeProductId, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 指定した書籍が存在するか確認する。
     *
     * @param bookID
     * @param dataListner
     * @return 存在する場合は true
     */
    final native boolean isBookExist(String bookID);
    /**
     * Takes the book ID as a String, unlike most methods here, which use int, and no parsing
     * happens in Java. The listener path builds IsBookExistTask2 and returns true.
     */
    public boolean isBookExist(String bookID, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = isBookExist(bookID);
            }
        } else {
            IsBookExistTask2 task = new IsBookExistTask2(this, AppExecutors.executor, bookID, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 指定したBookIDに紐づくAttributeとNameを入力し登録する、または、既存の情報を上書きする。
     * BookId が合致する既存の情報 (strRevisionを除く)を削除し新しい情報を登録(上書き)する。
     * strRevision が同一の場合にのみ、情報を登録(上書き)、未登録の場合のみ登録する。
     * ※ strRevisionが異なる場合など、情報を登録しない場合は trueを返す
     *
     * @param info
     * @param isNewTable
     * @param dataListner
     * @return エラー発生時に false
     */
    final native boolean registAttribute(BookAttribute info, boolean isNewTable);
    /**
     * Passes the BookAttribute object itself, not a copy, to the native call or the task. On the
     * listener path, an object the caller changes after this returns is the same object the task
     * holds. Returns true on the task path, a value the existing note also uses for skipped
     * writes.
     */
    public boolean registAttribute(BookAttribute info, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registAttribute(info, isNewTable);
            }
        } else {
            RegistAttributeTask task = new RegistAttributeTask(this, AppExecutors.executor, info, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Author テーブルにレコードを登録する。
     *
     * @param info
     * @param isNewTable
     * @param dataListner
     * @return TRUE : 登録成功、 FALSE : 登録処理中にエラーが発生.
     */
    final native boolean registAuthor(Author info, boolean isNewTable);
    /**
     * Hands over the Author object as is, the same way registAttribute does. The task path returns
     * true, the success value.
     */
    public boolean registAuthor(Author info, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registAuthor(info, isNewTable);
            }
        } else {
            RegistAuthorTask task = new RegistAuthorTask(this, AppExecutors.executor, info, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     *      Book テーブルに引数の bid をキーとするレコードが存在しない場合にのみレコードを登録する。
     *      IBView でのサンプルや 新刊登録に対応。
     *      nID: 登録したいbookid .strRevision: 登録したい bookid のrevision
     *
     * @param info              : 登録する書籍情報
     * @param isRegistScheduled : true = 登録予約あり、false = 予約なし
     * @return                  : true : 常に成功
     */
    final native boolean registBook(BookMeta info, boolean isRegistScheduled);
    /**
     * Takes isRegistScheduled instead of isNewTable and forwards it unchanged. On the listener
     * path, the BookMeta object is shared with the task, not copied.
     */
    public boolean registBook(BookMeta info, boolean isRegistScheduled, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registBook(info, isRegistScheduled);
            }
        } else {
            RegistBookTask task = new RegistBookTask(this, AppExecutors.executor, info, isRegistScheduled, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;

    }

    /**
     * BookAuthor テーブルに引数の情報を新しいレコードとして登録する。
     *
     * @param bid              : 登録したい書籍のID
     * @param aid              : 登録したい著者のID
     * @param isRegistScheduled : true = 登録予約あり、false = 予約なし
     * @param dataListner
     * @return true : 登録成功, false : 登録失敗
     */
    final native boolean registBookAuthor(int bid, int aid, boolean isRegistScheduled);
    /**
     * Links a book ID to an author ID, both forwarded unchanged, so obtaining them (for example
     * from getAuthorId or getLatestBookId) must finish first. With those lookups, that means their
     * blocking path, since their task path returns 0.
     */
    public boolean registBookAuthor(int bid, int aid, boolean isRegistScheduled, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registBookAuthor(bid, aid, isRegistScheduled);
            }
        } else {
            RegisterBookAuthorTask task = new RegisterBookAuthorTask(this, AppExecutors.executor, bid, aid, isRegistScheduled, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * BookGenre テーブルに引数の情報を新しいレコードとして登録する。
     *
     * @param bid               : 登録したい書籍のID
     * @param gid               : 登録したいジャンルのID
     * @param isRegistScheduled : true = 登録予約あり、false = 予約なし
     * @param dataListner
     * @return true : 登録成功, false : 登録失敗
     */
    final native boolean registBookGenre(int bid, int gid, boolean isRegistScheduled);
    /**
     * Genre-link counterpart of registBookAuthor. The genre ID from getGenreId must come from a
     * blocking call, because the async lookup returns 0.
     */
    public boolean registBookGenre(int bid, int gid, boolean isRegistScheduled, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registBookGenre(bid, gid, isRegistScheduled);
            }
        } else {
            RegisterBookGenreTask task = new RegisterBookGenreTask(this, AppExecutors.executor, bid, gid, isRegistScheduled, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * BookPublisher テーブルに引数の bid をキーとするレコードが存在しない場合にのみレコードを登録する。
     * IBView でのサンプルや 新刊登録に対応。
     *
     * @param nID                        : 登録したい bookid .
     * @param nPublisherId               : 登録したい nPublisherId.
     * @param isRegistScheduled          : true = 登録予約あり、false = 予約なし
     * @return true:     登録に成功した。:     false:    登録に失敗した。
     */
    final native boolean registBookPublisher(int nID, int nPublisherId, boolean isRegistScheduled);
    /**
     * Publisher-link counterpart of registBookAuthor. The publisher ID must already be known, and
     * getPublisherId's task path yields only 0.
     */
    public boolean registBookPublisher(int nID, int nPublisherId, boolean isRegistScheduled, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registBookPublisher(nID, nPublisherId, isRegistScheduled);
            }
        } else {
            RegisterBookPublisherTask task = new RegisterBookPublisherTask(this, AppExecutors.executor, nID, nPublisherId, isRegistScheduled, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * BookId が bookShelf　にに登録されていない時だけ、 BookShelf へ紐付けを行う。
     *
     * @param bookId
     * @param shelfId
     * @param isSyncMode
     * @param dataListner
     * @return 登録処理に成功した場合は true, 書棚に既に同じ bookId が存在する場合は true, 登録処理がエラーした場合には false.
     */
    final native boolean registBookShelf(int bookId, int shelfId, boolean isSyncMode);
    /**
     * Links a book to a shelf, forwarding isSyncMode unchanged. The task path returns true, which
     * the existing note uses both for success and for "already on shelf".
     */
    public boolean registBookShelf(int bookId, int shelfId, boolean isSyncMode, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registBookShelf(bookId, shelfId, isSyncMode);
            }
        } else {
            RegistBookShelfTask task = new RegistBookShelfTask(this, AppExecutors.executor, bookId, shelfId, isSyncMode, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 引数の Genre をジャンルテーブルにレコードとして登録、既存の場合は上書きする。
     *
     * @param info
     * @param isNewTable
     * @param dataListner
     * @return TRUE : 登録成功、 FALSE : 登録処理中にエラーが発生
     */
    final native boolean registGenre(Genre info, boolean isNewTable);
    /**
     * Forwards the Genre object reference and isNewTable. The task path returns true regardless of
     * what the write would do.
     */
    public boolean registGenre(Genre info, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registGenre(info, isNewTable);
            }
        } else {
            RegistGenreTask task = new RegistGenreTask(this,  AppExecutors.executor, info, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * ProgramDetail を登録する。
     *
     * @param info
     * @param dataListner
     * @return 登録結果。非同期実行時は true
     */
    final native boolean registProgram(ProgramDetail info);
    /**
     * Unlike most writers here, this one has no table flag; the ProgramDetail reference is passed
     * as is to the native call or the task.
     */
    public boolean registProgram(ProgramDetail info, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registProgram(info);
            }
        } else {
            RegistProgramTask task = new RegistProgramTask(this,  AppExecutors.executor, info, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * ProgramDetail を登録し、その BookID を返す。
     *
     * @param info
     * @param dataListner
     * @return BookID。非同期実行時は -1
     */
    final native int registProgramAndGetBookId(ProgramDetail info);
    /**
     * Returns the new book ID as an int, but the task path sets -1. A book ID from this method is
     * usable, for example in registBookShelf, only when the listener was null.
     */
    public int registProgramAndGetBookId(ProgramDetail info, DataListener dataListner){
        int retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registProgramAndGetBookId(info);
            }
        } else {
            RegistProgramAndGetBookIdTask task = new RegistProgramAndGetBookIdTask(this, AppExecutors.executor, info, dataListner);
            task.execute();
            retUpdStatus = -1;
        }
        return retUpdStatus;
    }

    /**
     * Publisher テーブルに引数の Publisher を登録する。既存の場合は上書き
     *
     * @param info  書籍情報の出版社情報
     * @param isNewTable   true = 新テーブル、false = 旧テーブル
     * @param dataListner
     * @return 常に true.
     */
    final native boolean registPublisher(Publisher info, boolean isNewTable);
    /**
     * Writes a publisher record with isNewTable. On the listener path the Publisher reference is
     * shared with the task, and true is returned.
     */
    public boolean registPublisher(Publisher info, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registPublisher(info, isNewTable);
            }
        } else {
            RegistPublisherTask task = new RegistPublisherTask(this,  AppExecutors.executor, info, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 指定したBookIDに１年以内に日付の検索履歴を入力し新規追加、または、既存の情報を上書きする。
     *
     * @param bookId  : 検索ヒットした書籍のID　
     * @param searchDate  : 検索日
     * @param isSyncMode 同期処理トランザクションであるならtrueを設定
     * @param dataListner
     * @return TRUE : 登録上書き成功、 FALSE : 登録上書き処理中にエラーが発生.
     */
    final native boolean registSearch(int bookId, String searchDate, boolean isSyncMode);
    /**
     * Forwards the search date as a string with no parsing or validation in Java, so its format is
     * whatever the native side accepts; isSyncMode is also forwarded unchanged.
     */
    public boolean registSearch(int bookId, String searchDate, boolean isSyncMode, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registSearch(bookId, searchDate, isSyncMode);
            }
        } else {
            RegistSearchTask task = new RegistSearchTask(this,  AppExecutors.executor, bookId, searchDate, isSyncMode,  dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 引数で与えられたサムネイル情報を DB に登録する。
     *
     * @param thumbnailInfo
     * @param isNewTable
     * @param dataListner
     * @return
     */
    final native boolean registThumbnail(Thumbnail thumbnailInfo, boolean isNewTable);
    /**
     * Writes a thumbnail record. The Thumbnail reference and isNewTable go unchanged to the native
     * call or the task, and the task path returns true.
     */
    public boolean registThumbnail(Thumbnail thumbnailInfo, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = registThumbnail(thumbnailInfo, isNewTable);
            }
        } else {
            RegistThumbnailTask task = new RegistThumbnailTask(this,  AppExecutors.executor, thumbnailInfo, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;

    }

    /**
     * BookShelf テーブルの shelfId によって分類された自分の書棚で残った books の順序番号を 1 から機械的に振り直し。
     *
     * @param dataListner
     * @return 処理結果。非同期実行時は false
     */
    final native boolean renumberShelfIndexAndBookPosition();
    /**
     * One of three wrappers here whose task path returns false instead of true, along with
     * updateDownloadStatusByBookId and updateThumbnailUPDflagAndBookRevision. For these, a false
     * return after passing a listener does not mean failure.
     */
    public boolean renumberShelfIndexAndBookPosition(DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = renumberShelfIndexAndBookPosition();
            }
        } else {
            RenumberShelfIndexAndBookPositionTask task = new RenumberShelfIndexAndBookPositionTask(this, AppExecutors.executor, dataListner);
            task.execute();
            retUpdStatus = false;
        }
        return retUpdStatus;

    }

    /**
     * 指定したBookIDに紐づくAttributeとNameを入力し更新する。
     * 存在しないレコードは登録しない)、既存の情報を上書きする。
     * Name には link系の単語を保持することはない。
     *
     * @param info
     * @param dataListner
     * @return 有効なレコードが存在しない場合には false
     */
    final native boolean updateAttribute(BookAttribute info, boolean isNewTable);
    /**
     * Forwards the BookAttribute reference and isNewTable. The blocking path can return false for
     * a missing record, but the task path returns true, so true confirms the record existed only
     * when the listener was null.
     */
    public boolean updateAttribute(BookAttribute info, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateAttribute(info, isNewTable);
            }
        } else {
            UpdateAttributeTask task = new UpdateAttributeTask(this,  AppExecutors.executor, info, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Authorテーブルの権利表記情報を更新する。(Name, Id, PatronymicRuby のみ)
     *
     * @param info
     * @param isNewTable
     * @param dataListner
     * @return TRUE : 更新成功、 FALSE : 更新処理中にエラーが発生
     */
    final native boolean updateAuthor(Author info, boolean isNewTable);
    /**
     * Updates an author with the same reference passing and true placeholder as registAuthor; the
     * native side decides which fields change.
     */
    public boolean updateAuthor(Author info, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateAuthor(info, isNewTable);
            }
        } else {
            UpdateAuthorTask task = new UpdateAuthorTask(this,  AppExecutors.executor, info, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 引数の Books 情報を Book テーブルに登録する。
     *
     * @param contentInfo
     * @param isNewTable
     * @param dataListner
     * @return true : 登録に成功した。false : 登録に失敗した。
     */
    final native boolean updateBook(BookMeta contentInfo, boolean isNewTable);
    /**
     * Takes isNewTable here rather than the isRegistScheduled flag that registBook takes. Both are
     * plain booleans, so calling one method in place of the other still compiles but changes what
     * the flag means.
     */
    public boolean updateBook(BookMeta contentInfo, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateBook(contentInfo, isNewTable);
            }
        } else {
            UpdateBookTask task = new UpdateBookTask(this,  AppExecutors.executor, contentInfo, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 引数の情報を bookAuthor テーブルに更新登録する。
     *
     * @param bookId
     * @param authorId
     * @param isNewTable
     * @return TRUE : 更新に成功した。     FALSE : 更新に失敗した。
     */
    final native boolean updateBookAuthor(int bookId, int authorId, boolean isNewTable);
    /**
     * Forwards three values unchanged and returns true on the task path.
     */
    public boolean updateBookAuthor(int bookId, int authorId, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateBookAuthor(bookId, authorId, isNewTable);
            }
        } else {
            UpdateBookAuthorTask task = new UpdateBookAuthorTask(this,  AppExecutors.executor, bookId, authorId, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 指定したBookIDに紐づく書籍パスを入力し更新する。
     *
     * @param bookId
     * @param bookPath
     * @param dataListner
     * @return 有効なレコードが存在しない場合には false
     */
    final native boolean updateBookPath(int bookId, String bookPath);
    /**
     * RunAtTestMethod calls the two-argument native form directly; this three-argument form is the
     * one that adds the lock or the task. With a listener it returns true once execute() has been
     * called on UpdateBookPathTask.
     */
    public boolean updateBookPath(int bookId, String bookPath, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateBookPath(bookId, bookPath);
            }
        } else {
            UpdateBookPathTask task = new UpdateBookPathTask(this,  AppExecutors.executor, bookId, bookPath, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 引数の情報を bookPublisher テーブルに更新登録する。
     *
     * @param bookId
     * @param publisherId
     * @param isNewTable         : true = 新テーブル、false = 旧テーブル
     * @return                   : TRUE : 更新に成功した。     FALSE : 更新に失敗した。
     */
    final native boolean updateBookPublisher(int bookId, int publisherId, boolean isNewTable);
    /**
     * Updates a publisher link, forwarding the ints and isNewTable unchanged, and returns true on
     * the task path.
     */
    public boolean updateBookPublisher(int bookId, int publisherId, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateBookPublisher(bookId, publisherId, isNewTable);
            }
        } else {
            UpdateBookPublisherTask task = new UpdateBookPublisherTask(this,  AppExecutors.executor, bookId, publisherId, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Books テーブルの指定した BookId のレコードの (ProductType, ProductId, Rev)を更新する。
     * UNLINK の時などに使う。
     *
     * @param bookId
     * @param bookTitle
     * @param productId
     * @param isNewTable
     * @return true : 正常終了。
     */
    final native boolean updateBookTitle(int bookId, String bookTitle, String productId, boolean isNewTable);
    /**
     * Takes an int key, two strings and isNewTable, passing the strings as given, null included.
     * The task path returns true.
     */
    public boolean updateBookTitle(int bookId, String bookTitle, String productId, boolean isNewTable, DataListener dataListner) {
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateBookTitle(bookId, bookTitle, productId, isNewTable);
            }
        } else {
            UpdateBookTitleTask task = new UpdateBookTitleTask(this,  AppExecutors.executor, bookId, bookTitle, productId, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Book テーブルに存在する、指定した bookId に一致するレコードの書籍名(Title)を、渡された
     * characters のものに書き換える。
     *
     * @param bookId
     * @param displayAuthor : DisplyAuthor に上書きする文字列
     * @param isNewTable  : true=BookDB, false=InBookDB
     * @param dataListner
     * @return TRUE  : Book テーブルの authorDisplay TextField を書き換えた。
     * 指定した BookId に一致するレコードなし:    FALSE
     */
    final native boolean updateDisplayAuthor(int bookId, String displayAuthor, boolean isNewTable);
    /**
     * Overwrites a display string for one book, passing the string unchanged. The task path
     * returns true, while the blocking path reports false when no record matches.
     */
    public boolean updateDisplayAuthor(int bookId, String displayAuthor, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateDisplayAuthor(bookId, displayAuthor,  isNewTable);
            }
        } else {
            UpdateDisplayAuthorTask task = new UpdateDisplayAuthorTask(this,  AppExecutors.executor, bookId, displayAuthor, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 指定したBookIDに紐づくダウンロードステータス、リトライ回数を入力し更新する。
     *
     * @param bookId
     * @param statusCode
     * @param isNewTable  : true=BookDB, false=InBookDB
     * @param dataListner
     * @return 有効なレコードが存在しない場合には false
     */
    final native boolean updateDownloadStatus(String bookId, int statusCode, boolean isNewTable);
    /**
     * Unlike updateDownloadStatusByBookId, which takes an int ID and no table flag, this one takes
     * the ID as a String and adds isNewTable. The statusCode is forwarded without range checks.
     */
    public boolean updateDownloadStatus(String bookId, int statusCode, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateDownloadStatus(bookId, statusCode, isNewTable);
            }
        } else {
            UpdateDownloadStatusTask task = new UpdateDownloadStatusTask(this,  AppExecutors.executor, bookId, statusCode, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 指定したBookIDに紐づく、および紐づく少年誌・少女誌・原作者の DL ステータスを入力する。
     *
     * @param bookId
     * @param statusCode
     * @param dataListner
     * @return true : 処理が正常に終了
     */
    final native boolean updateDownloadStatusByBookId(int bookId, int statusCode);
    /**
     * The task branch returns false, not true, so a false after a listener call only means the
     * work was handed off. The statusCode is forwarded unchanged, and its valid values are set on
     * the native side.
     */
    public boolean updateDownloadStatusByBookId(int bookId, int statusCode, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateDownloadStatusByBookId(bookId, statusCode);
            }
        } else {
            UpdateDownloadStatusByBookIdTask task = new UpdateDownloadStatusByBookIdTask(this,  AppExecutors.executor, bookId, statusCode, dataListner);
            task.execute();
            retUpdStatus = false;
        }
        return retUpdStatus;
    }

    /**
     * 指定したBookIDにファイルパスを上書きする。
     *
     * @param bookId
     * @param filePath  : Book テーブルに上書きで登録するファイルパス
     * @param isNewTable  : true=BookDB, false=InBookDB
     * @param dataListner
     * @return true      : 当該 BookID のレコードが存在しないことにより更新されなかった。
     * false     : 当該 BookID のレコードが存在する。それらのレコードのファイルパスを更新した。
     */
    final native boolean updateFilePath(int bookId, String filePath, boolean isNewTable);
    /**
     * Per the existing note, true here reports that no record was updated. The task-path true
     * therefore coincides with that outcome rather than with a successful update.
     */
    public boolean updateFilePath(int bookId, String filePath, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateFilePath(bookId, filePath,  isNewTable);
            }
        } else {
            UpdateFilePathTask task = new UpdateFilePathTask(this,  AppExecutors.executor, bookId, filePath, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Book テーブルに存在する、指定した bookId に一致するレコードの realFileSize を、渡された
     * nSize のものに書き換える。
     *
     * @param bookId
     * @param nSize     : nSize に上書きする FileSize
     * @param isNewTable  : true=BookDB, false=InBookDB
     * @param dataListner
     * @return TRUE  : Book テーブルの realFileSize を書き換えた。
     * 指定した BookId に一致するレコードなし:    FALSE
     */
    final native boolean updateFileSize(int bookId, long nSize, boolean isNewTable);
    /**
     * Takes the new size as a long, matching getFileSize, so sizes over 2147483647 bytes are not
     * cut down in Java. The task path returns true.
     */
    public boolean updateFileSize(int bookId, long nSize, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateFileSize(bookId, nSize, isNewTable);
            }
        } else {
            UpdateFileSizeTask task = new UpdateFileSizeTask(this,  AppExecutors.executor, bookId, nSize, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * ジャンル情報をゲノムテーブルに更新、既存の場合は上書き
     *
     * @param info : ジャンル情報
     * @param isNewTable
     *        true  : 新テーブル、false : 旧テーブル
     * @param dataListner
     * @return TRUE : 更新成功、 FALSE : 更新処理中にエラーが発生
     */
    final native boolean updateGenre(Genre info, boolean isNewTable);
    /**
     * Updates a genre, mirroring registGenre, with the same Genre reference passing, isNewTable
     * pass-through and true placeholder.
     */
    public boolean updateGenre(Genre info, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateGenre(info, isNewTable);
            }
        } else {
            UpdateGenreTask task = new UpdateGenreTask(this,  AppExecutors.executor, info, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 指定したProgramIDの情報を DB に上書する。
     *
     * @param info
     * @param dataListner
     * @return : true
     */
    final native boolean updateProgram(ProgramDetail info);
    /**
     * Updates a program with no table flag, mirroring registProgram. The task path returns true.
     */
    public boolean updateProgram(ProgramDetail info, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateProgram(info);
            }
        } else {
            UpdateProgramTask task = new UpdateProgramTask(this,  AppExecutors.executor, info, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 引数の Publisher を出版社テーブルに更新登録する。(名前, ふりがなのみ)
     *
     * @param info : 書籍情報の出版社
     * @param isNewTable   true = 新テーブル、false = 旧テーブル
     * @param dataListner
     * @return 常に true.
     */
    final native boolean updatePublisher(Publisher info, boolean isNewTable);
    /**
     * Updates a publisher, mirroring registPublisher, with the same true placeholder.
     */
    public boolean updatePublisher(Publisher info, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updatePublisher(info, isNewTable);
            }
        } else {
            UpdatePublisherTask task = new UpdatePublisherTask(this,  AppExecutors.executor, info, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 1 年経過した古い検索日を削除後に、指定したBookIDに紐づくログ回数を入力し更新、または、登録する。
     * 存在しないレコードは登録しない)、既存の情報を上書きする。
     *
     * @param bookId
     * @param searchDate   : 検索日
     * @param isSyncMode 同期処理トランザクションであるならtrueを設定
     * @param dataListener
     * @return TRUE : 登録上書き成功、 FALSE : 登録上書き処理中にエラーが発生.
     */final native boolean updateSearch(int bookId, String searchDate, boolean isSyncMode);
    /**
     * Takes the same arguments as registSearch, forwarding the date string and isSyncMode without
     * checks. Nothing in Java prunes old dates.
     */
    public boolean updateSearch(int bookId, String searchDate, boolean isSyncMode, DataListener dataListener){
        boolean retUpdStatus;
        if (dataListener == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateSearch(bookId, searchDate, isSyncMode);
            }
        } else {
            UpdateSearchTask task = new UpdateSearchTask(this,  AppExecutors.executor, bookId, searchDate, isSyncMode, dataListener);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 指定したBookIDに紐づくタスクIDを入力し更新する。
     *
     * @param bookId
     * @param taskId
     * @param isNewTable  : true=BookDB, false=InBookDB
     * @param dataListner
     * @return 有効なレコードが存在しない場合には false
     */
    final native boolean updateTaskId(int bookId, String taskId, boolean isNewTable);
    /**
     * Forwards the task ID string unchanged. The task path returns true, while the blocking path
     * gives false for a missing record.
     */
    public boolean updateTaskId(int bookId, String taskId, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateTaskId(bookId, taskId, isNewTable);
            }
        } else {
            UpdateTaskIdTask task = new UpdateTaskIdTask(this,  AppExecutors.executor, bookId, taskId, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Thumbnail テーブルの指定した BookId のレコードの (hasMipMap, short, long, realSize, pixelFormat)を更新する。
     *
     * @param bookId
     * @param orientation
     * @param longSide
     * @param shortSide
     * @param realSize
     * @param isNewTable
     * @param dataListner
     * @return true : 正常終了。
     */
    final native boolean updateThumbnail(int bookId, String orientation, int longSide, int shortSide, int realSize, boolean isNewTable);
    /**
     * Has the longest argument list here, all forwarded in the same order to the native call and
     * to UpdateThumbnailTask. longSide comes before shortSide, and both are int, so swapping them
     * at a call site still compiles.
     */
    public boolean updateThumbnail(int bookId, String orientation, int longSide, int shortSide, int realSize, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateThumbnail(bookId, orientation, longSide, shortSide, realSize, isNewTable);
            }
        } else {
            UpdateThumbnailTask task = new UpdateThumbnailTask(this,  AppExecutors.executor, bookId, orientation, longSide, shortSide, realSize, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 指定したBookIDの realThumbnailPath をサムネイル強制取得で取得したサムネイルに上書きする。
     *
     * @param bookId
     * @param REALThumbNailPath
     * @param status
     * @param isNewTable
     * @param dataListner
     * @return true       : Book テーブルのサムネイルファイルパスを指定したもので上書きした。
     * false      : 指定した BookId に一致するレコードなし:
     */
    final native boolean updateThumbnailPath(int bookId, String REALThumbNailPath, int status, boolean isNewTable);
    /**
     * Overwrites the thumbnail path and a status int together in one native call, so on the
     * blocking path both change under a single hold of the lock. The task path returns true.
     */
    public boolean updateThumbnailPath(int bookId, String REALThumbNailPath, int status, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateThumbnailPath(bookId, REALThumbNailPath, status, isNewTable);
            }
        } else {
            UpdateThumbnailPathTask task = new UpdateThumbnailPathTask(this,  AppExecutors.executor, bookId, REALThumbNailPath, status, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * 指定したBookIDに紐づくbitmapstatus, thumbnailstatus, ファイルの更新フラグを入力し更新する。
     * 番号は EBookLibraryDatabase.h 参照
     *
     * @param bookId
     * @param status
     * @param isNewTable  : true=BookDB, false=InBookDB
     * @return 有効なBookIDのレコードが存在しない場合は false
     *         有効なステータス以外が渡されたときは false
     */
    final native boolean updateThumbnailStatus(int bookId, int status, boolean isNewTable);
    /**
     * On the blocking path, an unsupported status gives false; on the task path, true is returned
     * whatever the status.
     */
    public boolean updateThumbnailStatus(int bookId, int status, boolean isNewTable, DataListener dataListner){
        boolean retUpdStatus;
        if (dataListner == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateThumbnailStatus(bookId, status, isNewTable);
            }
        } else {
            UpdateThumbnailStatusTask task = new UpdateThumbnailStatusTask(this,  AppExecutors.executor, bookId, status, isNewTable, dataListner);
            task.execute();
            retUpdStatus = true;
        }
        return retUpdStatus;
    }

    /**
     * Thumbnail テーブルの指定 BookId のレコードに対して UPD フラグをセットし、BookRevision を更新する。
     *
     * @param bookId
     * @param dataListener
     * @return 処理結果。非同期実行時は false
     */
    final native boolean updateThumbnailUPDflagAndBookRevision(int bookId);
    /**
     * The local starts at false and the task branch leaves it unchanged, so the listener path
     * returns false.
     */
    public boolean updateThumbnailUPDflagAndBookRevision(int bookId, DataListener dataListener) {
        boolean retUpdStatus = false;
        if (dataListener == null) {
            synchronized (NativeMethodBase.lock) {
                retUpdStatus = updateThumbnailUPDflagAndBookRevision(bookId);
            }
        } else {
            UpdateThumbnailUpdFlagAndBookRevisionTask task = new UpdateThumbnailUpdFlagAndBookRevisionTask(this,  AppExecutors.executor, bookId, dataListener);
            task.execute();
        }
        return retUpdStatus;
    }

    /**
     * The only public native method and the only one without a wrapper: it takes no listener and
     * no lock, so nothing in this class ties a read of it to a particular earlier call.
     */
    public native int ErrCode();
}
