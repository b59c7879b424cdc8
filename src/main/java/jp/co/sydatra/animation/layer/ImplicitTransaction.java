/*
 * Opens a fresh AnimationScope when built and calls AnimationScope.flush on endTransaction;
 * Layer.beginTransaction uses it when no scope is current.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.AnimationScope;

final class ImplicitTransaction implements LayerTransaction {

    private final AnimationScope context;

    ImplicitTransaction() {
        this.context = AnimationScope.begin();
    }

    @Override
    public final AnimationScope getContext() {
        return context;
    }

    @Override
    public final void endTransaction() {
        AnimationScope.flush();
    }
}
