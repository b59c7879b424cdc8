/*
 * A rectangular region of an image, as Bounds, paired with an href string.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public class MapArea {
    public Bounds bounds;
    public String href;

    @KeepFromShrinking
    private MapArea(Bounds bounds, String href) {
        this.bounds = bounds;
        this.href = href;
    }
}
