/*
 * Single-method callback that receives an Animatable compositing target.
 */
package jp.co.sydatra.animation.layer;

public interface AnimationConsumer {

    void accept(Animatable animatable);
}
