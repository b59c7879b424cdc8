/*
 * Helpers treat float arrays as (x, y, z) vectors. set writes at an offset, so one packed array
 * can hold many vectors.
 */
package jp.co.sydatra.animation.math;

public final class Vec3 {

    /** offset の場所に (x,y,z) をセット（offset+0,1,2） */
    public static void set(float[] v, int offset, float x, float y, float z) {
        v[offset + 0] = x; v[offset + 1] = y; v[offset + 2] = z;
    }

    public static float[] create(float x, float y, float z) { return new float[]{x, y, z}; }
}
