package jp.co.sydatra.base.ebook.util;

/**
 * Receives an OperationQueue result on the main thread.
 */
public interface Callback {
	void onResult(Object output);
}
