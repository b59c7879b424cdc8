/*
 * Queries NotificationService for device notification information, passing the first string
 * argument to getNotificationServiceDeviceInfo. The NetNotificationServiceInformation result goes
 * to the superclass's onPostExecute.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetNotificationServiceInformation;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class NotificationDeviceInfoTask extends SequentialExecutorTask {
    final ResultListener listener;
    final NotificationService service;

    NotificationDeviceInfoTask(NotificationService service, int concurrency, ResultListener listener) {
        super(concurrency);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        // A String[] with at least one element is required; extra elements are ignored.
        String[] tokens = (String[]) objArr;
        return this.service.getNotificationServiceDeviceInfo(tokens[0]);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetNotificationServiceInformation result = (NetNotificationServiceInformation) obj;
        result.getStatus();
        result.getMessage();
        super.onPostExecute(result);
    }
}
