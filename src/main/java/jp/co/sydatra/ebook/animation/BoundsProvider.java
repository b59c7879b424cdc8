/*
 * Fills a caller's array with bounds and returns that array.
 */
package jp.co.sydatra.ebook.animation;

public interface BoundsProvider {
    public abstract float[] fillBounds(float[] bounds);
}
