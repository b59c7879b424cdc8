/*
 * A Color2 whose four components can be overwritten in place, so one instance can be reused.
 */
package jp.co.sydatra.animation.geometry;

public final class MutableColor extends  Color2 {

    public MutableColor() {
        super(0f, 0f, 0f, 0f);
    }

    public MutableColor(Color2 color) {
        super(color);
    }

    /**
     * Copies all four components of other into this array and returns this for chaining.
     */
    public final MutableColor set(Color2 other) {
        System.arraycopy(other.components, 0, this.components, 0, 4);
        return this;
    }
}
