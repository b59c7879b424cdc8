/*
 * Wraps an already open AnimationScope; endTransaction does nothing, leaving the changes queued
 * until that scope's owner ends it.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.AnimationScope;

final class ExplicitTransaction implements LayerTransaction {

    private final AnimationScope context;

    public ExplicitTransaction(AnimationScope context) {
        this.context = context;
    }

    @Override
    public final AnimationScope getContext() {
        return context;
    }

    @Override
    public final void endTransaction() {}
}
