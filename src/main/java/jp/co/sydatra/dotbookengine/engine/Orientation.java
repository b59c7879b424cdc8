/*
 * Text direction with numeric codes Horizontal 0 and Vertical 1; TextOrientation reuses these
 * codes through the package-private value field.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public enum Orientation {
    Horizontal(0),
    Vertical(1);

    int value;

    Orientation(int value) {
        this.value = value;
    }

    @KeepFromShrinking
    private int getValue() {
        return this.value;
    }
}
