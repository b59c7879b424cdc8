/*
 * Helpers treat a two-element float array as an (x, y) vector. copy always allocates a new array.
 */
package jp.co.sydatra.animation.math;

public final class Vec2 {

    public static void set(float[] v, float x, float y) { v[0] = x; v[1] = y; }
    public static float[] create(float x, float y) { return new float[]{x, y}; }
    public static float[] copy(float[] v) { return create(v[0], v[1]); }
}
