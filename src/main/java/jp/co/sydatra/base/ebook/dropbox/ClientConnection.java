/*
 * Keeps the client's remote IUploader in step with its binding to one service component. On
 * connect it replaces the handle with one built from the new binder and registers the client's
 * callback. On disconnect it unregisters the callback and drops the handle. Events for other
 * component names are ignored, and every RemoteException is swallowed.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public final class ClientConnection implements ServiceConnection {
	final DropboxUploaderClient client;
	final ComponentName component;

	public ClientConnection(DropboxUploaderClient client, ComponentName component) {
		this.client = client;
		this.component = component;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		if (name.equals(this.component)) {
			// Unregistering from the previous handle first keeps the callback from staying
			// registered on the old service object after a reconnect.
			if (this.client.remote != null)
				try {
					this.client.remote.unregister(this.client.callback);
				} catch (RemoteException ignore) {
				}
			this.client.remote = UploaderBinderBase.asInterface(service);
			if (this.client.remote != null)
				try {
					this.client.remote.register(this.client.callback);
				} catch (RemoteException ignore) {
				}
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		if (name.equals(this.component)) {
			if (this.client.remote != null)
				try {
					this.client.remote.unregister(this.client.callback);
				} catch (RemoteException ignore) {
				}
			this.client.remote = null;
		}
	}
}
