package jp.co.sydatra.ebook.animation;

/**
 * Keys of the layer properties an animation can drive (switch labels in Layer).
 */
public final class AnimatedProperty {
	public static final int OPACITY = 1;
	public static final int BOUNDS = 2;
	public static final int ANCHOR_POINT = 3;
	public static final int POSITION = 4;
	public static final int SCALE = 5;
	public static final int TRANSFORM = 6;
	public static final int SUBLAYER_TRANSFORM = 7;
	public static final int TRANSLATION = 8;

	private AnimatedProperty() {
	}
}
