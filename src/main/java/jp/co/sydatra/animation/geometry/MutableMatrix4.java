/*
 * A Matrix4 that is changed in place. Each mutator hands the backing array to a Matrix4Ops routine
 * and returns this, so a chain of calls keeps working on one array.
 */
package jp.co.sydatra.animation.geometry;

import jp.co.sydatra.animation.math.Matrix4Ops;

public final class MutableMatrix4 extends Matrix4 {

    public MutableMatrix4() {
        super();
    }

    public MutableMatrix4(Matrix4 other) {
        super(other);
    }

    public MutableMatrix4(float[] other) {
        super(other);
    }

    // Takes the array as is, without copying it
    private MutableMatrix4(float[] other, byte marker) {
        super(other, '\0');
    }

    /**
     * Passes the array from Matrix4Ops.rotationZ straight to the adopting constructor, so it
     * becomes the backing array without going through Matrix4Ops.copy.
     */
    public static MutableMatrix4 fromRotation(float angle) {
        return new MutableMatrix4(Matrix4Ops.rotationZ(angle), (byte) 0);
    }

    public final MutableMatrix4 scale(float x, float y) {
        Matrix4Ops.scale(values, x, y);
        return this;
    }

    public final MutableMatrix4 translate(float x, float y, float z) {
        Matrix4Ops.translate(values, x, y, z);
        return this;
    }

    /**
     * Reads right's backing array directly instead of its cloning toArray. multiplyValues instead
     * takes a raw array and calls Matrix4Ops.multiplyRight rather than multiplyLeft.
     */
    public final MutableMatrix4 multiply(Matrix4 right) {
        final float[] other = right.values;
        Matrix4Ops.multiplyLeft(values, other);
        return this;
    }

    public final MutableMatrix4 multiplyValues(float[] right) {
        Matrix4Ops.multiplyRight(values, right);
        return this;
    }

    /**
     * Returns the live backing array, so changes to it and to this matrix show up in each other.
     */
    @Override
    public final float[] toArray() {
        return values;
    }

    public final MutableMatrix4 setIdentity() {
        Matrix4Ops.setIdentity(values);
        return this;
    }

    public final MutableMatrix4 addTranslation(float x, float y, float z) {
        Matrix4Ops.addTranslation(values, x, y, z);
        return this;
    }
}
