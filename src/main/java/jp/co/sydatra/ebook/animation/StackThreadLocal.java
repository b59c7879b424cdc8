/*
 * Gives each thread its first stack list from ListPool.
 */
package jp.co.sydatra.ebook.animation;

final class StackThreadLocal extends ThreadLocal {

	@Override
	protected final Object initialValue() {
		return ListPool.obtain();
	}
}
