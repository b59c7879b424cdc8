/*
 * Typed view of a layer's standard animated properties on top of PropertySource's key path lookup;
 * DefaultLayerProperties implements it per layer and clock.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.geometry.Matrix4;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.geometry.Vector3;

public interface LayerProperties extends PropertySource {

    float getAlpha();

    Segment getBounds();

    Vector2 getAnchorPoint();

    Vector3 getPosition();

    Matrix4 getTransform();

    Matrix4 getSublayerTransform();

}
