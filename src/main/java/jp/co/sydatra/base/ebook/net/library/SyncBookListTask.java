/*
 * Fetches the sync book list in the background from a SyncBookParams, then on completion applies
 * the same registration filter as SyncService's synchronous path before passing the result on to
 * SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.net.library;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.net.meta.NetSyncBookInformation;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class SyncBookListTask extends SequentialExecutorTask {
  final SyncService service;
  final SyncCallback callback;
  SyncBookListTask(SyncService service, int executorType, SyncCallback callback) {
    super(executorType);
    this.service = service;
    this.callback = callback;
  }
  @Override
  public final Object doInBackground(Object... params) {
    final SyncBookParams input = ((SyncBookParams[]) params)[0];
    // Arguments keep the order of SyncService's public getSyncBookList.
    final NetSyncBookInformation netSyncBookInformation = service.getSyncBookList(input.count, input.ascending, input.sortOrder, input.offset, input.ownedOnly, input.keyword, input.includeDeleted);
    return netSyncBookInformation;
  }
  @Override
  public final void onPostExecute(Object result) {
    NetSyncBookInformation netSyncBookInformation = (NetSyncBookInformation) result;
    // A null or empty program list is left unchanged and skips the filter.
    if (netSyncBookInformation.getProgramArray() != null && netSyncBookInformation.getProgramArray().size() > 0) {
      final ArrayList programs = netSyncBookInformation.getProgramArray();
      final ArrayList filteredPrograms = SyncService.filterSyncPrograms(programs);
      // Clearing the old list is harmless because filterSyncPrograms returns a new ArrayList, not
      // a view of it.
      netSyncBookInformation.getProgramArray().clear();
      netSyncBookInformation.setProgramArray(filteredPrograms);
    }
    netSyncBookInformation.getStatus();
    netSyncBookInformation.getMessage();
    super.onPostExecute(netSyncBookInformation);
  }
}
