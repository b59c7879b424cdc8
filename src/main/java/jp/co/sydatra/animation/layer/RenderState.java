package jp.co.sydatra.animation.layer;

/**
 * Display state of an animatable layer.
 */
public final class RenderState {
	public static final int IDLE = 1;
	public static final int DIRTY = 2;
	public static final int PENDING = 3;

	private RenderState() {
	}
}
