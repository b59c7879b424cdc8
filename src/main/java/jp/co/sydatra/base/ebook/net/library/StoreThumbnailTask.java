/*
 * Looks up a store thumbnail URL in the background from the programId and type in ThumbnailParams,
 * then passes it to the listener's onStoreThumbnailUrl before SequentialExecutorTask's own
 * completion step.
 */
package jp.co.sydatra.base.ebook.net.library;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class StoreThumbnailTask extends SequentialExecutorTask {
  final ThumbnailService service;
  final ThumbnailListener callback;
  StoreThumbnailTask(ThumbnailService service, int executorType, ThumbnailListener callback) {
    super(executorType);
    this.service = service;
    this.callback = callback;
  }
  @Override
  public final Object doInBackground(Object... params) {
    final ThumbnailParams input = ((ThumbnailParams[]) params)[0];
    final String storeThumbnailUrl= service.getStoreThumbnailUrl(input.programId, input.type);
    return storeThumbnailUrl;
  }
  @Override
  public final void onPostExecute(Object result) {
    final String storeThumbnailUrl= (String) result;
    // callback is non-null here, because ThumbnailService builds this task only when a listener is
    // given.
    callback.onStoreThumbnailUrl(storeThumbnailUrl);
    super.onPostExecute(storeThumbnailUrl);
  }
}
