/*
 * Width and height pair returned by DotBookEngine.nativeContentIdealSize; its constructor is
 * private.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public class Size {
    public float width;
    public float height;

    @KeepFromShrinking
    private Size(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
