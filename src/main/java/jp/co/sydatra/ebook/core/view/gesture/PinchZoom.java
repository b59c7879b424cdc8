package jp.co.sydatra.ebook.core.view.gesture;

import jp.co.sydatra.animation.geometry.Vector2;

/**
 * Tracks a two-finger pinch gesture and derives a scale factor and offset from it.
 */
public final class PinchZoom {

	private float baseScale = 1;
	private float scale = 1;
	private float minScale = 0.5f;
	private float maxScale = 2;
	private final float[] offset = { 0, 0 };
	private float startSpan;
	private final float[] currentMid = { 0, 0 };
	private final float[] startMid = { 0, 0 };
	private final float[] targetPoint = { 0, 0 };
	private boolean active = false;
	private ZoomListener listener;

	private static final float OVERZOOM_SCALE = 0.33f;

	/**
	 * Above scale 1, the offset is the start midpoint pushed away from currentMid by as much as the
	 * midpoint drifted: a current midpoint of 120 with a start of 100 gives 80. At or below scale 1,
	 * the offset is the target point.
	 */
	private void updateOffset() {
		float x = startMid[0];
		float y = startMid[1];
		if (scale > 1) {
			float dx = x - currentMid[0];
			float dy = y - currentMid[1];
			x = x + dx;
			y = y + dy;
		} else {
			x = targetPoint[0];
			y = targetPoint[1];
		}
		offset[0] = x;
		offset[1] = y;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Sets the scale bounds.
	 *
	 * @param min
	 *            The minimum scale.
	 * @param max
	 *            The maximum scale.
	 */
	public void setScaleRange(float min, float max) {
		this.minScale = min;
		this.maxScale = max;
	}

	/**
	 * Starts a new zoom gesture from the given pair of touches.
	 * 
	 * @param p0x
	 *            X coordinate of the first touch
	 * @param p0y
	 *            Y coordinate of the first touch
	 * @param p1x
	 *            X coordinate of the second touch
	 * @param p1y
	 *            Y coordinate of the second touch
	 */
	public void startPinch(float p0x, float p0y, float p1x, float p1y) {
		float dx = p1x - p0x;
		float dy = p1y - p0y;
		// A zero start span, with both touches at one point, makes every later span ratio a
		// division by zero.
		this.startSpan = (float) Math.sqrt(dx * dx + dy * dy);

		float mx = (p0x + p1x) / 2;
		float my = (p0y + p1y) / 2;
		this.currentMid[0] = mx;
		this.currentMid[1] = my;
		this.startMid[0] = mx;
		this.startMid[1] = my;

		this.baseScale = this.scale;
		this.active = true;
	}

	public void setListener(ZoomListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns true while a pinch gesture is in progress.
	 *
	 * @return true while a pinch gesture is in progress.
	 */
	public boolean isActive() {
		return this.active;
	}

	/**
	 * Returns the object's scale factor.
	 *
	 * @return The object's scale factor.
	 */
	public float getScale() {
		return scale;
	}

	public void setTarget(float x, float y) {
		targetPoint[0] = x;
		targetPoint[1] = y;
	}

	/**
	 * Adjusts the object's scale factor
	 *
	 * @param p0x
	 *            X coordinate of the first touch
	 * @param p0y
	 *            Y coordinate of the first touch
	 * @param p1x
	 *            X coordinate of the second touch
	 * @param p1y
	 *            Y coordinate of the second touch
	 */
	public void updatePinch(float p0x, float p0y, float p1x, float p1y) {
		float dx = p1x - p0x;
		float dy = p1y - p0y;
		float span = (float) Math.sqrt(dx * dx + dy * dy);

		float mx = (p0x + p1x) / 2;
		float my = (p0y + p1y) / 2;
		this.currentMid[0] = mx;
		this.currentMid[1] = my;

		scale = baseScale * (span / this.startSpan);

		// 範囲外のスケールは抵抗をつけて縮める
		if (this.scale < this.minScale) {
			this.scale = this.minScale + (this.scale - this.minScale) * OVERZOOM_SCALE;
		} else if (this.scale > this.maxScale) {
			this.scale = this.maxScale + (this.scale - this.maxScale) * OVERZOOM_SCALE;
		}

		updateOffset();

		if (listener != null) {
			listener.onScaleChanged(scale);
		}
		// active is set here as well, even without a prior startPinch.
		active = true;
	}

	public float getMinScale() {
		return minScale;
	}

	/**
	 * The touch coordinates are unused. Scale and offset stay where the last update left them,
	 * including any overzoom.
	 */
	public void endPinch(float p0x, float p0y, float p1x, float p1y) {
		this.active = false;
	}

	public float getMaxScale() {
		return maxScale;
	}

	public Vector2 getOffset() {
		return new Vector2(offset[0], offset[1]);
	}

	public Vector2 getMidPoint() {
		return new Vector2(currentMid[0], currentMid[1]);
	}
	
	public interface ZoomListener {
		void onScaleChanged(float newScale);
	}
}
