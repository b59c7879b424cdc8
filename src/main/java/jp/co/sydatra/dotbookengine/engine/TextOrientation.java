/*
 * Maps an int to a text orientation. It reuses Orientation's codes, Horizontal 0 and Vertical 1,
 * and -1 stands for Undefined.
 */
package jp.co.sydatra.dotbookengine.engine;

public enum TextOrientation {
    Undefined(-1),
    Horizontal(Orientation.Horizontal.value),
    Vertical(Orientation.Vertical.value);

    private int value;

    TextOrientation(int value) {
        this.value = value;
    }

    public static TextOrientation fromValue(int value) {
        for (TextOrientation texttOrientation : TextOrientation.values()) {
            if (texttOrientation.value == value) return texttOrientation;
        }
        // Any value other than -1, 0 or 1 throws IllegalArgumentException.
        throw new IllegalArgumentException();
    }
}
