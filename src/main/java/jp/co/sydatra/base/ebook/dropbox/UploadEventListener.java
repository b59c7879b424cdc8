/*
 * Per-upload callbacks that the client's notifiers call on the main thread.
 */
package jp.co.sydatra.base.ebook.dropbox;

public interface UploadEventListener {
	void onStart(int bookId, long progress, long total);
	void onError(int bookId, int cause);
	void onUploading(int bookId, long progress, long total);
	void onFinish();
}
