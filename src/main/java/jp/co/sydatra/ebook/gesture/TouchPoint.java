package jp.co.sydatra.ebook.gesture;

/**
 * Provides accessor methods to position-related status of <code>TouchInput</code>.
 *
 * @see TouchInput
 */
public interface TouchPoint {
	/**
	 * @return The X coordinate.
	 */
	float getX();
	/**
	 * @return The Y coordinate.
	 */
	float getY();

	/**
	 * DragGesture finishes a drag when this falls below 0.15.
	 */
	float getSpeed();
	/**
	 * @return Timestamp.
	 */
	long getTime();
}
