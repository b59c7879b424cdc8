/*
 * Fetches notification book information from NotificationService, passing fromDate, toDate,
 * keyword, page and count from the first NotificationParams. The NetNotificationBookInformation
 * result goes to the superclass's onPostExecute.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetNotificationBookInformation;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class NotificationBookListTask2 extends SequentialExecutorTask {
    final ResultListener listener;
    final NotificationService service;

    NotificationBookListTask2(NotificationService service, int concurrency, ResultListener listener) {
        super(concurrency);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        // The arguments must be a NotificationParams[]; only element 0 is read, and an empty array
        // throws ArrayIndexOutOfBoundsException.
        NotificationParams params = ((NotificationParams[]) objArr)[0];
        return this.service.getNotificationBookList(params.fromDate, params.toDate, params.keyword, params.page, params.count);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetNotificationBookInformation result = (NetNotificationBookInformation) obj;
        result.getStatus();
        result.getMessage();
        super.onPostExecute(result);
    }
}
