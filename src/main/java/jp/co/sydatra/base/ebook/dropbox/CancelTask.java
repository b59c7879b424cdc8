/*
 * Runs on the service's handler thread, calling a() on any current call and then clearing that
 * field.
 */
package jp.co.sydatra.base.ebook.dropbox;

final class CancelTask implements Runnable {
	final DropboxUploadService service;

	CancelTask(DropboxUploadService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (this.service.currentCall != null) {
			this.service.currentCall.a();
			this.service.currentCall = null;
		}
	}
}
