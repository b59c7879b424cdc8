package jp.co.sydatra.base.ebook.util;

/**
 * State of the signed-in account.
 */
public final class AccountState {

	private AccountState() {
	}

	/**
	 * The member page asks for the password only when one is saved to check it against.
	 */
	public static boolean isPasswordPromptSkipped() {
		final String password = (String) PrefsStore.getLoginCredentials().get("password");
		return password == null || password.length() == 0;
	}
}
