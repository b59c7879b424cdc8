package jp.co.sydatra.base.ebook.hybooksync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.util.DebugLog;

/**
 * Base of the screens' receivers of the sync broadcasts (BroadcastConfigHolder's action). The
 * screens register their subclass while shown and act on the "result" bits after calling
 * onReceive here, which logs the status and result the broadcast carries.
 */
public abstract class SyncBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logInfo(getClass(), "sync broadcast: status=%d result=0x%x",
                intent.getIntExtra("status", 2), intent.getIntExtra("result", 0));
    }
}
