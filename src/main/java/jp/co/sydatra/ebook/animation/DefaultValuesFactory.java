/*
 * Supplies a new, empty FloatArrayValues each time a keyframe needs a value holder.
 */
package jp.co.sydatra.ebook.animation;

final class DefaultValuesFactory implements InterpolatableFactory {
	
	@Override
	public final Interpolatable create() {

		return new FloatArrayValues();
	}
}
