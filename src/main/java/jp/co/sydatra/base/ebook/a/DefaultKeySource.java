/*
 * Default KeySource returning a new char array of length 15 or 19 on every call.
 */
package jp.co.sydatra.base.ebook.a;

final class DefaultKeySource implements KeySource {
	@Override
	public char[] createFirstBuffer() {
		return new char[0xF];
	}

	@Override
	public char[] createSecondBuffer() {
		return new char[0x13];
	}
}
