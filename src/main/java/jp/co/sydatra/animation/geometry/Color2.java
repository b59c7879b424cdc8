/*
 * Holds an RGBA colour as four floats in red, green, blue, alpha order, with value equality on
 * those floats and conversion to and from a packed 32-bit ARGB int. MutableColor reuses the
 * protected array to change a colour in place.
 */
package jp.co.sydatra.animation.geometry;

import java.util.Arrays;

public class Color2 {

    public static final Color2 RED = new Color2(1f, 0f, 0f, 1f);
    public static final Color2 GREEN = new Color2(0f, 1f, 0f, 1f);
    public static final Color2 BLUE = new Color2(0f, 0f, 1f, 1f);
    public static final Color2 BLACK = new Color2(0f, 0f, 0f, 1f);
    public static final Color2 WHITE = new Color2(1f, 1f, 1f, 1f);
    public static final Color2 TRANSPARENT = new Color2(0f, 0f, 0f, 0f);

    /**
     * Always has four elements; indexes 0–3 are red, green, blue and alpha, matching the getters.
     */
    protected final float[] components;

    public Color2() { this(0f, 0f, 0f, 0f); }

    public Color2(float components0, float components1, float components2, float components3) {
        this.components = new float[] { components0, components1, components2, components3 };
    }

    public Color2(Color2 color) {
        this(color.components);
    }

    /**
     * Reads indexes 0–3 and passes them to the public constructor, which allocates a separate
     * array.
     */
    private Color2(float[] components) {
        this(components[0], components[1], components[2], components[3]);
    }

    public final float getRed() {
        return components[0];
    }

    public final float getGreen() {
        return components[1];
    }

    public final float getBlue() {
        return components[2];
    }

    public final float getAlpha() {
        return components[3];
    }

    /**
     * Each channel is scaled by 255, truncated toward zero, clamped to 0–255 and shifted into
     * place, with alpha in the top byte. For example, 0.5 gives (int) 127.5 = 127, while 1.2 and
     * −0.1 clamp to 255 and 0.
     */
    public final int toArgb() {
        return Math.min(Math.max(0, (int) (components[3] * 255f)), 255) << 24
                | Math.min(Math.max(0, (int) (components[0] * 255f)), 255) << 16
                | Math.min(Math.max(0, (int) (components[1] * 255f)), 255) << 8
                | Math.min(Math.max(0, (int) (components[2] * 255f)), 255);
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares floats by bit pattern, so NaN equals NaN while 0.0 and −0.0
        // differ. A MutableColor equals a Color2 with the same components.
        return o == this || o instanceof Color2 && Arrays.equals(components, ((Color2) o).components);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(components);
    }

    /**
     * Each byte is masked out and divided by 255, so every channel lands in [0,1]. The order is
     * rearranged because the int is ARGB but the constructor takes RGBA.
     */
    public static Color2 fromArgb(int color) {
        return new Color2(((color >> 0x10) & 0xFF) / 255f, ((color >> 0x08) & 0xFF) / 255f, ((color >> 0x00) & 0xFF) / 255f, ((color >> 0x18) & 0xFF) / 255f);
    }
}
