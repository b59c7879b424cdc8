/*
 * A Runnable posted to the scheduler's handler. Each run gives the scheduler's current renderer
 * its frame listener, which starts one frame.
 */
package jp.co.sydatra.animation.scheduler;

final class TickTask implements Runnable {
    final Scheduler scheduler;

    TickTask(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        scheduler.attach(scheduler.renderer);
    }
}
