/*
 * Recognizes single-finger taps, holding one PendingTap per pointer id from DOWN until an UP
 * decides it. If that UP cannot finish the sequence yet, a TapTimeout is posted on
 * MainLoop.scheduler for doubleTapTimeout later. Otherwise the tap is checked against tapSlop and
 * doubleTapSlop, and the node emits either a TapEvent or a TapTimeoutEvent. A fired timeout, or a
 * second pointer, goes through expirePendingTap, which ends the gesture. onReset cancels every
 * posted timeout and returns to IDLE.
 */
package jp.co.sydatra.ebook.gesture;

import android.graphics.PointF;

import java.util.HashMap;

public final class TapGesture extends GestureNode {
	private int state = GestureState.IDLE;

	/**
	 * Added to the pointer count saved at DOWN to decide whether an UP waits for more taps. It
	 * also sets the compatibility order between TapGesture nodes.
	 */
	public int maxTapGap = 1;
	
	public long doubleTapTimeout = 300;
	public float tapSlop = 25;
	public float doubleTapSlop = 40;

	@Override
	protected final boolean isCompatibleWith(GestureNode other) {
		// Against another TapGesture, this node is compatible only when it allows at least as
		// large a gap. Other node types fall back to the base rule.
		return (other instanceof TapGesture) ? (maxTapGap >= ((TapGesture) other).maxTapGap)
				: super.isCompatibleWith(other);
	}

	@Override
	public final boolean acceptsOwner(GestureNode other) {
		return other instanceof PressAndDragGesture;
	}

	@Override
	protected final void onReset() {
		state = GestureState.IDLE;
		for (java.util.Iterator it = pendingTaps.entrySet().iterator(); it.hasNext(); ) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			MainLoop.scheduler.cancel(((PendingTap) entry.getValue()).timeout);
		}
		pendingTaps.clear();
	}

	@Override
	protected final void onPointers(TouchInput touch, java.util.Collection pointers) {
		if (pointers.size() > 1) {
			// A second pointer ends the gesture for this pointer id. The timeout event is stamped
			// doubleTapTimeout after the current sample, not at the current time.
			expirePendingTap(touch.getPointerId(), touch.getCurrent().getTime() + doubleTapTimeout);
		} else {
			switch (touch.getEventType()) {
			case TouchAction.DOWN:
				if (state == GestureState.IDLE) {
					int id = touch.getPointerId();
					PendingTap pending = (PendingTap) pendingTaps.get(id);
					// A repeat DOWN for an id that already has a pending tap keeps the first
					// record, so the checks still measure from the first down.
					if (pending == null) {
						// startTapSequence
						pending = new PendingTap();
						// pointerId stores the pointer count reported at DOWN, which the UP
						// comparison reads back.
						pending.pointerId = touch.getPointerCount();
						pending.downEvent = touch;
						pendingTaps.put(id, pending);
					}
				}
				break;
			case TouchAction.UP:
				int id = touch.getPointerId();
				PendingTap pending = (PendingTap) pendingTaps.get(id);
				if (pending != null && state == GestureState.IDLE) {
					// With maxTapGap 1 and a saved count of 1, an UP reporting count 1 gives 2 <
					// 2, which is false, so the tap is checked at once. Only a lower count at UP
					// makes it wait.
					if (touch.getPointerCount() + 1 < pending.pointerId + maxTapGap) {
						// タップの連続をまだ期待できる場合は待機
						long nextExpire = touch.getCurrent().getTime() + doubleTapTimeout;
						MainLoop.scheduler.cancel(pending.timeout);
						pending.timeout = new TapTimeout(this, id, nextExpire);
						MainLoop.scheduler.postAt(pending.timeout, nextExpire);
					} else {
						// 有効なタップか検査
						pendingTaps.remove(id);
						TouchPoint cur = touch.getCurrent();
						TouchPoint prev = touch.getPrevious();
						TouchPoint downPrev = pending.downEvent.getPrevious();
						float startX = prev.getX();
						float startY = prev.getY();
						float x = cur.getX();
						float y = cur.getY();
						float distanceX = x - startX;
						float distanceY = y - startY;
						float downUpDistanceX = x - downPrev.getX();
						float downUpDistanceY = y - downPrev.getY();
						// Both tests compare squared distances. The last step must be within
						// tapSlop (625 for 25), and the path from the sample before DOWN to the
						// release must be within doubleTapSlop (1600 for 40).
						if (distanceX * distanceX + distanceY * distanceY <= tapSlop * tapSlop
								&& downUpDistanceY * downUpDistanceY + downUpDistanceX * downUpDistanceX <= doubleTapSlop
								* doubleTapSlop) {
							// valid tap
							state = GestureState.RECOGNIZED;
							MainLoop.scheduler.cancel(pending.timeout);
							long time = cur.getTime();
							// The reported tap point is the previous sample, not the release
							// position.
							PointF point = new PointF(startX, startY);
							emit(new TapEvent(this, time, point));
						} else {
							// invalid tap
							state = GestureState.ENDED;
							MainLoop.scheduler.cancel(pending.timeout);
							// A failed tap ends the gesture with a timeout event stamped at the
							// release time.
							dispatchTimeout(cur.getTime());
						}
					}
				}
			}
		}
	}

	/**
	 * Shared by TapTimeout.run and the multi-pointer branch. It ends the gesture and emits a
	 * TapTimeoutEvent even when no tap was pending for the id.
	 */
	void expirePendingTap(int id, long expireTime) {
		PendingTap pending = (PendingTap) pendingTaps.remove(id);
		if (pending != null) {
			MainLoop.scheduler.cancel(pending.timeout);
		}
		state = GestureState.ENDED;
		dispatchTimeout(expireTime);
	}

	private void dispatchTimeout(long time) {
		emit(new TapTimeoutEvent(this, time));
	}

	/**
	 * Maps boxed pointer ids to PendingTap records. The map is a raw type, so every read needs a
	 * cast.
	 */
	private final HashMap pendingTaps = new HashMap();
}
