/*
 * Static table, sized by the count of Lifecycle values, mapping slots STARTED−1, COMPLETING−1 and
 * CANCELLED−1 to 1, 2 and 3; other slots stay 0.
 */
package jp.co.sydatra.ebook.animation;

final class ModeMap {
	static final int[] ordinalMap;

	static {
		ordinalMap = new int[Lifecycle.values().length];
		try {
			ordinalMap[(Lifecycle.STARTED - 1)] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[(Lifecycle.COMPLETING - 1)] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[(Lifecycle.CANCELLED - 1)] = 3;
		} catch (NoSuchFieldError ignored) {
		}
	}

}
