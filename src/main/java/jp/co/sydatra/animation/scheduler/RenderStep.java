/*
 * Renders one frame for a Scheduler, then uses the value that renderFrame returns to set the
 * scheduler's next state or tick.
 */
package jp.co.sydatra.animation.scheduler;

import jp.co.sydatra.animation.Clock;

final class RenderStep implements FrameListener {
    final Scheduler scheduler;

    RenderStep(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void onFrame(Object target, int width, int height) {
        // RENDERING is set under the lock, so a scheduleTick call made while drawing can replace
        // it.
        synchronized (scheduler) {
            scheduler.state = TickState.RENDERING;
        }
        double next;
        Clock clock = new Clock();
        if (!scheduler.layer.isHidden()) {
            next = scheduler.renderer.renderFrame(scheduler.layer, clock, target, width, height);
        } else {
            // A hidden layer is treated like a request to stop.
            next = -1;
        }
        // A negative value means there is no next frame. The state returns to IDLE only if nothing
        // changed it during rendering, so a redraw request made mid-frame is not lost.
        if (next < 0) {
            synchronized (scheduler) {
                if (scheduler.state == TickState.RENDERING) {
                    scheduler.state = TickState.IDLE;
                }
            }
        } else if (next == 0) {
            // Zero asks for an immediate tick.
            scheduler.scheduleTick(-1);
        } else {
            // A positive value is treated as an absolute time on Clock.now()'s scale. The
            // remaining time is passed on, and scheduleTick reads it as seconds.
            scheduler.scheduleTick(next - Clock.now());
        }
    }
}
