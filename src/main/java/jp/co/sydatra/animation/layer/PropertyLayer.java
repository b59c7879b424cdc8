/*
 * Base for animations of one layer property: it records the key path it targets and the
 * ValueEvaluator that blends that property's values, chosen from the key path unless one is passed
 * in.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.TimedAnimation;
import jp.co.sydatra.animation.ValueEvaluator;

public abstract class PropertyLayer extends TimedAnimation {

	/**
	 * Read directly by AnimatableLayer.isAnimating to find bounds and sublayerTransform
	 * animations.
	 */
	String keyPath;
	public ValueEvaluator evaluator;

	protected PropertyLayer(String keyPath) {
		this(keyPath, interpolatorForKeyPath(keyPath));
	}

	protected PropertyLayer(String keyPath, ValueEvaluator evaluator) {
		this.keyPath = keyPath;
		this.evaluator = evaluator;
	}

	public abstract Object interpolate(Clock time, Object defaultValue);

	/**
	 * Maps each of the seven standard key paths to the instance from its evaluator's getInstance,
	 * with transform and sublayerTransform sharing MatrixEvaluator; any other path throws
	 * RuntimeException, so the one-argument constructor rejects it.
	 */
	public static ValueEvaluator interpolatorForKeyPath(String keyPath) {
		ValueEvaluator interpolator = null;
		if (keyPath.equals("defaultPropertyAnimationLayer.alpha")) {
			interpolator = jp.co.sydatra.animation.interpolator.FloatEvaluator.getInstance();
		} else if (keyPath.equals("defaultPropertyAnimationLayer.bounds")) {
			interpolator = jp.co.sydatra.animation.interpolator.BoundsEvaluator.getInstance();
		} else if (keyPath.equals("defaultPropertyAnimationLayer.anchorPoint")) {
			interpolator = jp.co.sydatra.animation.interpolator.PointEvaluator.getInstance();
		} else if (keyPath.equals("defaultPropertyAnimationLayer.position")) {
			interpolator = jp.co.sydatra.animation.interpolator.Point3DEvaluator.getInstance();
		} else if (keyPath.equals("defaultPropertyAnimationLayer.transform")) {
			interpolator = jp.co.sydatra.animation.interpolator.MatrixEvaluator.getInstance();
		} else if (keyPath.equals("defaultPropertyAnimationLayer.sublayerTransform")) {
			interpolator = jp.co.sydatra.animation.interpolator.MatrixEvaluator.getInstance();
		} else if (keyPath.equals("defaultPropertyAnimationLayer.hidden")) {
			interpolator = jp.co.sydatra.animation.interpolator.BooleanEvaluator.getInstance();
		} else {
			throw new RuntimeException("unknown path \"" + keyPath + "\".");
		}
		return interpolator;
	}

}
