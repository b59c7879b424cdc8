/*
 * A Vector2 whose coordinates can be overwritten in place. set writes through Vec2.set into the
 * inherited array and returns this for chaining.
 */
package jp.co.sydatra.animation.geometry;

import jp.co.sydatra.animation.math.Vec2;

public final class MutableVector2 extends Vector2 {

    public MutableVector2() {
        this(0f, 0f);
    }

    public MutableVector2(float x, float y) {
        super(x, y);
    }

    public MutableVector2(Vector2 other) {
        super(other);
    }

    public final MutableVector2 set(float x, float y) {
        Vec2.set(components, x, y);
        return this;
    }

}
