/*
 * Wraps a matrix held as a flat float array from Matrix4Ops and compares instances by array
 * contents. The public constructors go through Matrix4Ops.copy, while the protected char-marker
 * constructor adopts the caller's array; MutableMatrix4.fromRotation relies on that.
 */
package jp.co.sydatra.animation.geometry;

import java.util.Arrays;
import jp.co.sydatra.animation.math.Matrix4Ops;

public class Matrix4 {

    public static final Matrix4 IDENTITY = new Matrix4(Matrix4Ops.identity());

    protected final float[] values;

    public Matrix4() {
        this.values = Matrix4Ops.identity();
    }

    public Matrix4(Matrix4 other) {
        this(other.values);
    }

    public Matrix4(float[] other) {
        this(other, (byte) 0);
    }

    /**
     * A (byte) 0 argument selects this overload and '\0' selects the adopting one below; the
     * marker value itself is ignored.
     */
    private Matrix4(float[] other, byte marker) {
        this.values = Matrix4Ops.copy(other);
    }

    // Keeps the given array itself instead of a copy
    protected Matrix4(float[] values, char marker) {
        this.values = values;
    }

    /**
     * Returns a clone, so edits to the result do not reach this matrix; MutableMatrix4 overrides
     * this to return the live array.
     */
    public float[] toArray() {
        return values.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof Matrix4 && Arrays.equals(values, ((Matrix4) o).values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}
