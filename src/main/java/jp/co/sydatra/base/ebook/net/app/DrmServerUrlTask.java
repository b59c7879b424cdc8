/*
 * Fetches the DRM server URL through LicenseService.getDRMServerUrl in doInBackground, ignoring
 * any task arguments. It then hands the result to the superclass's onPostExecute.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetDRMServerUrl;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DrmServerUrlTask extends SequentialExecutorTask {
    final DrmUrlListener listener;
    final LicenseService service;

    DrmServerUrlTask(LicenseService service, int concurrency, DrmUrlListener listener) {
        super(concurrency);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        return this.service.getDRMServerUrl();
    }

    @Override
    public final void onPostExecute(Object obj) {
        // The value returned by getDRMServerUrl must be a NetDRMServerUrl for this cast to
        // succeed.
        NetDRMServerUrl result = (NetDRMServerUrl) obj;
        result.getStatus();
        result.getMessage();
        super.onPostExecute(result);
    }
}
