/*
 * Reacts to a successful "logout" broadcast. Under this receiver's lock it calls the native FINL
 * and then INIT methods with false, and when notifications are enabled it clears the registered
 * flag and unregisters.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.NotificationUtil;

final class LogoutReceiver extends BroadcastReceiver {
    final ReceiverFragment fragment;

    LogoutReceiver(ReceiverFragment receiverfragment) {
        super();
        fragment = receiverfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing "status" defaults to 1 and is ignored.
        if (intent.getIntExtra("status", 1) == 0) {
	        synchronized(this) {
	            NativeMethodBase nativemethodbase = new NativeMethodBase();
	            nativemethodbase.nativeMethodFINL(false);
	            nativemethodbase.nativeMethodINIT(false);
	        }
	
	        if (AppConfig.notificationEnabled) {
	            // The flag is cleared before unregistering.
	            NotificationUtil.setRegistered(false);
	            NotificationUtil.unregister();
            }
        }
    }
}
