/*
 * A Matrix3 edited in place through Matrix3Ops calls. The implicit constructor starts from
 * Matrix3Ops.identity(), and every mutator returns this so calls can chain.
 */
package jp.co.sydatra.animation.geometry;

import jp.co.sydatra.animation.math.Matrix3Ops;

public final class MutableMatrix3 extends Matrix3 {

    public final MutableMatrix3 translateY(float amount) {
        Matrix3Ops.translate(values, amount);
        return this;
    }

    public final MutableMatrix3 setScale(float x, float y) {
        Matrix3Ops.setScale(values, x, y);
        return this;
    }

    /**
     * Returns the live backing array, unlike Matrix3.toArray, so writes to it change this matrix.
     */
    @Override
    public final float[] toArray() {
        return values;
    }

    public final MutableMatrix3 setIdentity() {
        Matrix3Ops.setIdentity(values);
        return this;
    }
}
