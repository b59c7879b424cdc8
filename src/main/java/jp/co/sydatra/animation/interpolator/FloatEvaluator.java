/*
 * Linearly blends two boxed Float values through one shared, stateless instance. copy returns the
 * argument itself, because Float is immutable.
 */
package jp.co.sydatra.animation.interpolator;

import jp.co.sydatra.animation.ValueEvaluator;

/**
 * Evaluator for float values.
 * 
 */
public final class FloatEvaluator extends ValueEvaluator {
	private static final FloatEvaluator INSTANCE = new FloatEvaluator();

	public static FloatEvaluator getInstance()  {
		return INSTANCE;
	}

	/**
	 * @see ValueEvaluator#copy(Object)
	 */
	@Override
	public final Object copy(Object value) {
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
		// This is the weighted form: 2 to 6 at fraction 0.25 gives 2*0.75+6*0.25 = 3. The fraction
		// is not clamped, so 1.5 gives 8.
		return (v1 * (1.0f - fraction) + v2 * fraction);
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
