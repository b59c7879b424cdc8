/*
 * Horizontal Axis: reads x at index 0, and writes a new x while copying indexes 1 and 2 from the
 * source array.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

final class HorizontalAxis
	implements Axis
{
	@Override
	public final float getCoord(float[] float1){
		return float1[0];
	}

	@Override
	public final float[] withCoord(float[] float1, float[] float2, float float3){
		float1[0] = float3;
		float1[1] = float2[1];
		float1[2] = float2[2];
		return float1;
	}
}
