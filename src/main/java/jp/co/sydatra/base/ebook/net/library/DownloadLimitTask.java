/*
 * Runs the native download-limit check for one program ID in the background and hands the
 * NetLimitResult to SequentialExecutorTask's completion step; SyncService starts it only when a
 * callback is given.
 */
package jp.co.sydatra.base.ebook.net.library;

import jp.co.sydatra.base.ebook.net.meta.NetLimitResult;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DownloadLimitTask extends SequentialExecutorTask {
  final SyncService service;
  final SyncCallback callback;
  DownloadLimitTask(SyncService service, int executorType, SyncCallback callback) {
    super(executorType);
    this.service = service;
    this.callback = callback;
  }
  @Override
  public final Object doInBackground(Object... params) {
    // SyncService passes a one-element String[] whose program ID was already changed from null to
    // an empty string.
    final String programId = ((String[]) params)[0];
    return service.isDownloadLimitOver(programId);
  }
  @Override
  public final void onPostExecute(Object result) {
    NetLimitResult netLimitResult = (NetLimitResult) result;
    final LimitResult limitResult = new LimitResult(service);
    limitResult.over = netLimitResult.isOver();
    limitResult.limit = netLimitResult.getLimit();
    limitResult.notify = netLimitResult.getNotify();
    netLimitResult.getStatus();
    netLimitResult.getMessage();
    super.onPostExecute(netLimitResult);
  }
}
