/*
 * Interpolates angles in degrees, stored as boxed Float, along the shorter way round the circle.
 * The shared INSTANCE has no fields, so one object serves every caller.
 */
package jp.co.sydatra.animation.interpolator;

import jp.co.sydatra.animation.ValueEvaluator;

/**
 * Evaluator for angle values (float).
 * 
 */
public final class AngleFloatEvaluator extends ValueEvaluator {
	private static final AngleFloatEvaluator INSTANCE = new AngleFloatEvaluator();

	public static AngleFloatEvaluator getInstance()  {
		return INSTANCE;
	}

	/**
	 * @see ValueEvaluator#copy(Object)
	 */
	@Override
	public final Object copy(Object value) {
		// Float is immutable, so handing back the same object is enough for a copy.
		return (Float)value;
	}
	
	/**
	 * @see ValueEvaluator#add(Object,Object)
	 */
	@Override
	public final Object add(Object value1, Object value2) {
		float v1 = (Float)value1;
		float v2 = (Float)value2;
		return (v1 - v2);
	}

	/**
	 * @see ValueEvaluator#interpolate(Object,Object,float)
	 */
	@Override
	public final Object interpolate(Object value1, Object value2, float fraction) {
		float v1 = (Float)value1;
		float v2 = (Float)value2;
		// Java's % keeps the sign of the dividend, so diff lies strictly between -360 and 360
		// here. The branches below fold it into -180..180 and leave exactly 180 or -180 unchanged.
		float diff = (v2 - v1) % 360;

		if (diff > 180) {
			diff -= 360;
		} else if (diff < -180) {
			diff += 360;
		}
		
		// Example: 350 to 10 gives diff -340, which is folded to 20. At fraction 0.5 the result is
		// 360, not 0, because the sum is never wrapped back into 0..360.
		return (diff * fraction + v1);
	}
	
	/**
	 * @see ValueEvaluator#subtract(Object,Object)
	 */
	@Override
	public final Object subtract(Object value1, Object value2) {
		float v1 = (Float)value1;
		float v2 = (Float)value2;
		return (v1 + v2);
	}
}
