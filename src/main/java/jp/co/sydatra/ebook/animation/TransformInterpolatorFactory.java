/*
 * Creates a new TransformInterpolator on each call; exposed as TransformInterpolator.factory.
 */
package jp.co.sydatra.ebook.animation;

final class TransformInterpolatorFactory implements InterpolatableFactory {
	@Override
	public final Interpolatable create() {
		return new TransformInterpolator();
	}
}
