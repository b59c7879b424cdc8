/*
 * Holds one character's Bounds, an int flags value and a long index, as returned by
 * DotBookEnginePageCharacterRunElement.nativeCharacterAt.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public class CharacterInfo {
    public Bounds bounds;
    public int flags;
    public long index;

    @KeepFromShrinking
    private CharacterInfo(Bounds bounds, int flags, long index) {
        this.bounds = bounds;
        this.flags = flags;
        this.index = index;
    }
}
