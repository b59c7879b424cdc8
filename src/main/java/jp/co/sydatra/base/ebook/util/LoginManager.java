package jp.co.sydatra.base.ebook.util;

import android.content.Context;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.net.app.LoginTaskLauncher;
import jp.co.sydatra.base.ebook.net.app.ServiceCallback;
import jp.co.sydatra.base.ebook.view.MachineSelectCallback;

/**
 * Holds the credentials of the last login call so that the login can be restarted after a device
 * is unregistered.
 */
public final class LoginManager {

	private static final LoginListener DEFAULT_LISTENER = new NoOpLoginListener();

	/**
	 * Never null, so the callbacks call it without checks.
	 */
	LoginListener listener = DEFAULT_LISTENER;
	Context context;

	private String userId = null;
	String productId = null;

	public LoginManager(final Context context, final LoginListener listener) {
		this.context = context;
		if (listener != null) {
			this.listener = listener;
		}
	}

	private final ServiceCallback loginCallback = new LoginCallback(this);

	final MachineSelectCallback unregisterCallback = new UnregisterCallback(
			this);

	/**
	 * With no product id, the stored user ID is sent with an empty product id. With a product id
	 * but an empty ID, only an account check is made with the product id.
	 */
	final void startLogin() {
		final LoginTaskLauncher launcher = new LoginTaskLauncher();
		launcher.listener = this.loginCallback;
		if (this.productId == null) {
			launcher.startLoginWithIds(this.userId, "");
		} else {
			final String id = this.userId;
			final String productId = this.productId;
			if (id != null && id.length() > 0) {
				launcher.startLoginWithIds(id, productId);
			} else {
				launcher.startAccountCheck(productId);
			}
		}
	}

	public final void login(final String userId, final String productId) {
		// Sync state is reset before every attempt.
		EbookApplication.getSyncManager().reset();
		// Null becomes "" so that startLogin takes the account-check branch.
		this.userId = userId == null ? "" : userId;
		this.productId = productId;
		this.startLogin();
	}
}
