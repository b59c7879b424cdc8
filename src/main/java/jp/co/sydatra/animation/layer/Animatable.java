package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.geometry.Matrix4;

/**
 * Target of a layer's compositing pass: opacity, translation, transform and lifecycle.
 */
public interface Animatable {

    void begin();

    void setOpacity(float opacity);

    void translate(float x, float y, float z);

    void setTransform(Matrix4 minMatrix);

    void end();

    float getOpacity();

    void pause();

    void resume();
}
