/*
 * Takes each upload event the service sends through UploadListener and posts a matching notifier
 * to the main thread, where that notifier calls the client's registered UploadEventListener
 * objects.
 */
package jp.co.sydatra.base.ebook.dropbox;

final class ClientCallback extends UploadListenerStub {
	final DropboxUploaderClient client;

	ClientCallback(DropboxUploaderClient client) {
		this.client = client;
	}

	public void onUploadStarted(UploadTask task) {
		DropboxUploaderClient.mainHandler.post(new StartNotifier(this, task));
	}

	public void onUploadProgress(UploadTask task) {
		DropboxUploaderClient.mainHandler.post(new UploadingNotifier(this, task));
	}

	public void onUploadComplete(UploadTask task) {
		DropboxUploaderClient.mainHandler.post(new FinishNotifier(this, task));
	}

	public void onUploadFailed(UploadTask task) {
		DropboxUploaderClient.mainHandler.post(new ErrorNotifier(this, task));
	}
}
