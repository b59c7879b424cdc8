/*
 * Combines two Boolean values with logical AND in every operation, through one shared instance
 * that has no fields. interpolate never reads fraction, so its result is true only when both
 * inputs are true.
 */
package jp.co.sydatra.animation.interpolator;

import jp.co.sydatra.animation.ValueEvaluator;

/**
 * Evaluator for boolean values.
 * 
 */
public final class BooleanEvaluator extends ValueEvaluator {
	private static final BooleanEvaluator INSTANCE = new BooleanEvaluator();

	public static BooleanEvaluator getInstance()  {
		return INSTANCE;
	}

	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#copy(Object)
	 */
	@Override
	public final Object copy(Object value) {
		// Boolean is immutable, so returning the same object is enough for a copy.
		return (Boolean)value;
	}
	
	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#add(Object,Object)
	 */
	@Override
	public final Object add(Object value1, Object value2) {
		Boolean boolean1 = (Boolean)value1;
		Boolean boolean2 = (Boolean)value2;
		return (boolean1 && boolean2);
	}

	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#interpolate(Object,Object,float)
	 */
	@Override
	public final Object interpolate(Object value1, Object value2, float fraction) {
		// Unboxing a null argument throws NullPointerException, and an argument that is not a
		// Boolean fails at the cast with ClassCastException.
		Boolean boolean1 = (Boolean)value1;
		Boolean boolean2 = (Boolean)value2;
		return (boolean1 && boolean2);
	}

	/**
	 * @see jp.co.sydatra.animation.ValueEvaluator#subtract(Object,Object)
	 */
	@Override
	public final Object subtract(Object value1, Object value2) {
		Boolean boolean1 = (Boolean)value1;
		Boolean boolean2 = (Boolean)value2;
		return (boolean1 && boolean2);
	}
}
