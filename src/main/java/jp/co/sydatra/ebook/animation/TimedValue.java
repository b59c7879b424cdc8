/*
 * Pairs a float time with a value object, both held in final fields.
 */
package jp.co.sydatra.ebook.animation;

public final class TimedValue {
	public TimedValue(float time, Object value) {
		this.time = time;
		this.value = value;
	}

	final float time;
	final Object value;
}
