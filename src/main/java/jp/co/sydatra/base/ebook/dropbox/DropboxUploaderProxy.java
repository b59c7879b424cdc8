/*
 * Turns each IUploader call into a blocking binder transaction on the remote uploader binder. Each
 * method builds a parcel with start, appends its arguments, and passes it to call under a fixed
 * code: 1 register, 2 unregister, 3 enqueue, 4 isPending, 5 clear, 6 cancel, 7 hasPendingUploads,
 * 8 setShutdownRequested. Any result is read from the reply, which the method then recycles.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side IUploader that packs each call into a parcel under the code UploaderBinderBase
 * switches on, arguments in the order it reads them.
 */
final class DropboxUploaderProxy implements IUploader {
	private static final String DESCRIPTOR = "jp.co.sydatra.base.ebook.dropbox.IDropboxUploader";
	private final IBinder remote;

	DropboxUploaderProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Takes over data and recycles it in every case; on a RemoteException the reply is recycled
	 * before rethrowing, otherwise the caller receives the reply and must recycle it.
	 */
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			// Throws the exception the remote side wrote, if any, so result values after it are
			// only read on success.
			reply.readException();
		} catch (RemoteException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
		return reply;
	}

	private static Parcel start() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	public String enqueue(int bookId, String fileName, String src) throws RemoteException {
		Parcel data = start();
		data.writeInt(bookId);
		data.writeString(fileName);
		data.writeString(src);
		Parcel reply = call(3, data);
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	public void clear() throws RemoteException {
		call(5, start()).recycle();
	}

	public void cancel(int bookId) throws RemoteException {
		Parcel data = start();
		data.writeInt(bookId);
		call(6, data).recycle();
	}

	public void register(UploadListener listener) throws RemoteException {
		Parcel data = start();
		data.writeStrongBinder(listener != null ? listener.asBinder() : null);
		call(1, data).recycle();
	}

	public void setShutdownRequested(boolean b) throws RemoteException {
		Parcel data = start();
		// Booleans cross the binder as 1 or 0.
		data.writeInt(b ? 1 : 0);
		call(8, data).recycle();
	}

	public void unregister(UploadListener listener) throws RemoteException {
		Parcel data = start();
		data.writeStrongBinder(listener != null ? listener.asBinder() : null);
		call(2, data).recycle();
	}

	public boolean hasPendingUploads() throws RemoteException {
		Parcel reply = call(7, start());
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	public boolean isPending(int bookId) throws RemoteException {
		Parcel data = start();
		data.writeInt(bookId);
		Parcel reply = call(4, data);
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}
}
