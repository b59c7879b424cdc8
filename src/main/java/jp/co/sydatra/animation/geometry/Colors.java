/*
 * Named colour constants; interface fields are implicitly public static final. They are separate
 * instances from the like-named ones in Color2, so compare them with equals, not ==.
 */
package jp.co.sydatra.animation.geometry;

public interface Colors {

    Color2 BLACK = new Color2(0, 0, 0, 1);
    Color2 WHITE = new Color2(1, 1, 1, 1);
    Color2 RED = new Color2(1, 0, 0, 1);
    Color2 GREEN = new Color2(0, 1, 0, 1);
    Color2 BLUE = new Color2(0, 0, 1, 1);
    Color2 CYAN = new Color2(0, 1, 1, 1);
    Color2 MAGENTA = new Color2(1, 0, 1, 1);
    Color2 YELLOW = new Color2(1, 1, 0, 1);
    Color2 DARK_GRAY = new Color2(0.26666668f, 0.26666668f, 0.26666668f, 1);
    Color2 GRAY = new Color2(0.53333336f, 0.53333336f, 0.53333336f, 1);
    Color2 LIGHT_GRAY = new Color2(0.8f, 0.8f, 0.8f, 1);
    Color2 TRANSPARENT = new Color2(0, 0, 0, 0);
}
