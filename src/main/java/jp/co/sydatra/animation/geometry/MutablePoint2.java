/*
 * A Point2 whose coordinates can be overwritten in place. set writes through Vec2.set into the
 * inherited array and returns this.
 */
package jp.co.sydatra.animation.geometry;

import jp.co.sydatra.animation.math.Vec2;

public final class MutablePoint2 extends Point2 {

    public MutablePoint2() {
        this(0f, 0f);
    }

    public MutablePoint2(float x, float y) {
        super(x, y);
    }

    public MutablePoint2(Point2 other) {
        super(other);
    }

    public final MutablePoint2 set(float x, float y) {
        Vec2.set(components, x, y);
        return this;
    }
}
