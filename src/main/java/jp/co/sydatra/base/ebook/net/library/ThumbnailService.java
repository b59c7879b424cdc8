package jp.co.sydatra.base.ebook.net.library;

import jp.co.sydatra.base.ebook.util.AppExecutors;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep @KeepPublicClassMembers
public class ThumbnailService {
  /**
   * ユーザが所有していない書籍のサムネイルのURLを取得する。
   * @param programId プログラムID
   * @param type 0無料版(1:圧縮版), 1:有料版（フル画像）, 3:匿名サムネイル
   * @param callback 非同期実行時のコールバック用リスナー
   * @return サムネイルURL 非同期実行時は null
   */
  public String getStoreThumbnailUrl(String programId, int type, ThumbnailListener callback) {
    // A null programId becomes the empty string, so the native call never gets null.
    if (programId == null) {
      programId = "";
    }
    // With no callback this blocks on the native lookup. The bare block below runs only when a
    // callback is given, and then returns null.
    if (callback == null) { // 同期
      String thumbnailUrl = getStoreThumbnailUrl(programId, type);
      return thumbnailUrl;
    } { // 非同期
      final ThumbnailParams params = new ThumbnailParams(this);
      params.type = type;
      params.programId = programId;
      new StoreThumbnailTask(this, AppExecutors.DEFAULT_EXECUTOR_TYPE, callback).execute(new ThumbnailParams[]{params});
      return null;
    }
  }
  /**
   * ユーザが購入済みの書籍のサムネイルのURLを取得する。
   * @param programId プログラムID
   * @param syncId 同期ID
   * @return サムネイルURL 非同期実行時は null
   */
  public String getSyncThumbnailUrl(String programId, String syncId, ThumbnailListener callback) {
    if (programId == null) {
      programId = "";
    }
    // Both IDs default to the empty string; ThumbnailRegetTask passes an empty programId with a
    // real syncId.
    if (syncId == null) {
      syncId = "";
    }
    if (callback == null) { // 同期
      String thumbnailUrl = getSyncThumbnailUrl(programId, syncId);
      return thumbnailUrl;
    } { // 非同期
      final ThumbnailParams params = new ThumbnailParams(this);
      params.programId = programId;
      params.syncId = syncId;
      new SyncThumbnailTask(this, AppExecutors.DEFAULT_EXECUTOR_TYPE, callback).execute(new ThumbnailParams[]{params});
      return null;
    }
  }
  /**
   * ユーザが所有していない書籍のサムネイルのURLを取得する
   * @param programId プログラムID
   * @param type 0無料版(1:圧縮版), 1:有料版（フル画像）, 3:匿名サムネイル
   * @return サムネイルURL
   */
  final native String getStoreThumbnailUrl(String programId, int type);
  /**
   * ユーザが購入済みの書籍のサムネイルのURLを取得する
   * @param programId プログラムID
   * @param syncId 同期ID
   * @return サムネイルURL
   */
  final native String getSyncThumbnailUrl(String programId, String syncId);
}
