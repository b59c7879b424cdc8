/*
 * Reference point for a seek, with codes FromBegin 0, FromCurrent 1 and FromEnd 2.
 */
package jp.co.sydatra.dotbookengine.stream;

import jp.co.sydatra.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public enum SeekOrigin {
    FromBegin(0),
    FromCurrent(1),
    FromEnd(2);

    private int value;

    SeekOrigin(int value) {
        this.value = value;
    }

    @KeepFromObfuscation
    @KeepFromShrinking
    private static SeekOrigin fromValue(int value) {
        for (SeekOrigin elem : SeekOrigin.values()) {
            if (elem.value == value) return elem;
        }
        throw new IllegalArgumentException();
    }
}
