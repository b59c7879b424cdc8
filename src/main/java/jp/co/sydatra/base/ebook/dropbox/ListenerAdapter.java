/*
 * Bridges the service's reflective event dispatch to one client's UploadListener. Each
 * DropboxUploaderListener method forwards the task to the matching callback method and drops the
 * UploadEvent. A RemoteException from the callback is swallowed here, so dispatchEvent still goes
 * on to the remaining listeners.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.os.RemoteException;

final class ListenerAdapter implements DropboxUploaderListener {
	final UploaderStub outer;
	final UploadListener callback;

	ListenerAdapter(UploaderStub outer, UploadListener callback) {
		this.outer = outer;
		this.callback = callback;
	}

	public final void errorUpload(UploadTask task, UploadEvent event) {
		try {
			this.callback.onUploadFailed(task);
		} catch (RemoteException ignore) {
		}
	}

	public final void finishUpload(UploadTask task, UploadEvent event) {
		try {
			this.callback.onUploadComplete(task);
		} catch (RemoteException ignore) {
		}
	}

	public final void startUpload(UploadTask task, UploadEvent event) {
		try {
			this.callback.onUploadStarted(task);
		} catch (RemoteException ignore) {
		}
	}

	public final void uploading(UploadTask task, UploadEvent event) {
		try {
			this.callback.onUploadProgress(task);
		} catch (RemoteException ignore) {
		}
	}
}
