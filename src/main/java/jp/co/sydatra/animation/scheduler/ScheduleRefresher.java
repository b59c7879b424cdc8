/*
 * The Scheduler's own layer. A display request on it asks for an immediate tick, which starts a
 * render.
 */
package jp.co.sydatra.animation.scheduler;

import jp.co.sydatra.animation.layer.generic.GenericLayer;

final class ScheduleRefresher extends GenericLayer {
    final Scheduler scheduler;

    ScheduleRefresher(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void onDisplayRequested() {
        scheduler.scheduleTick(-1);
    }
}
