/*
 * Client-side handle on the upload service. upload and isUploading forward to the bound IUploader
 * and return null or false when no service is bound or the call throws. The callback field is what
 * ClientConnection registers with the service. Its notifiers then run on mainHandler and call the
 * UploadEventListener objects in callbacks.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashSet;

public final class DropboxUploaderClient {
	public ServiceConnection connection = null;
	public final HashSet callbacks = new HashSet();
	public final UploadListener callback = new ClientCallback(this);
	static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public IUploader remote;

	public final String upload(int bookId, String fileName, String src) {
		String result = null;
		if (this.remote != null)
			try {
				result = this.remote.enqueue(bookId, fileName, src);
			} catch (RemoteException ignore) {
			}
		return result;
	}

	public final boolean isUploading(int bookId) {
		boolean result = false;
		if (this.remote != null)
			try {
				result = this.remote.isPending(bookId);
			} catch (RemoteException ignore) {
			}
		return result;
	}
}
