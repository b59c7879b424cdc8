/*
 * Integer constants for the four states of a layer animation; the private constructor prevents
 * instances.
 */
package jp.co.sydatra.animation.layer;

/**
 * States of a layer animation.
 */
public final class AnimationState {
	public static final int IDLE = 1;
	public static final int PENDING = 2;
	public static final int RUNNING = 3;
	public static final int FINISHING = 4;

	private AnimationState() {
	}
}
