/*
 * Client-side half of the sync service binder, used when the binder is not local. Each method
 * writes the interface token and its arguments into a Parcel and sends it with the code that
 * SyncServiceStub.onTransact switches on (1 to 6, in interface order). It then rethrows any remote
 * exception and reads the int result where there is one. Both parcels come from the pool and are
 * recycled in finally, whether the call succeeds or fails.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SyncServiceProxy implements SyncServiceInterface {

	SyncServiceProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	/**
	 * アプリのアクティビティ状態通知
	 */
	@Override
	public final void setCurrentActivity(int activity) throws RemoteException {
		Parcel data  = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			// The token must match the one the stub checks with enforceInterface, or the call is
			// rejected.
			data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			data.writeInt(activity);

			// Flags 0 makes this a two-way call, so transact waits until the reply is filled.
			remote.transact(1, data, reply, 0);
			reply.readException();

		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setSyncReady(int syncType) throws RemoteException {
		Parcel data  = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			data.writeInt(syncType);

			remote.transact(2, data, reply, 0);
			reply.readException();

		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final int putTask(int syncType) throws RemoteException {
		Parcel data  = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result = 0;

		try {
			data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			data.writeInt(syncType);

			remote.transact(3, data, reply, 0);
			// readException must come before readInt, because the stub writes the no-exception
			// marker first and the result after it.
			reply.readException();
			result = reply.readInt();

		} finally {
			reply.recycle();
			data.recycle();
		}

		return result;
	}

	@Override
	public final void setStopReady(boolean ready) throws RemoteException {
		Parcel data  = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			// Booleans cross as ints, and the stub treats any nonzero value as true.
			data.writeInt(ready ? 1 : 0);

			remote.transact(4, data, reply, 0);
			reply.readException();

		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void cancel() throws RemoteException {
		Parcel data  = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybooksync.ISyncService");

			remote.transact(5, data, reply, 0);
			reply.readException();

		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final int getStatus() throws RemoteException {
		Parcel data  = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			remote.transact(6, data, reply, 0);
			reply.readException();

			// The return inside try still runs finally, so the parcels are recycled after the int
			// has been read.
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

 	private IBinder remote;
}
