/*
 * Connection callback that SyncServiceManager.bindSyncService passes to bindService. On connect it
 * stores the service interface on its owner, and on disconnect it clears it. Events for any
 * component other than the one that startService returned are ignored.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.sydatra.base.ebook.EbookApplication;

final class SyncServiceConnection implements ServiceConnection {


	SyncServiceConnection(SyncServiceManager owner, ComponentName componentName) {
		this.owner = owner;
		this.componentName = componentName;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		if(name.equals(componentName)) {
			owner.syncService = SyncServiceStub.asInterface(service);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		if (name.equals(componentName)) {
			// On disconnect the owner's connection is also unbound and cleared, so a later
			// unbindSyncService does not unbind it a second time.
			if (owner.connection != null) {
				EbookApplication.getAppContext().unbindService(owner.connection);
				owner.connection = null;
			}

			owner.syncService = null;
		}
	}

	final SyncServiceManager owner;
	final ComponentName      componentName;
}
