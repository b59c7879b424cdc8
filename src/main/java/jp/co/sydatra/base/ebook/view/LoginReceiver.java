/*
 * Reacts to a successful "login" broadcast in three steps. When notifications are enabled and the
 * "notification" library flag is unset, it either calls NotificationUtil.register or, depending on
 * com.c.a.a.a.c, sends com.c.a.a.a.b's string and the sequel and digitized settings to
 * NotificationService. It then converts guest data to the user's under a lock. Finally it
 * synchronously broadcasts "syncrequest" with type 15, which DbUpdatedReceiver forwards to the
 * sync manager.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.NotificationUtil;
import jp.co.sydatra.base.ebook.util.PrefsStore;

final class LoginReceiver extends BroadcastReceiver {
    final ReceiverFragment fragment;

    LoginReceiver(ReceiverFragment receiverfragment) {
        super();
        fragment = receiverfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing "status" defaults to 1, so only an explicit 0 runs the login work.
        if (intent.getIntExtra("status", 1) == 0) {
            // This brace-less if governs only the registration branch below; conversion and the
            // sync request run on every successful login.
            if (AppConfig.notificationEnabled && !PrefsStore.getLibraryFlag("notification"))
                if (!com.c.a.a.a.c(EbookApplication.getAppContext())) {
                    NotificationUtil.register();
                } else {
                    NotificationService notificationservice = new NotificationService();
                    String s = com.c.a.a.a.b(EbookApplication.getAppContext());
                    boolean s1 = NotificationUtil.isSequelEnabled();
                    boolean s2 = NotificationUtil.isDigitizedEnabled();
                    notificationservice.registNotificationServiceDeviceInfo(s, 2, s1, s2, false, 1, new NotificationRegistrationCallback(fragment));
                }
            synchronized (this) {
                DBUtil.convertGuestToUser();
            }
            // Sent after conversion, and delivered before sendBroadcastSync returns.
            Intent intent1 = new Intent("syncrequest");
            intent1.putExtra("type", 15);
            LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcastSync(intent1);
        }
    }
}
