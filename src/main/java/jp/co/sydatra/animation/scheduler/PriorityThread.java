/*
 * A HandlerThread that first raises its own priority to urgent-display and then runs its message
 * loop. It keeps the Scheduler it serves.
 */
package jp.co.sydatra.animation.scheduler;

import android.os.HandlerThread;
import android.os.Process;

public final class PriorityThread extends HandlerThread {
    final Scheduler scheduler;

    public PriorityThread(Scheduler scheduler, String name) {
        super(name);
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        super.run();
    }
}
