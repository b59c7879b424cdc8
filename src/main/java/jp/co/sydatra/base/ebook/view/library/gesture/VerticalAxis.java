/*
 * Vertical Axis: reads y at index 1, and writes a new y while copying indexes 0 and 2 from the
 * source array.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

final class VerticalAxis
	implements Axis {
	@Override
	public final float getCoord(float[] float1) {
		return float1[1];
	}

	@Override
	public final float[] withCoord(float[] float1, float[] float2, float float3) {
		float1[0] = float2[0];
		float1[1] = float3;
		float1[2] = float2[2];
		return float1;
	}
}
