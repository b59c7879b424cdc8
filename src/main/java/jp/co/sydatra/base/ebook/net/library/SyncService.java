/*
 * Wraps native calls for the sync book list and for download and reading limit checks. Each public
 * method works synchronously when its callback is null, calling the native method, recording
 * status and message in this object and returning the result. With a callback it packs the
 * arguments, starts a task on the default executor type and returns null; those tasks do not write
 * statusCode or message. Sync book lists are filtered so that entries whose program ID equals
 * their sync ID remain only if that program is registered.
 */
package jp.co.sydatra.base.ebook.net.library;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SyncBookInformation;
import jp.co.sydatra.base.ebook.net.meta.NetLimitResult;
import jp.co.sydatra.base.ebook.net.meta.NetSyncBookInformation;
import jp.co.sydatra.base.ebook.util.AppExecutors;
import jp.co.sydatra.base.ebook.util.BookRegistrar2;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep @KeepPublicClassMembers
public class SyncService {

  /**
   * Status of the last synchronous call or setter; asynchronous calls leave it unchanged.
   */
  private int statusCode;
  private String message;

  // プログラムIDと同期IDが同じものは登録済みの場合のみ残す
  static ArrayList filterSyncPrograms(ArrayList programs) {
    final BookRegistrar2 registrar = new BookRegistrar2();
    final ArrayList filteredPrograms = new ArrayList();
    ProgramDetail detail = null;
    // Order is kept. For example programId A with syncId A stays only if hasProgram(A) is true,
    // while programId A with syncId B always stays; getProgramId must not be null or equals
    // throws.
    for (int i = 0; i < programs.size(); i++) {
      detail = (ProgramDetail) programs.get(i);
      if (detail.getProgramId().equals(detail.getSyncId())) {
        if (registrar.hasProgram(detail.getProgramId())) {
          filteredPrograms.add(detail);
        }
      } else {
        filteredPrograms.add(detail);
      }
    }
    return filteredPrograms;
  }

  /**
   * 同期書籍一覧を取得する。
   * @param count 取得件数
   * @param ascending true:昇順，false:降順
   * @param offset オフセット
   * @param ownedOnly 所有書籍のみ true の場合、所有書籍のみ取得 false は所有してない
   * @param keyword キーワード
   * @param callback 非同期実行時のコールバック用リスナー、同期実行では null
   * @return 同期書籍一覧が非同期実行時は null,同期実行時は同期書籍一覧
   */
  public SyncBookInformation getSyncBookList(int count, boolean ascending, int sortOrder, int offset, boolean ownedOnly, String keyword, boolean incluedeDeleted,  SyncCallback callback) {
    // Synchronous path: the native call runs on the caller's thread.
    if (callback == null) { // 同期
      NetSyncBookInformation netSyncBookInformation = getSyncBookList(count, ascending, sortOrder, offset, ownedOnly, keyword, incluedeDeleted);
      statusCode = netSyncBookInformation.getStatus();
      message = netSyncBookInformation.getMessage();
      if (netSyncBookInformation.getProgramArray() != null && netSyncBookInformation.getProgramArray().size() > 0) {
        final ArrayList programs = netSyncBookInformation.getProgramArray();
        final ArrayList filteredPrograms = filterSyncPrograms(programs);
        // The filtered list is a new ArrayList, so clearing the original before replacing it loses
        // nothing.
        netSyncBookInformation.getProgramArray().clear();
        netSyncBookInformation.setProgramArray(filteredPrograms);
      }
      return netSyncBookInformation;
    } { // 非同期
      final SyncBookParams params = new SyncBookParams(this);
      params.count = count;
      params.ascending = ascending;
      params.sortOrder = sortOrder;
      params.offset = offset;
      params.ownedOnly = ownedOnly;
      params.keyword = keyword;
      params.includeDeleted = incluedeDeleted;
      // The array becomes the task's params, read back at index 0.
      new SyncBookListTask(this, AppExecutors.DEFAULT_EXECUTOR_TYPE,  callback).execute(new SyncBookParams[]{params});
      return null;
    }
  }
  /**
   * 同期書籍一覧を取得する。
   * @param count 取得件数
   * @param ascending true:昇順，false:降順
   * @param offset オフセット
   * @param ownedOnly true の場合、所有書籍のみ取得 false は所有してない
   * @param keyword キーワード
   * @return 同期書籍一覧
   */
  final native NetSyncBookInformation getSyncBookList(int count, boolean ascending, int sortOrder, int offset, boolean ownedOnly, String keyword, boolean incluedeDeleted);
  /** 
   * 制限チェックを行う。
   * @param programId プログラムID
   * @param callback 非同期実行時に指定されたコールバック用リスナー、同期実行時は null
   * @return 制限チェック結果が非同期実行の場合は null, 同期実行の場合は結果が返される
   */
  public LimitResult isDownloadLimitOver(String programId, SyncCallback callback) {
    if (programId == null) {
      // Null becomes an empty string before either path, so the native check never receives null.
      programId = "";
    }    
    if (callback == null) {
      NetLimitResult netLimitResult = isDownloadLimitOver(programId);
      statusCode = netLimitResult.getStatus();
      message = netLimitResult.getMessage();
      // Copies over, limit and notify out of NetLimitResult so callers get the public LimitResult
      // type.
      LimitResult limitResult = new LimitResult(this);
      limitResult.over = netLimitResult.isOver();
      limitResult.limit = netLimitResult.getLimit();
      limitResult.notify = netLimitResult.getNotify();
      return limitResult;
    } {
      new DownloadLimitTask(this, AppExecutors.DEFAULT_EXECUTOR_TYPE, callback).execute(new String[]{programId});
      return null;
    }
  }
  /** 
   * 制限チェックを行う。
   * @param programId プログラムID
   * @param callback 非同期実行時に指定されたコールバック用リスナー、同期実行時は null
   * @return 制限チェック結果が非同期実行の場合は null, 同期実行の場合は結果が返される
   */
  public LimitResult isReadingLimitOver(String programId, SyncCallback callback) {
    if (programId == null) {
      // Same null handling as isDownloadLimitOver; both sync and async paths see an empty string.
      programId = "";
    }
    if (callback == null) {
      NetLimitResult netLimitResult = isReadingLimitOver(programId);
      statusCode = netLimitResult.getStatus();
      message = netLimitResult.getMessage();
      final LimitResult limitResult = new LimitResult(this);
      limitResult.over = netLimitResult.isOver();     
      limitResult.limit = netLimitResult.getLimit();
      limitResult.notify = netLimitResult.getNotify();
      return limitResult;
    } { // 非同期
      new ReadingLimitTask(this, AppExecutors.DEFAULT_EXECUTOR_TYPE, callback).execute(new String[]{programId});
      return null;
    }
  }
  /** ダウンロード制限の情報を取得する。
   * 
   * @param programId プログラムID
   */
  final native NetLimitResult isDownloadLimitOver(String programId);
  /** 閲覧制限の情報を取得する。
   * 
   * @param programId プログラムID
   */
  final native NetLimitResult isReadingLimitOver(String programId);
  /**
   * Message from the last synchronous call, or from setMessage if called later.
   */
  public String getMessage() {
    return message;
  }
  public int getStatusCode() {
    return statusCode;
  }
  public void setMessage(String message) {
    this.message = message;
  }
  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }
}
