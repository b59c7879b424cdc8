/*
 * Adapts an AnimatableLayer to AnimationApplier: apply casts the subject to Animatable and hands
 * it, with the clock, to renderCompositing.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.Clock;

final class LayerActionAdapter implements AnimationApplier {

    final AnimatableLayer owner;

    LayerActionAdapter(AnimatableLayer layer) {
        this.owner = layer;
    }

    @Override
    public final void apply(Clock clock, Object subject) {
        this.owner.renderCompositing(clock, (Animatable) subject);
    }
}
