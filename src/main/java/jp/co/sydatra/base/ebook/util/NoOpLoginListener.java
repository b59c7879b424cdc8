/*
 * Ignores every login event. LoginManager uses it when no listener is given, so its calls need no
 * null checks.
 */
package jp.co.sydatra.base.ebook.util;

final class NoOpLoginListener implements LoginListener {
	@Override
	public final void onError(final int result) {
	}

	@Override
	public final void onErrorWithMessage(final int result, final String message) {
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onUnregistered() {
	}

	@Override
	public final void onRetry() {
	}
}
