/*
 * For one task, each call to a(progress, total) stores both counts on the task and then dispatches
 * an "uploading" event to the service's listeners.
 */
package jp.co.sydatra.base.ebook.dropbox;

final class ProgressListener extends com.a.a.i {
	final DropboxUploadService service;
	final UploadTask task;

	ProgressListener(DropboxUploadService service, UploadTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public final void a(long progress, long total) {
		this.task.uploadedBytes = progress;
		this.task.totalBytes = total;
		this.service.dispatchEvent("uploading", this.task, UploadTask.class);
	}
}
