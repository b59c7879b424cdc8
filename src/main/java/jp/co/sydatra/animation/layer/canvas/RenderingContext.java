/*
 * Extends the cached-layer drawing contract with the target Canvas, the shared RenderState and a
 * bitmap filtering switch.
 */
package jp.co.sydatra.animation.layer.canvas;

import android.graphics.Canvas;

import jp.co.sydatra.animation.layer.generic.CachedLayerTarget;

public interface RenderingContext extends CachedLayerTarget {
    Canvas getCanvas();

    RenderState getRenderState();

    void setFilterBitmap(boolean enabled);

    boolean isFilterBitmap();
}
