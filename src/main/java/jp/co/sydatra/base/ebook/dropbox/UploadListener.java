package jp.co.sydatra.base.ebook.dropbox;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of an upload listener, descriptor "...IDropboxUploaderListener"; codes 1 to 4
 * in the order below.
 */
public interface UploadListener extends IInterface {
	public void onUploadStarted(UploadTask task) throws RemoteException;

	public void onUploadProgress(UploadTask task) throws RemoteException;

	public void onUploadComplete(UploadTask task) throws RemoteException;

	public void onUploadFailed(UploadTask task) throws RemoteException;
}
