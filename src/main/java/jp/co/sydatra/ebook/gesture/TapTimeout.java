/*
 * Scheduled callback that expires its owner's pending tap for one pointer id. The event is stamped
 * with the scheduled expiry time, not the time it runs.
 */
package jp.co.sydatra.ebook.gesture;

final class TapTimeout implements Runnable {
	final TapGesture owner;

	final int pointerId;
	final long time;

	TapTimeout(TapGesture source, int aPointerId, long expiryTime) {
		owner = source;
		pointerId = aPointerId;
		time = expiryTime;
	}

	@Override
	public final void run() {
		owner.expirePendingTap(pointerId, time);
	}
}
