package jp.co.sydatra.base.ebook.hybooksync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side binder. The descriptor string must match the token SyncServiceProxy writes, or
 * enforceInterface throws SecurityException.
 */
public abstract class SyncServiceStub extends Binder implements SyncServiceInterface {

	/**
	 * Construct the stub and attach it to the interface.
	 */
	public SyncServiceStub() {
		attachInterface(this, "jp.co.sydatra.base.ebook.hybooksync.ISyncService");
	}

	/**
	 * Cast an IBinder object into an ISyncService interface, generating a proxy if needed.
	 */
	public static SyncServiceInterface asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}

		// In the same process this returns the stub itself, so calls are direct and skip
		// parcelling. From another process a proxy wraps the binder.
		IInterface iface = binder.queryLocalInterface("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
		if (iface != null && iface instanceof SyncServiceInterface) {
			return (SyncServiceInterface) iface;
		}
		return new SyncServiceProxy(binder);
	}

	/*
	 * @param code The action to perform. This should be a number between FIRST_CALL_TRANSACTION and LAST_CALL_TRANSACTION.
	 * @param data Marshalled data being received from the caller.
	 * @param reply If the caller is expecting a result back, it should be marshalled in to here.
	 * @param flags Additional operation flags.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Codes must match SyncServiceProxy. Each case checks the token, reads arguments in the
		// order they were written, then writes the no-exception header before any result.
		switch (code) {

		case INTERFACE_TRANSACTION:
			reply.writeString("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			return true;

		case 1: // setCurrentActivity
			data.enforceInterface("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			this.setCurrentActivity(data.readInt());
			reply.writeNoException();
			return true;

		case 2: // setSyncReady
			data.enforceInterface("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			this.setSyncReady(data.readInt());
			reply.writeNoException();
			return true;

		case 3: // putTask
			data.enforceInterface("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			int result = this.putTask(data.readInt());
			reply.writeNoException();
			reply.writeInt(result);
			return true;

		case 4: // setStopReady
			data.enforceInterface("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			// The boolean travels as an int, so any nonzero value means true.
			this.setStopReady(0 != data.readInt());
			reply.writeNoException();
			return true;

		case 5: // cancel
			data.enforceInterface("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			this.cancel();
			reply.writeNoException();
			return true;

		case 6: // getStatus
			data.enforceInterface("jp.co.sydatra.base.ebook.hybooksync.ISyncService");
			result = this.getStatus();
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}

		// Unknown codes fall through to the default Binder handling.
		return super.onTransact(code, data, reply, flags);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
