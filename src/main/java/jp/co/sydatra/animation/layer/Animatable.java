package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.geometry.Matrix4;

/**
 * Target of a layer's compositing pass: progress, scale, transform and lifecycle.
 */
public interface Animatable {

    void begin();

    void setProgress(float progress);

    void translate(float x, float y, float z);

    void setTransform(Matrix4 minMatrix);

    void end();

    float getDuration();

    void pause();

    void resume();
}
