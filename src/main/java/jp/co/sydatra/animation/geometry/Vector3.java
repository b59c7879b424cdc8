/*
 * Holds three float coordinates x, y and z in a Vec3 array and compares instances by value. The
 * class is final and declares no setters.
 */
package jp.co.sydatra.animation.geometry;

import java.util.Arrays;
import jp.co.sydatra.animation.math.Vec3;

public final class Vector3 {

    /**
     * Protected in a final class, so only this class and the rest of its package can reach it.
     */
    protected final float[] components;

    public Vector3() { this(0.0f, 0.0f, 0.0f); }

    public Vector3(float components0, float components1, float components2) {
        this.components = Vec3.create(components0, components1, components2);
    }

    public Vector3(Vector3 vec3) {
        this(vec3.components);
    }

    /**
     * Passes elements 0–2 to Vec3.create instead of reusing the source array.
     */
    private Vector3(float[] components) {
        this.components = Vec3.create(components[0], components[1], components[2]);
    }

    public final float getX() {
        return components[0];
    }

    public final float getY() {
        return components[1];
    }

    public final float getZ() {
        return components[2];
    }

    @Override
    public final boolean equals(Object o) {
        // Arrays.equals compares by bit pattern, so NaN coordinates compare equal while 0.0 and
        // −0.0 differ.
        return o == this || o instanceof Vector3 && Arrays.equals(components, ((Vector3) o).components);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(components);
    }

}
