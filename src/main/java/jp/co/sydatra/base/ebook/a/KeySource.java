/*
 * Supplies two char buffers, sized 15 and 19 by the default implementation.
 */
package jp.co.sydatra.base.ebook.a;

public interface KeySource {
	char[] createFirstBuffer();

	char[] createSecondBuffer();
}
