/*
 * Pan update for Began, Changed, Ended or Failed; it stores the state, time and delta reference,
 * while the reference point and velocity come live from the PanRecognizer.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import android.graphics.PointF;

class PanUpdateEvent implements PanEventData {
	final PanRecognizer owner;
	final GestureState state;
	final long timestamp;
	final PointF delta;
	
	PanUpdateEvent(PanRecognizer owner, GestureState state, long timestamp, PointF delta) {
		this.owner = owner;
		this.state = state;
		this.timestamp = timestamp;
		this.delta = delta;
	}

	@Override
	public GestureState getState() {
		return this.state;
	}

	@Override
	public long getTime() {
		return this.timestamp;
	}

	@Override
	public PointF getPreviousPoint() {
		return this.owner.previousPoint;
	}

	/**
	 * The delta is the recognizer's shared object, so it also changes on the next dispatch.
	 */
	@Override
	public PointF getDelta() {
		return this.delta;
	}

	@Override
	public PointF getVelocity() {
		return this.owner.velocity;
	}

}
