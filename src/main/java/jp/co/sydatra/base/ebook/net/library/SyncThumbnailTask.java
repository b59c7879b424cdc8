/*
 * Looks up a purchased-book thumbnail URL in the background from the programId and syncId in
 * ThumbnailParams, then passes it to the listener's onSyncThumbnailUrl before
 * SequentialExecutorTask's own completion step.
 */
package jp.co.sydatra.base.ebook.net.library;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class SyncThumbnailTask extends SequentialExecutorTask {
  final ThumbnailService service;
  final ThumbnailListener callback;
  SyncThumbnailTask(ThumbnailService service, int executorType, ThumbnailListener callback) {
    super(executorType);
    this.service = service;
    this.callback = callback;
  }
  @Override
  public final Object doInBackground(Object... params) {
    final ThumbnailParams input = ((ThumbnailParams[]) params)[0];
    final String syncThumbnailUrl= service.getSyncThumbnailUrl(input.programId, input.syncId);
    return syncThumbnailUrl;
  }
  @Override
  public final void onPostExecute(Object result) {
    final String syncThumbnailUrl= (String) result;
    // callback is non-null here, because ThumbnailService builds this task only when a listener is
    // given.
    callback.onSyncThumbnailUrl(syncThumbnailUrl);
    super.onPostExecute(syncThumbnailUrl);
  }
}
