/*
 * Binder interface between the client and the upload service. UploaderBinderBase maps each method
 * to a transaction code, and UploaderStub implements the methods inside the service. enqueue
 * returns the new task id.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUploader extends IInterface {
	public abstract String enqueue(int bookId, String fileName, String src) throws RemoteException;

	public abstract void clear() throws RemoteException;

	public abstract void cancel(int bookId) throws RemoteException;

	public abstract void register(UploadListener listener) throws RemoteException;

	public abstract void setShutdownRequested(boolean b) throws RemoteException;

	public abstract void unregister(UploadListener listener) throws RemoteException;

	public abstract boolean hasPendingUploads() throws RemoteException;

	public abstract boolean isPending(int bookId) throws RemoteException;
}
