/*
 * Reads one layer's standard properties at one clock: each getter looks up a fixed key path
 * through layer.getAnimatedValue and casts it to the expected type, reevaluating the animations on
 * every call without caching.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Matrix4;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.geometry.Vector3;

final class DefaultLayerProperties implements LayerProperties {

    final DefaultPropertyLayer layer;
    final Clock context;

    DefaultLayerProperties(DefaultPropertyLayer layer, Clock context) {
        this.layer = layer;
        this.context = context;
    }

    @Override
    public final float getAlpha() {
        // Unboxing needs the alpha property to hold a non-null Float.
        return (Float)getValue("defaultPropertyAnimationLayer.alpha");
    }

    @Override
    public final Object getValue(String keyPath) {
        return layer.getAnimatedValue(context, keyPath);
    }

    @Override
    public final Segment getBounds() {
        // AnimatableLayer reads the segment's start as the origin and its end as the size.
        return (Segment)getValue("defaultPropertyAnimationLayer.bounds");
    }

    @Override
    public final Vector2 getAnchorPoint() {
        return (Vector2)getValue("defaultPropertyAnimationLayer.anchorPoint");
    }

    @Override
    public final Vector3 getPosition() {
        return (Vector3)getValue("defaultPropertyAnimationLayer.position");
    }

    @Override
    public final Matrix4 getTransform() {
        return (Matrix4)getValue("defaultPropertyAnimationLayer.transform");
    }

    @Override
    public final Matrix4 getSublayerTransform() {
        return (Matrix4)getValue("defaultPropertyAnimationLayer.sublayerTransform");
    }

}
