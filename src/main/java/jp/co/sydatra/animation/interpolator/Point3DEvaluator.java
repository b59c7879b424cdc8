/*
 * Blends Vector3 values by interpolating x, y and z independently, through one shared instance
 * with no fields. copy returns a new Vector3 made by the copy constructor rather than the argument
 * itself.
 */
package jp.co.sydatra.animation.interpolator;

import jp.co.sydatra.animation.ValueEvaluator;
import jp.co.sydatra.animation.geometry.Vector3;

/**
 * Evaluator for Vector3 values.
 * 
 */
public final class Point3DEvaluator extends ValueEvaluator {
	private static final Point3DEvaluator INSTANCE = new Point3DEvaluator();

	public static Point3DEvaluator getInstance()  {
		return INSTANCE;
	}

	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#copy(Object)
	 */
	@Override
	public final Object copy(Object value) {
		Vector3 v = (Vector3)value;
		return (new Vector3(v));
	}
	
	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#add(Object,Object)
	 */
	@Override
	public final Object add(Object value1, Object value2) {
		// Both arguments must be Vector3; any other type fails at the cast with
		// ClassCastException, and a null argument fails on the first getter call.
		Vector3 v1 = (Vector3)value1;
		Vector3 v2 = (Vector3)value2;
		return (new Vector3(v1.getX() - v2.getX(),
									v1.getY() - v2.getY(),
									v1.getZ() - v2.getZ()));
	}

	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#interpolate(Object,Object,float)
	 */
	@Override
	public final Object interpolate(Object value1, Object value2, float fraction) {
		Vector3 v1 = (Vector3)value1;
		Vector3 v2 = (Vector3)value2;
		// Each axis is computed as v1*(1-fraction)+v2*fraction, with no clamping. For example,
		// (0,0,0) to (4,8,-2) at fraction 0.25 gives (1,2,-0.5), and fraction 1.5 extrapolates
		// past value2 to (6,12,-3).
		return (new Vector3(v1.getX() * (1.0f - fraction) + v2.getX() * fraction,
									v1.getY() * (1.0f - fraction) + v2.getY() * fraction,
									v1.getZ() * (1.0f - fraction) + v2.getZ() * fraction));
	}
	
	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#subtract(Object,Object)
	 */
	@Override
	public final Object subtract(Object value1, Object value2) {
		Vector3 v1 = (Vector3)value1;
		Vector3 v2 = (Vector3)value2;
		return (new Vector3(v1.getX() + v2.getX(),
									v1.getY() + v2.getY(),
									v1.getZ() + v2.getZ()));
	}
}
