/*
 * Contract for state captured from an object, blended with another instance at fraction t, and
 * written back.
 */
package jp.co.sydatra.ebook.animation;

public interface Interpolatable {
	public abstract void interpolate(float t, Interpolatable a, Object b);

	public abstract void applyTo(Object object);
	
	public abstract void capture(Object b);
	
	public abstract void interpolateReverse(float t, Interpolatable a, Object b);
}
