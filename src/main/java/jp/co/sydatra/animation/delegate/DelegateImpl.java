/*
 * Wraps one RenderSession fixed at construction: release() passes straight to that session's
 * release, and getTarget returns the same session.
 */
package jp.co.sydatra.animation.delegate;

import jp.co.sydatra.gl.RenderSession;

public final class DelegateImpl implements Delegate {

    private RenderSession target;

    public DelegateImpl(RenderSession target) {
        this.target = target;
    }

    @Override
    public final void release() {
        this.target.release();
    }

    @Override
    public final RenderSession getTarget() {
        return this.target;
    }
}
