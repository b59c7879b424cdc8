/*
 * Arithmetic on animated values: add, subtract, copy, and interpolate between two values by a
 * fraction.
 */
package jp.co.sydatra.animation;

public abstract class ValueEvaluator {

    public abstract Object add(Object obj, Object obj2);

    public abstract Object copy(Object obj);

    public abstract Object interpolate(Object obj, Object obj2, float f);

    public abstract Object subtract(Object obj, Object obj2);
}
