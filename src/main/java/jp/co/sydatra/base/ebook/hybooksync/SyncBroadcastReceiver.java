package jp.co.sydatra.base.ebook.hybooksync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * Receives the sync service's broadcasts and keeps EbookApplication.syncing in step with their
 * "status": 1 (started) sets it, 2 (finished), 4 and 5 (refused while downloading) clear it; 3 is
 * the library's status check (SyncStatusTask), which starts no sync. Screens subclass it and call
 * super.onReceive first.
 */
public class SyncBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getIntExtra("status", 2)) {
		case 1:
			EbookApplication.getInstance().syncing = true;
			break;
		case 2:
		case 4:
		case 5:
			EbookApplication.getInstance().syncing = false;
			break;
		}
	}
}
