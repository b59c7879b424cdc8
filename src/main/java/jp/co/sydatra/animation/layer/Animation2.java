/*
 * Base for animations whose package-visible state field ContainerLayer moves from IDLE through
 * PENDING, RUNNING and FINISHING, while subclasses supply timing and lifecycle callbacks.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.Clock;

public abstract class Animation2 {

    int state = AnimationState.IDLE;

    public abstract double getStartTime();

    public abstract void begin();

    public abstract boolean canBegin(Clock clock);

    public abstract void end();

    public abstract boolean canEnd(Clock clock);

    public abstract void cancel();

    public final void checkIdle() {
        synchronized (this) {
            if (this.state != AnimationState.IDLE) {
                throw new IllegalStateException();
            }
        }
        return;
    }

    /**
     * Swaps state to IDLE and returns the old value in one monitor hold; RemovedAnimationCallback
     * calls cancel only when this returns RUNNING.
     */
    protected final int takeState() {
        int i;
        synchronized (this) {
            i = this.state;
            this.state = AnimationState.IDLE;
        }
        return i;
    }
}
