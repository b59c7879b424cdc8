/*
 * Animates between two captured values. The constructor snapshots start and end through the
 * factory. setKeyedValue turns a clock time into a fraction, eases it with the interpolator, and
 * blends the two snapshots into data. Timing uses the startTime, duration and scale fields of
 * TypedSegment.
 */
package jp.co.sydatra.ebook.animation;

import android.view.animation.Interpolator;

public final class TwoPointKeyframe extends TypedSegment {

	private final Interpolatable startValues, endValues;
	private Interpolator interpolator;
	
	private TwoPointKeyframe(int segmentType, InterpolatableFactory factory, long startTime, long duration, Interpolator interpolator) {
		super(segmentType, startTime, duration);
		this.interpolator = interpolator;
		startValues = factory.create();
		endValues = factory.create();
	}
	
	public TwoPointKeyframe(int segmentType, InterpolatableFactory factory, long startTime, long duration, Object start, Object end, Interpolator interpolator) {
		this(segmentType, factory, startTime, duration, interpolator);
		startValues.capture(start);
		endValues.capture(end);
	}
	
	private void interpolate(float factor, Object result) {
		// With FloatArrayValues, interpolateReverse makes factor 0 give the start values and
		// factor 1 give the end values.
		startValues.interpolateReverse(factor, endValues, result);
	}
	
	@Override
	public final void setKeyedValue(long time, Object data) {

		if (time < startTime) {
			// Before startTime, and after the last cycle, the eased end points getInterpolation(0)
			// and getInterpolation(1) are used rather than the raw fractions 0 and 1.
			interpolate(interpolator.getInterpolation(0), data);
		} else if (scale == Float.POSITIVE_INFINITY) {
			long t = (time - startTime) % duration;
			interpolate(interpolator.getInterpolation((float) t / duration), data);
		} else if (time < startTime + (long) (scale * duration)) {
			// Within the played cycles the elapsed time wraps modulo duration. For example,
			// startTime 0, duration 200 and time 450 give 50 / 200 = 0.25 before easing, provided
			// scale exceeds 2.25.
			long t = (time - startTime) % duration;
			interpolate(interpolator.getInterpolation((float) t / duration), data);
		} else {
			interpolate(interpolator.getInterpolation(1), data);
		}
	}
}
