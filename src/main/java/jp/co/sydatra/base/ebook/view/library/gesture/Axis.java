/*
 * Reads one coordinate of a position array, or writes a replacement for it, so layout code can
 * work in either direction.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

abstract interface Axis
{
	public abstract float getCoord(float[] float1);

	public abstract float[] withCoord(float[] float1, float[] float2, float float3);
}
