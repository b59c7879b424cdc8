/*
 * Integer constants one to four naming the scheduler's tick states; the private constructor
 * prevents instances.
 */
package jp.co.sydatra.animation.scheduler;

/**
 * Tick state of the Scheduler.
 */
public final class TickState {
	public static final int IDLE = 1;
	public static final int IMMEDIATE = 2;
	public static final int DELAYED = 3;
	public static final int RENDERING = 4;

	private TickState() {
	}
}
