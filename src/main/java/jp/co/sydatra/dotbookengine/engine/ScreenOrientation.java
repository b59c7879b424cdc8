/*
 * Screen orientation choice with codes Auto -1, FixedLandscape 0 and FixedPortrait 1, held in
 * ReflowSettings.screenOrientation.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public enum ScreenOrientation {
    Auto(-1),
    FixedLandscape(0),
    FixedPortrait(1);

    private int value;

    ScreenOrientation(int value) {
        this.value = value;
    }

    @KeepFromShrinking
    private int getValue() {
        return this.value;
    }
}
