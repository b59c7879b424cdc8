/*
 * Tracks a two-axis scroll offset that touch samples move first and a fling moves afterwards.
 * beginDrag anchors the touch point and the current offset. dragTo and updateDrag set the offset
 * to that anchor plus the finger's travel, and take the velocity from the last two samples. dragTo
 * also queues FlingFrameCallback on the shared frame dispatcher, and that callback then drives the
 * offset, velocity, limit and overscroll arrays each frame until motion dies out. listener is told
 * of each change.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.base.ebook.util.ScreenUnits;
import jp.co.sydatra.ebook.animation.frame.FrameDispatcher;
import jp.co.sydatra.ebook.animation.frame.FrameListener;
import jp.co.sydatra.ebook.animation.frame.ListNode;
import jp.co.sydatra.ebook.animation.frame.ScheduledCallback;

public final class FlingScroller
{

	private final float[] touchStart = { 0.0F, 0.0F };
	public final float[] offset = { 0.0F, 0.0F };
	private final float[] offsetStart = { 0.0F, 0.0F };
	public final float[] limit = { 0.0F, 0.0F };
	private final float[] lastPosition = { 0.0F, 0.0F };
	private final float[] previousPosition = { 0.0F, 0.0F };
	public final float[] velocity = { 0.0F, 0.0F };
	final float[] overscroll = { 0.0F, 0.0F };
	/**
	 * This is the speed at which friction returns 0.995. It is scaled by screen density.
	 */
	private final float referenceSpeed = 160.0F * ScreenUnits.getDensity();
	private long lastTime = 0L;
	private long previousTime = 0L;
	final ScheduledCallback frameDriver = new ScheduledCallback(new FlingFrameCallback(this));

	public ScrollListener listener;

	static float squaredLength(float[] paramArrayOfFloat)	{
		return paramArrayOfFloat[0] * paramArrayOfFloat[0] + paramArrayOfFloat[1] * paramArrayOfFloat[1];
	}

	/**
	 * Returns a restoring pull of 0.02 times the distance outside [0, limit]: positive below 0,
	 * negative past limit, and zero inside the range.
	 */
	static float edgeDamping(float paramFloat1, float paramFloat2)	{
		float f;

		if (paramFloat1 < 0.0F)
			f = (0.0F - paramFloat1) * 0.02F;
		else {
			f = 0.0F;
			if (paramFloat1 > paramFloat2) {
				f = (paramFloat2 - paramFloat1) * 0.02F;
			}
		}

		return f;
	}

	/**
	 * The per-step multiplier is 1 - 0.005 * (1 + ln(referenceSpeed / |v|)). At |v| equal to
	 * referenceSpeed it is 0.995, at about 2.72 times that speed it is 1, and slower speeds decay
	 * faster. A zero velocity yields 0, so it stays zero.
	 */
	final float friction(float paramFloat)	{
		float f = 0.0F;
		if (paramFloat != 0.0F) {
			f = 1.0F - (1.0F + (float)Math.log(this.referenceSpeed / Math.abs(paramFloat))) * 0.005F;
		}

		return f;
	}

	public final void setLimit(float paramFloat1, float paramFloat2)	{
		limit[0] = paramFloat1;

		limit[1] = paramFloat2;
	}

	/**
	 * The touch point becomes the anchor and both history samples, and the current offset becomes
	 * offsetStart. Velocity is zeroed, and a running fling is cancelled so it stops moving the
	 * offset.
	 */
	public final void beginDrag(float paramFloat1, float paramFloat2, long paramLong) {
		touchStart[0] = paramFloat1;
		previousPosition[0] = paramFloat1;
		lastPosition[0] = paramFloat1;
		touchStart[1] = paramFloat2;
		previousPosition[1] = paramFloat2;
		lastPosition[1] = paramFloat2;
		offsetStart[0] = offset[0];
		offsetStart[1] = offset[1];
		velocity[0] = 0.0F;
		velocity[1] = 0.0F;
		previousTime = paramLong;
		lastTime = paramLong;
		frameDriver.cancel();
	}

	public final float[] getOffset(float[] paramArrayOfFloat){
		paramArrayOfFloat[0] = offset[0];
		paramArrayOfFloat[1] = offset[1];
		return paramArrayOfFloat;
	}

	/**
	 * Jumps to the given offset and halts any fling.
	 */
	public final void setOffset(float paramFloat1, float paramFloat2){
		offset[0] = paramFloat1;
		offset[1] = paramFloat2;
		velocity[0] = 0.0F;
		velocity[1] = 0.0F;
		frameDriver.cancel();
	}

	public final void dragTo(float paramFloat1, float paramFloat2, long paramLong){
		// A sample is taken only if time has moved forward and either more than 100 units have
		// passed or the position has changed; both branches make the same update. A repeat of the
		// last position within 100 units is ignored, so the previous velocity is kept.
		if (paramLong > lastTime + 100L)
		{
			long l = paramLong - lastTime;
			velocity[0] = ((paramFloat1 - lastPosition[0]) / (float)l);
			velocity[1] = ((paramFloat2 - lastPosition[1]) / (float)l);
			previousPosition[0] = lastPosition[0];
			previousPosition[1] = lastPosition[1];
			lastPosition[0] = paramFloat1;
			lastPosition[1] = paramFloat2;
			previousTime = lastTime;
			lastTime = paramLong;
			// The offset is the offset held when the drag began plus the finger's travel since
			// touchStart.
			offset[0] = (offsetStart[0] + paramFloat1 - touchStart[0]);
			offset[1] = (offsetStart[1] + paramFloat2 - touchStart[1]);
			if (listener != null)
				listener.onChanged();
		}

		else if ((paramLong > lastTime) &&
				((paramFloat1 != lastPosition[0]) || (paramFloat2 != lastPosition[1]))) {
			long l = paramLong - lastTime;
			velocity[0] = ((paramFloat1 - lastPosition[0]) / (float)l);
			velocity[1] = ((paramFloat2 - lastPosition[1]) / (float)l);
			previousPosition[0] = lastPosition[0];
			previousPosition[1] = lastPosition[1];
			lastPosition[0] = paramFloat1;
			lastPosition[1] = paramFloat2;
			previousTime = lastTime;
			lastTime = paramLong;
			offset[0] = (offsetStart[0] + paramFloat1 - touchStart[0]);
			offset[1] = (offsetStart[1] + paramFloat2 - touchStart[1]);
			if (listener != null)
				listener.onChanged();
		}

		// Queues the frame callback unless it is already scheduled, so repeated calls add only one
		// node. That node is appended before the head sentinel of the dispatcher's circular list.
		ScheduledCallback driver = frameDriver;
		if (!driver.scheduled) {
			driver.scheduled = true;
			FrameDispatcher dispatcher = ScheduledCallback.dispatcher;
			FrameListener callback = driver.listener;
			// an empty callback list means the dispatcher is idle and has to be started
			if (dispatcher.callbacks.prev == dispatcher.callbacks) {
				dispatcher.loop.start();
			}
			ListNode head = dispatcher.callbacks;
			ListNode node = new ListNode(callback, head.prev, head);
			head.prev.next = node;
			head.prev = node;
		}
	}

	public final float[] getVelocity(float[] param)	{
		param[0] = velocity[0];
		param[1] = velocity[1];
		return param;
	}

	/**
	 * Clamps only from below at 0, with no upper limit, and leaves the velocity and any running
	 * fling untouched.
	 */
	public final void setOffsetClamped(float paramFloat1, float paramFloat2){
		offset[0] = Math.max(0.0F, paramFloat1);
		offset[1] = Math.max(0.0F, paramFloat2);
	}

	/**
	 * Works like dragTo but never schedules the fling. If the new time is not after lastTime but
	 * is after previousTime, it replaces the last sample and measures the velocity from
	 * previousPosition. For example, with previousTime 10, lastTime 20 and a new time of 20, the
	 * velocity is measured over 10 units. Older times are ignored.
	 */
	public final void updateDrag(float paramFloat1, float paramFloat2, long paramLong){
		if (paramLong > lastTime) {
			long l = paramLong - lastTime;
			velocity[0] = ((paramFloat1 - lastPosition[0]) / (float)l);
			velocity[1] = ((paramFloat2 - lastPosition[1]) / (float)l);
			previousPosition[0] = lastPosition[0];
			previousPosition[1] = lastPosition[1];
			lastPosition[0] = paramFloat1;
			lastPosition[1] = paramFloat2;
			previousTime = lastTime;
			lastTime = paramLong;
			offset[0] = (offsetStart[0] + paramFloat1 - touchStart[0]);
			offset[1] = (offsetStart[1] + paramFloat2 - touchStart[1]);
			if (listener != null) {
				listener.onChanged();
			}
		} else if (paramLong > previousTime) {
			long l = paramLong - previousTime;
			velocity[0] = ((paramFloat1 - previousPosition[0]) / (float)l);
			velocity[1] = ((paramFloat2 - previousPosition[1]) / (float)l);
			lastPosition[0] = paramFloat1;
			lastPosition[1] = paramFloat2;
			lastTime = paramLong;
			offset[0] = (offsetStart[0] + paramFloat1 - touchStart[0]);
			offset[1] = (offsetStart[1] + paramFloat2 - touchStart[1]);
			if (listener != null)
				listener.onChanged();
		}
	}
}
