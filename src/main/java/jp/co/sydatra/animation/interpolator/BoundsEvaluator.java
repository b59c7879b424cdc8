/*
 * Interpolates Segment values, each a start Vector2 and an end Point2, by blending their four
 * coordinates independently. One shared, field-free instance serves every caller. copy returns a
 * new Segment built by the Segment copy constructor rather than the argument itself.
 */
package jp.co.sydatra.animation.interpolator;

import jp.co.sydatra.animation.ValueEvaluator;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Vector2;

/**
 * Evaluator for Segment values.
 * 
 */
public final class BoundsEvaluator extends ValueEvaluator {
	private static final BoundsEvaluator INSTANCE = new BoundsEvaluator();

	public static BoundsEvaluator getInstance()  {
		return INSTANCE;
	}

	/**
	 * @see ValueEvaluator#copy(Object)
	 */
	@Override
	public final Object copy(Object value) {
		Segment v = (Segment)value;
		return (new Segment(v));
	}
	
	/**
	 * @see ValueEvaluator#add(Object,Object)
	 */
	@Override
	public final Object add(Object value1, Object value2) {
		// Both arguments must be Segment, or the cast throws ClassCastException. start and end
		// come back typed as Vector2 and Point2, which is why they are read through separate
		// locals.
		Segment s1 = (Segment)value1;
		Segment s2 = (Segment)value2;
		Vector2 s1o = s1.getStart();
		Vector2 s2o = s2.getStart();
		Point2 s1p = s1.getEnd();
		Point2 s2p = s2.getEnd();
		return (new Segment(s1o.getX() - s2o.getX(), s1o.getY() - s2o.getY(),
									s1p.getX() - s2p.getX(), s1p.getY() - s2p.getY()));
	}

	/**
	 * @see ValueEvaluator#interpolate(Object,Object,float)
	 */
	@Override
	public final Object interpolate(Object value1, Object value2, float fraction) {
		Segment s1 = (Segment)value1;
		Segment s2 = (Segment)value2;
		Vector2 s1o = s1.getStart();
		Vector2 s2o = s2.getStart();
		Point2 s1p = s1.getEnd();
		Point2 s2p = s2.getEnd();
		// Each coordinate is computed as start*(1-fraction)+end*fraction, with no clamping. For
		// example, a start x of 0 going to 10 gives 2.5 at fraction 0.25 and 15 at fraction 1.5.
		// Fraction 0 and 1 give the coordinates of value1 and value2.
		return (new Segment(s1o.getX() * (1.0f - fraction) + s2o.getX() * fraction,
									s1o.getY() * (1.0f - fraction) + s2o.getY() * fraction,
									s1p.getX() * (1.0f - fraction) + s2p.getX() * fraction,
									s1p.getY() * (1.0f - fraction) + s2p.getY() * fraction));
	}
	
	/**
	 * @see ValueEvaluator#subtract(Object,Object)
	 */
	@Override
	public final Object subtract(Object value1, Object value2) {
		Segment s1 = (Segment)value1;
		Segment s2 = (Segment)value2;
		Vector2 s1o = s1.getStart();
		Vector2 s2o = s2.getStart();
		Point2 s1p = s1.getEnd();
		Point2 s2p = s2.getEnd();
		return (new Segment(s1o.getX() + s2o.getX(), s1o.getY() + s2o.getY(),
									s1p.getX() + s2p.getX(), s1p.getY() + s2p.getY()));
	}
}
