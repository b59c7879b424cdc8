/*
 * Starts thumbnail re-fetches on new threads and returns at once: one book through
 * ThumbnailRegetTask, or all errored books through ErrorThumbnailCheckTask.
 */
package jp.co.sydatra.base.ebook.net.library;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep @KeepPublicClassMembers
public class RegetThumbnailService {
  static NativeMethod4Library library = new NativeMethod4Library();
  /**
   * Read by ErrorThumbnailCheckTask as the minimum gap, in hours, between full error checks.
   */
  static long intervalHours = 26;
  /**
   * 
   * @param bookId 本ID
   */
  public void regetErrorThumbnail(int bookId) {
    // バックグランドで実行。呼び出し元にはすぐに戻る。
    final Runnable runner = new ThumbnailRegetTask(this, bookId);
    new Thread(runner).start();
  }
  /** 
   *ライブラリ内のエラー状態のサムネイル画像を再取得する。
   *26時間以上再取得していない場合のみ、BGで再取得を行う
   */
  public void regetErrorThumnbnails() {
    // バックグランドで実行。呼び出し元にはすぐに戻る。
    final Runnable runner = new ErrorThumbnailCheckTask(this);
    new Thread(runner).start();
  }
  
}
