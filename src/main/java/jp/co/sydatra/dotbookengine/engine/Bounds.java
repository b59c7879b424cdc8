package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

/**
 * A rectangle in page coordinates, as the engine reports characters, images and map areas.
 */
public class Bounds {
    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * The private constructor is kept from shrinking so native code can build it.
     */
    @KeepFromShrinking
    private Bounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
