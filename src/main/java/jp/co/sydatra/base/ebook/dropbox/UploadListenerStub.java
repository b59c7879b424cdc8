/*
 * Receives upload-listener callbacks over binder and, through Proxy, sends them. asInterface picks
 * between the local object and a Proxy; onTransact reads a presence flag and an optional
 * UploadTask, then dispatches by code to one of the four abstract callbacks, while Proxy writes
 * the same layout.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder for an upload listener: codes 1 started, 2 progress, 3 complete, 4 failed, each carrying
 * a 1/0 flag and the task.
 */
public abstract class UploadListenerStub extends Binder implements UploadListener {
	static final String DESCRIPTOR = "jp.co.sydatra.base.ebook.dropbox.IDropboxUploaderListener";

	public UploadListenerStub() {
		// Registers this object under DESCRIPTOR, so asInterface in the same process gets it back
		// from queryLocalInterface instead of wrapping it in a Proxy.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * A null binder gives null, a listener in this process is used directly, anything else is
	 * wrapped in a proxy.
	 */
	public static UploadListener asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local != null && local instanceof UploadListener) {
			return (UploadListener) local;
		}
		return new Proxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Any other code, including the binder's own interface queries, goes to Binder's default
		// handling.
		if (code < 1 || code > 4) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		// A 0 flag means no task followed, so the callback receives null.
		UploadTask task = data.readInt() != 0 ? (UploadTask) UploadTask.CREATOR.createFromParcel(data) : null;
		switch (code) {
		case 1:
			onUploadStarted(task);
			break;
		case 2:
			onUploadProgress(task);
			break;
		case 3:
			onUploadComplete(task);
			break;
		default:
			onUploadFailed(task);
			break;
		}
		return true;
	}

	static final class Proxy implements UploadListener {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		public IBinder asBinder() {
			return remote;
		}

		private void send(int code, UploadTask task) throws RemoteException {
			Parcel data = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				if (task != null) {
					data.writeInt(1);
					task.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				// One-way: transact returns without waiting for the listener and with no reply
				// parcel, so a slow or failing listener does not hold up the sender.
				remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
			} finally {
				data.recycle();
			}
		}

		public void onUploadStarted(UploadTask task) throws RemoteException {
			send(1, task);
		}

		public void onUploadProgress(UploadTask task) throws RemoteException {
			send(2, task);
		}

		public void onUploadComplete(UploadTask task) throws RemoteException {
			send(3, task);
		}

		public void onUploadFailed(UploadTask task) throws RemoteException {
			send(4, task);
		}
	}
}
