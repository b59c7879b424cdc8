/*
 * Re-requests all thumbnails the native library marks as errored, at most once per intervalHours,
 * remembering the last run time in a preference.
 */
package jp.co.sydatra.base.ebook.net.library;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.download.DownloadManager;
import jp.co.sydatra.base.ebook.util.PrefsStore;

final class ErrorThumbnailCheckTask implements Runnable {
  final RegetThumbnailService service;
  ErrorThumbnailCheckTask(RegetThumbnailService service) {
    this.service = service;
  }
  @Override
  public final void run() {
    final long lastCheckSec = PrefsStore.getLongPreference("library_check_errorthumbnail");
    final long currentSec = System.currentTimeMillis();
    // The stored value is in milliseconds; 26 hours gives 93,600,000 ms, computed in long
    // arithmetic.
    if ( currentSec >= (lastCheckSec + RegetThumbnailService.intervalHours * 60 * 60 * 1000)) {
      final int[] errorBookIds = (int[]) RegetThumbnailService.library.getErrorThumbnailBooks(null);
      final ArrayList list = new ArrayList();
      for (int i = 0; i < errorBookIds.length; i++) {
        list.add(Integer.valueOf(errorBookIds[i]));
      }
      DownloadManager downloadManager = new  DownloadManager();
      // thumbnail再取得用のメソッドを呼び出し
      downloadManager.startThumbnailFetch(list);
      // Saved after the fetch starts, so an exception earlier leaves the old time and a later run
      // retries.
      PrefsStore.setLongPreference("library_check_errorthumbnail", currentSec);
    }
  }
}
