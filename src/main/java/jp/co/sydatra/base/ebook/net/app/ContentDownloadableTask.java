/*
 * Asks LicenseService whether a content item may be downloaded, using the contentId and forceCheck
 * of the first DownloadCheckParams given to doInBackground. The NetResult is passed on to the
 * superclass's onPostExecute.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ContentDownloadableTask extends SequentialExecutorTask {
    final DrmUrlListener listener;
    final LicenseService service;

    ContentDownloadableTask(LicenseService service, int concurrency, DrmUrlListener listener) {
        super(concurrency);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        // The arguments must be a DownloadCheckParams[]; only its first element is read.
        DownloadCheckParams params = ((DownloadCheckParams[]) objArr)[0];
        return this.service.checkContentDownloadable(params.contentId, params.forceCheck);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetResult result = (NetResult) obj;
        result.getBoolValue();
        result.getStatus();
        result.getMessage();
        super.onPostExecute(result);
    }
}
