/*
 * Registers the device's notification settings with NotificationService, first running an auto
 * login when LoginService has no assertion id. The first NotificationParams supplies text, type,
 * the sound, vibrate and light flags and the interval. onPostExecute passes the success flag and
 * message to the listener.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistNotificationDeviceTask extends SequentialExecutorTask {
    final ResultListener listener;
    final NotificationService service;

    RegistNotificationDeviceTask(NotificationService service, int concurrency, ResultListener listener) {
        super(concurrency);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        NotificationParams[] params = (NotificationParams[]) objArr;
        LoginService loginService = new LoginService();
        String aid = loginService.getAssertionId();
        // A null or empty assertion id triggers autoLogin with 10 and null before the registration
        // call; its result is not checked.
        if (aid == null || aid.length() == 0) {
            loginService.autoLogin(10, null);
        }
        NotificationParams param = params[0];
        return this.service.registNotificationServiceDeviceInfo(param.text, param.type, param.pushSound, param.pushVibrate, param.pushLight, param.interval);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetResult result = (NetResult) obj;
        boolean isbResult = result.isbResult();
        result.getStatus();
        // The listener must be set; it receives the result for success and failure alike.
        this.listener.onResultWithMessage(isbResult, result.getMessage());
        super.onPostExecute(result);
    }
}
