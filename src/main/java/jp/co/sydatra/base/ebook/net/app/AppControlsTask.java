/*
 * Fetches app controls through LoginService.getAppControl in doInBackground and passes the
 * resulting AppControls to the callback's onAppControls before the superclass's onPostExecute.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class AppControlsTask extends SequentialExecutorTask {
    final LoginResultListener callback;
    final LoginService service;

    AppControlsTask(LoginService service, int concurrency, LoginResultListener callback) {
        super(concurrency);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        return this.service.getAppControl();
    }

    @Override
    public final void onPostExecute(Object obj) {
        AppControls result = (AppControls) obj;
        // The callback is called without a null check, so it must be set; the result is forwarded
        // as returned.
        this.callback.onAppControls(result);
        super.onPostExecute(result);
    }
}
