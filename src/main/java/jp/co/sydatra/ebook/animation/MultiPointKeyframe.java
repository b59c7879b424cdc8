/*
 * Animates a value through keyframes placed at normalized times from 0 to 1. setKeyframes captures
 * each keyframe value through the factory into a Tween, and setInterpolators gives each span its
 * easing curve. setKeyedValue then maps a clock time onto a fraction and blends the two
 * neighbouring keyframes into data. The timing comes from the startTime, duration and scale fields
 * of TypedSegment.
 */
package jp.co.sydatra.ebook.animation;

import android.view.animation.Interpolator;

import java.util.Iterator;
import java.util.LinkedList;

public final class MultiPointKeyframe extends TypedSegment {

	private final InterpolatableFactory factory;
	private LinkedList segments = new LinkedList();

	public MultiPointKeyframe(int segmentType, InterpolatableFactory ifactory) {

		super(segmentType);
		factory = ifactory;
	}

	private void interpolate(float factor, Object data) {

		Tween ptween = (Tween) segments.getFirst();
		Iterator itor = segments.listIterator(1);

		// Finds the first keyframe whose time exceeds factor and rescales factor into that span,
		// using the interpolator of the keyframe at the span's end. For example, keyframes 0, 0.5
		// and 1 with factor 0.75 give progress (0.75 - 0.5) / 0.5 = 0.5. A factor at or past the
		// last time writes nothing.
		while (itor.hasNext()) {
			Tween tween = (Tween) itor.next();
			if (factor < tween.time) {
				float progress = (factor - ptween.time) / (tween.time - ptween.time);
				Interpolator interpolator = tween.interpolator;
				tween.value.interpolate(interpolator.getInterpolation(progress), ptween.value, data);
				break;
			} else {
				ptween = tween;
			}
		}
	}

	@Override
	public final void setKeyedValue(long time, Object data) {
		if (segments == null) {
			throw new IllegalStateException();
		} else if (time < startTime) {
			((Tween) segments.getFirst()).value.applyTo(data);
		} else if (scale == Float.POSITIVE_INFINITY) {
			// Infinite scale repeats forever: the elapsed time wraps modulo duration, so the
			// fraction stays in [0, 1).
			long n = (time - startTime) % duration;
			interpolate((float) n / duration, data);
		} else if (time < startTime + (long) (scale * duration)) {
			// Otherwise scale counts the cycles to play. For example, startTime 1000, duration 400
			// and scale 2 map time 1500 to 100 / 400 = 0.25, and from time 1800 on the last
			// keyframe is applied.
			long n = (time - startTime) % duration;
			interpolate((float) n / duration, data);
		} else {
			((Tween) segments.getLast()).value.applyTo(data);
		}
	}

	public final void setInterpolators(Interpolator interpolators[]) {

		if (segments == null) {
			throw new IllegalStateException();
		}
		// Needs one interpolator per span, so n keyframes need n - 1 interpolators. They are
		// stored on the keyframes from the second one on, which matches the end-of-span lookup in
		// interpolate.
		if (segments.size() != interpolators.length + 1) {
			throw new IllegalArgumentException();
		}
		Iterator itor = segments.listIterator(1);
		for (Interpolator interpolator : interpolators) {
			((Tween) itor.next()).interpolator = interpolator;
		}
	}

	public final void setKeyframes(TimedValue[] values) {

		if (values.length < 2) {
			throw new IllegalArgumentException();
		} else if (values[0].time != 0) {
			throw new IllegalArgumentException();
		} else if (values[values.length - 1].time != 1) {
			throw new IllegalArgumentException();
		}

		// Starting at -1 lets the first time, 0, pass the strictly-increasing check; equal or
		// falling times throw.
		float prev = -1;
		LinkedList<Tween> result = new LinkedList();
		for (TimedValue value : values) {
			float cur = value.time;
			if (!(cur > prev)) {
				throw new IllegalArgumentException();
			}
			prev = cur;
			Interpolatable valex = factory.create();
			valex.capture(value.value);
			result.add(new Tween(cur, valex));
		}
		segments = result;
	}
}
