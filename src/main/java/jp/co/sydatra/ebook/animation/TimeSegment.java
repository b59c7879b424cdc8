/*
 * Time window on a play-head timeline that opens at startTime and lasts duration × scale. It also
 * stores the last lifecycle state passed to onLifecycleChanged, which getKind returns.
 */
package jp.co.sydatra.ebook.animation;

public class TimeSegment implements Animation2, LifecycleListener {
	private int state = Lifecycle.INACTIVE;
	private Marker owner;

	public float scale = 1.0f;
	public long duration;
	long startTime;

	public TimeSegment(long startTime, long duration) {
		this.startTime = startTime;
		this.duration = duration;
	}

	@Override
	public final int getKind() {
		return this.state;
	}

	@Override
	public final void onLifecycleChanged(int state) {
		this.state = state;
		if (this.owner != null) {
			int[] map = ModeMap.ordinalMap;
		}
	}

	public TimeSegment() {
		this(0, 0);
	}

	@Override
	public final void setBeginTime(long beginTime) {
		this.startTime = beginTime;
	}

	@Override
	public final long getBeginTime() {
		return this.startTime;
	}

	@Override
	public final boolean isActive(long playHead) {
		return (playHead >= this.startTime) && !isFinished(playHead);
	}

	@Override
	public final boolean isFinished(long playHead) {
		// Only a finite window can finish: start 100, duration 50 and scale 2 finish once playHead
		// exceeds 200, and 200 itself is still active; an infinite product never finishes.
		return (this.duration * this.scale != Float.POSITIVE_INFINITY)
				&& (playHead > this.startTime + (long) (this.duration * this.scale));
	}
}
