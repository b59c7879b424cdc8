/*
 * Keeps one static KeySource, DefaultKeySource until setProvider replaces it for all later
 * getProvider calls.
 */
package jp.co.sydatra.base.ebook.a;

public final class KeyRegistry {
	private static KeySource provider = new DefaultKeySource();

	public static KeySource getProvider() {
		return provider;
	}

	public static void setProvider(KeySource provider) {
		KeyRegistry.provider = provider;
	}
}
