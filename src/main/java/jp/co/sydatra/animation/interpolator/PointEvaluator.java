/*
 * Blends Vector2 values by interpolating x and y independently, served from one shared instance
 * with no fields. copy returns a new Vector2 from the copy constructor, so the result is never the
 * argument object itself.
 */
package jp.co.sydatra.animation.interpolator;

import jp.co.sydatra.animation.ValueEvaluator;
import jp.co.sydatra.animation.geometry.Vector2;

/**
 * Evaluator for Vector2 values.
 * 
 */
public final class PointEvaluator extends ValueEvaluator {
	private static final PointEvaluator INSTANCE = new PointEvaluator();

	public static PointEvaluator getInstance()  {
		return INSTANCE;
	}

	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#copy(Object)
	 */
	@Override
	public final Object copy(Object value) {
		Vector2 v = (Vector2)value;
		return (new Vector2(v));
	}
	
	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#add(Object,Object)
	 */
	@Override
	public final Object add(Object value1, Object value2) {
		// Both arguments must be Vector2, or the cast throws ClassCastException.
		Vector2 v1 = (Vector2)value1;
		Vector2 v2 = (Vector2)value2;
		return (new Vector2(v1.getX() - v2.getX(),
									v1.getY() - v2.getY()));
	}

	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#interpolate(Object,Object,float)
	 */
	@Override
	public final Object interpolate(Object value1, Object value2, float fraction) {
		Vector2 v1 = (Vector2)value1;
		Vector2 v2 = (Vector2)value2;
		// Example: (10,20) to (30,0) at fraction 0.5 gives (20,10). The fraction is not clamped,
		// so values outside 0..1 extrapolate along the same line.
		return (new Vector2(v1.getX() * (1.0f - fraction) + v2.getX() * fraction,
									v1.getY() * (1.0f - fraction) + v2.getY() * fraction));
	}
	
	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#subtract(Object,Object)
	 */
	@Override
	public final Object subtract(Object value1, Object value2) {
		Vector2 v1 = (Vector2)value1;
		Vector2 v2 = (Vector2)value2;
		return (new Vector2(v1.getX() + v2.getX(),
									v1.getY() + v2.getY()));
	}
}
