package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

/**
 * A colour the engine reports, as red, green, blue and alpha from 0 to 1.
 */
public class Color {
    public float red;
    public float green;
    public float blue;
    public float alpha;

    /**
     * The private constructor is kept from shrinking so native code can build it.
     */
    @KeepFromShrinking
    private Color(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
