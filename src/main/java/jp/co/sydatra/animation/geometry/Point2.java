/*
 * Holds a 2D point as two floats in a Vec2 array, with x at index 0 and y at index 1, compared by
 * value. The copy constructor builds its array through Vec2.copy; MutablePoint2 writes the
 * protected array in place.
 */
package jp.co.sydatra.animation.geometry;

import java.util.Arrays;
import jp.co.sydatra.animation.math.Vec2;

public class Point2 {

    protected final float[] components;

    public Point2() { this(0.0f, 0.0f); }

    public Point2(float components0, float components1) {
        this.components = Vec2.create(components0, components1);
    }

    public Point2(Point2 point2) {
        this(point2.components);
    }

    private Point2(float[] components) {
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
        // A MutablePoint2 with the same coordinates is equal, but a Vector2 never is, because
        // neither class extends the other.
        return o == this || o instanceof Point2 && Arrays.equals(components, ((Point2) o).components);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(components);
    }

}
