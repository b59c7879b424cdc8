/*
 * Binding side with codes Left 0 and Right 1; PageBinding copies these through the package-private
 * value field.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public enum Side {
    Left(0),
    Right(1);

    int value;

    Side(int value) {
        this.value = value;
    }

    @KeepFromShrinking
    private int getValue() {
        return this.value;
    }
}
