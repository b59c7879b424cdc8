/*
 * Holds a 2D vector as two floats in a Vec2 array, with x at index 0 and y at index 1, compared by
 * value. MutableVector2 writes the protected array in place, and CubicBezierInterpolator reads its
 * control points through getX and getY.
 */
package jp.co.sydatra.animation.geometry;

import java.util.Arrays;
import jp.co.sydatra.animation.math.Vec2;

public class Vector2 {

    protected final float[] components;

    public Vector2() { this(0.0f, 0.0f); }

    public Vector2(float components0, float components1) {
        this.components = Vec2.create(components0, components1);
    }

    public Vector2(Vector2 vec2) {
        this(vec2.components);
    }

    private Vector2(float[] components) {
        this.components = Vec2.copy(components);
    }

    public final float getX() {
        return components[0];
    }

    public final float getY() {
        return components[1];
    }

    @Override
    public boolean equals(Object o) {
        // A Point2 never equals a Vector2, even with the same coordinates, because neither class
        // extends the other.
        return o == this || o instanceof Vector2 && Arrays.equals(components, ((Vector2) o).components);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(components);
    }
}
