/*
 * Wraps a matrix stored as a flat float array from Matrix3Ops and compares instances by array
 * contents. toArray hands out a clone, so callers cannot change an instance through it;
 * MutableMatrix3 overrides this and edits the protected array in place.
 */
package jp.co.sydatra.animation.geometry;

import java.util.Arrays;
import jp.co.sydatra.animation.math.Matrix3Ops;

public class Matrix3 {

    public static final Matrix3 IDENTITY = new Matrix3(Matrix3Ops.identity());

    protected final float[] values;

    public Matrix3() {
        this.values = Matrix3Ops.identity();
    }

    private Matrix3(float[] values) {
        this(values, (byte) 0);
    }

    /**
     * The byte parameter is never read; it only gives this constructor a distinct signature.
     */
    private Matrix3(float[] values, byte marker) {
        this.values = Matrix3Ops.copy(values);
    }

    public float[] toArray() {
        return values.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof Matrix3 && Arrays.equals(values, ((Matrix3) o).values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}
