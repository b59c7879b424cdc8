/*
 * Four quaternion components in x, y, z, w order, starting at the identity (0, 0, 0, 1).
 */
package jp.co.sydatra.ebook.animation;

public final class Quaternion {
	final float[] components;

	{
		this.components = new float[] { 0f, 0f, 0f, 1f };
	}
}
