/*
 * Animates one property through keyframes: progress picks the segment between neighbouring
 * keyframes, an optional timing function remaps the fraction, and the key path's evaluator blends
 * both values.
 */
package jp.co.sydatra.animation.layer;

import java.util.LinkedList;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.ValueEvaluator;
import jp.co.sydatra.animation.Interpolator2;

public final class KeyframeLayer extends PropertyLayer {

	public LinkedList keyframes;
	private LinkedList timingFunctions;

	public KeyframeLayer(String keyPath) {
		super(keyPath);
	}

	@Override
	public final Object interpolate(Clock parentTime, Object defaultValue) {

		float time = getProgress(parentTime);
		Object result = defaultValue;

		ValueEvaluator evaluator = this.evaluator;
		// Assumes ascending times and takes the first keyframe later than progress as the segment
		// end: times 0, 0.5, 1 with progress 0.75 give the segment from 0.5 to 1 and fraction 0.5.
		for (int i = 1; i < keyframes.size(); i++) {
			Keyframe keyframe1 = (Keyframe)keyframes.get(i);
			float end = keyframe1.time;
			if (time < end) {
				Object value1;
				float start;
				Keyframe keyframe0 = (Keyframe)keyframes.get(i - 1);
				start = keyframe0.time;
				value1 = keyframe0.value;
				float start2;
				Object value2;
				float start3;
				Interpolator2 interpolator;
				if (timingFunctions != null) {
					// Function i-1 serves the segment ending at keyframe i, so a set list needs an
					// entry for each segment reached, or get throws IndexOutOfBoundsException.
					interpolator = (Interpolator2)timingFunctions.get(i - 1);
				} else {
					interpolator = null;
				}
				start3 = (time - start) / (end - start);
				start2 = start3;
				if (interpolator != null) {
					start2 = interpolator.interpolate(start3);
				}
				value2 = evaluator.interpolate(value1, keyframe1.value, start2);
				return value2;
			}
		}

		// Reached with fewer than two keyframes or with progress at or past the last one; a
		// progress before the last time returns defaultValue.
		if (!keyframes.isEmpty()) {
			Keyframe last = (Keyframe)keyframes.getLast();
			if (time >= last.time) {
				result = last.value;
			}
		}
		return result;
	}

	/**
	 * Stores a copy of the array. Null leaves segment fractions unmapped. checkIdle() runs first,
	 * under the same lock.
	 */
	public final void setTimingFunctions(Interpolator2[] functions) {
		synchronized (this) {
			checkIdle();
			if (functions != null) {
				LinkedList list = new LinkedList();
				int i = 0;
				for (int length = functions.length; i < length; i++) {
					list.add(functions[i]);
				}
				timingFunctions = list;
			} else {
				timingFunctions = null;
			}
		}
	}

}
