/*
 * Holds one static PageProvider, created at class load as a NullPageProvider, and returns it.
 */
package jp.co.sydatra.base.ebook.view.page;

public final class ProviderRegistry {
	private static PageProvider provider = new NullPageProvider();

	public static PageProvider getProvider() { return provider; }
}
