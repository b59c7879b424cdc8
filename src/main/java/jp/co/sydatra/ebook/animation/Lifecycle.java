package jp.co.sydatra.ebook.animation;

/**
 * Lifecycle states of a layer animation, numbered from 1 (ModeMap indexes by value - 1).
 */
public final class Lifecycle {
	public static final int INACTIVE = 1;
	public static final int PENDING = 2;
	public static final int ACTIVE = 3;
	public static final int STARTED = 4;
	public static final int COMPLETING = 5;
	public static final int CANCELLED = 6;
	public static final int REMOVED = 7;

	private Lifecycle() {
	}

	public static int[] values() {
		return new int[] { INACTIVE, PENDING, ACTIVE, STARTED, COMPLETING, CANCELLED, REMOVED };
	}
}
