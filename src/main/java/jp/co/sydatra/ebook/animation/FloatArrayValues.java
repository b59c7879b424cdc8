/*
 * Holds a private copy of a float array and blends it, element by element, with another
 * FloatArrayValues into a float buffer supplied by the caller. The values array starts null, so
 * capture must run before interpolate, interpolateReverse or applyTo.
 */
package jp.co.sydatra.ebook.animation;

public final class FloatArrayValues implements Interpolatable {
	
	public static final InterpolatableFactory FACTORY = new DefaultValuesFactory();
	
	private float[] values;

	@Override
	public final void interpolate(float factor, Interpolatable second, Object data) {

		float[] buffer = (float[]) data;
		FloatArrayValues fav = (FloatArrayValues) second;

		// Factor 0 yields second's values and factor 1 yields this object's values. For example,
		// this 10, second 2 and factor 0.25 give 2 + 8 * 0.25 = 4. Both value arrays must be at
		// least as long as buffer.
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = fav.values[i] + (values[i] - fav.values[i]) * factor;
		}
	}

	@Override
	public final void applyTo(Object data) {

		System.arraycopy(values, 0, data, 0, values.length);
	}

	@Override
	public final void interpolateReverse(float factor, Interpolatable second, Object data) {

		float[] buffer = (float[]) data;
		FloatArrayValues fav = (FloatArrayValues) second;

		for (int i = 0; i < buffer.length; i++) {
			// This is the mirror of interpolate: factor 0 yields this object's values, so the same
			// inputs give 10 - 8 * 0.25 = 8.
			buffer[i] = values[i] + (fav.values[i] - values[i]) * factor;
		}
	}

	@Override
	public final void capture(Object data) {

		float[] snapshot = (float[]) data;
		float[] captured = new float[snapshot.length];

		// Copies the array instead of keeping the caller's, so later writes to that array don't
		// alter the snapshot.
		System.arraycopy(snapshot, 0, captured, 0, snapshot.length);
		values = captured;
	}
}
