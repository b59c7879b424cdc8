/*
 * Supplies Interpolatable instances on request; TransformInterpolatorFactory returns a fresh one
 * per call.
 */
package jp.co.sydatra.ebook.animation;

public abstract interface InterpolatableFactory {
	public abstract Interpolatable create();
}
