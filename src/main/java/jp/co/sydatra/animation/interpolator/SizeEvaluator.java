/*
 * Blends Point2 values, handled here as sizes, by interpolating the two coordinates independently
 * through one shared, field-free instance. copy returns a new Point2 built by the copy
 * constructor.
 */
package jp.co.sydatra.animation.interpolator;

import jp.co.sydatra.animation.ValueEvaluator;
import jp.co.sydatra.animation.geometry.Point2;

/**
 * Evaluator for Size values.
 * 
 */
public final class SizeEvaluator extends ValueEvaluator {
	private static final SizeEvaluator INSTANCE = new SizeEvaluator();

	public static SizeEvaluator getInstance()  {
		return INSTANCE;
	}

	/**
	 * @see ValueEvaluator#copy(Object)
	 */
	@Override
	public final Object copy(Object value) {
		Point2 v = (Point2)value;
		return (new Point2(v));
	}
	
	/**
	 * @see ValueEvaluator#add(Object,Object)
	 */
	@Override
	public final Object add(Object value1, Object value2) {
		Point2 v1 = (Point2)value1;
		Point2 v2 = (Point2)value2;
		return (new Point2(v1.getX() - v2.getX(),
									v1.getY() - v2.getY()));
	}

	/**
	 * @see ValueEvaluator#interpolate(Object,Object,float)
	 */
	@Override
	public final Object interpolate(Object value1, Object value2, float fraction) {
		Point2 v1 = (Point2)value1;
		Point2 v2 = (Point2)value2;
		// Example: size (100,50) to (200,150) at fraction 0.2 gives (120,70). Fractions outside
		// 0..1 are not clamped and can yield negative sizes; fraction -1 gives (0,-50).
		return (new Point2(v1.getX() * (1.0f - fraction) + v2.getX() * fraction,
									v1.getY() * (1.0f - fraction) + v2.getY() * fraction));
	}
	
	/**
	 * @see ValueEvaluator#subtract(Object,Object)
	 */
	@Override	
	public final Object subtract(Object value1, Object value2) {
		Point2 v1 = (Point2)value1;
		Point2 v2 = (Point2)value2;
		return (new Point2(v1.getX() + v2.getX(),
									v1.getY() + v2.getY()));
	}
}
