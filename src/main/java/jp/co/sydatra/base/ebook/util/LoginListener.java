package jp.co.sydatra.base.ebook.util;

/**
 * call back interface
 */
public interface LoginListener {

	/**
	 * unregistering a device failed and the message was closed
	 */
	public abstract void onRetry();

	/**
	 * login failed
	 *
	 * @param result
	 *            server result
	 */
	public abstract void onError(int result);

	/**
	 * login failed
	 *
	 * @param result
	 *            network access result
	 * @param message
	 *            error message
	 */
	public abstract void onErrorWithMessage(int result, String message);

	/**
	 * login succeed
	 */
	public abstract void onSuccess();

	/**
	 * device selection for unregistering was cancelled
	 */
	public abstract void onUnregistered();

}
