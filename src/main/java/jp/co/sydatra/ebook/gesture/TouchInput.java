package jp.co.sydatra.ebook.gesture;

/**
 * Provides accessor methods to the status of a touch operation.
 */
public interface TouchInput {

	/**
	 * @return The kind of event.
	 * @see TouchAction#DOWN
	 * @see TouchAction#MOVE
	 * @see TouchAction#UP
	 * @see TouchAction#CANCEL
	 */
	int getEventType();

	/**
	 * TapGesture compares this between DOWN and UP to decide whether more taps may follow.
	 */
	int getPointerCount();

	/**
	 * @return Identifies which finger is pressed.
	 */
	int getPointerId();

	/**
	 * @return The latest position of this event.
	 */
	TouchPoint getCurrent();

	TouchPoint getPrevious();

	/**
	 * Velocity code divides by current minus older time, which may be zero.
	 */
	TouchPoint getOlder();
}
