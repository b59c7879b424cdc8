package jp.co.sydatra.base.ebook.hybooksync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives the service's "stopsyncservice" (sent when a sync has completed) and lets the service
 * go: the manager unbinds it, and the service stops itself once no sync task remains.
 */
final class SyncStopReceiver extends BroadcastReceiver {

	final SyncServiceManager owner;

	SyncStopReceiver(SyncServiceManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
		owner.unbindSyncService(context);
	}
}
