/*
 * Advances a FlingScroller's fling by one frame. Each frame it pulls an out-of-range offset back,
 * moves the offset by that pull plus the velocity, and slows the velocity. Once both are near
 * zero, it snaps the offset into range, notifies the listener and cancels its own scheduling.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.frame.FrameListener;

final class FlingFrameCallback implements FrameListener
{
	final FlingScroller owner;

	FlingFrameCallback(FlingScroller paramFlingScroller)	{
		this.owner = paramFlingScroller;
	}

	@Override
	public final void onFrame(long paramLong){
		final FlingScroller scroller = owner;
		float[] arrayOfFloat1 = scroller.overscroll;
		float[] arrayOfFloat2 = scroller.offset;
		// The pull is 0.02 times the distance outside [0, limit]. With limit 1000, an offset of
		// -50 gives +1.0 and an offset of 1100 gives -2.0.
		arrayOfFloat1[0] = FlingScroller.edgeDamping(arrayOfFloat2[0], scroller.limit[0]);
		arrayOfFloat1[1] = FlingScroller.edgeDamping(arrayOfFloat2[1], scroller.limit[1]);
		final float[] arrayOfFloat3 = scroller.velocity;
		// The frame's long argument is used as the time step, so both the edge pull and the
		// velocity scale with it.
		arrayOfFloat2[0] += (arrayOfFloat1[0] + arrayOfFloat3[0]) * (float)paramLong;
		arrayOfFloat2[1] += (arrayOfFloat1[1] + arrayOfFloat3[1]) * (float)paramLong;
		final float f1 = arrayOfFloat3[0];
		arrayOfFloat3[0] = (f1 * scroller.friction(f1));
		final float f2 = arrayOfFloat3[1];
		arrayOfFloat3[1] = (f2 * scroller.friction(f2));

		// Motion counts as stopped only when both the velocity and the edge pull are tiny, so an
		// offset left out of range keeps easing back first.
		final boolean isStopped = ((FlingScroller.squaredLength(arrayOfFloat3) < 0.001F) && (FlingScroller.squaredLength(arrayOfFloat1) < 0.001F));
		if (isStopped) {
			final float[] arrayOfFloat4 = scroller.limit;
			arrayOfFloat2[0] = Math.min(Math.max(0.0F, arrayOfFloat2[0]), arrayOfFloat4[0]);
			arrayOfFloat2[1] = Math.min(Math.max(0.0F, arrayOfFloat2[1]), arrayOfFloat4[1]);
			arrayOfFloat3[0] = 0.0F;
			arrayOfFloat3[1] = 0.0F;
			if (scroller.listener != null) {
				scroller.listener.onChanged();
				scroller.listener.onStopped();
			}
		} else if (scroller.listener != null) {
			scroller.listener.onChanged();
		}

		if (isStopped)
			owner.frameDriver.cancel();
	}
}
