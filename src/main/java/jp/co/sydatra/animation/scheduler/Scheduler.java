/*
 * Drives frame rendering as a small state machine whose state is guarded by this object's lock. A
 * redraw request or a renderer's returned time calls scheduleTick, which posts a TickTask to the
 * handler. TickTask calls attach(renderer), and the renderer calls the RenderStep listener, which
 * draws and schedules again. handler and renderer must be set before ticks can run.
 */
package jp.co.sydatra.animation.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

import jp.co.sydatra.animation.layer.generic.GenericLayer;

public final class Scheduler {

    /** 描画対象のレイヤ。再描画要求でティックを予約する */
    public GenericLayer layer;

    /** フレームを描画するレンダラ */
    public Renderer2 renderer;

    public Handler handler;
    public HandlerThread thread;

    private Runnable tickTask = new TickTask(this);
    /**
     * Holds one TickState value. Every read and write shown goes through synchronized(this) on the
     * Scheduler.
     */
    int state = TickState.IDLE;

    public Scheduler() {
        layer = new ScheduleRefresher(this);
        frameListener = new RenderStep(this);
    }

    public void stop() {
        // handler is cleared under the lock first, so a later scheduleTick posts nothing while the
        // thread shuts down.
        synchronized (this) {
            handler = null;
        }
        if (thread != null) {
            thread.quit();
            try {
                // Waits for the looper thread to finish. An interrupt is swallowed, and the thread
                // is still dropped.
                thread.join();
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
        renderer = null;
    }

    final void scheduleTick(double duration) {
        synchronized (this) {
            // While an immediate tick is pending, further requests are ignored, so a delayed
            // request cannot push it back.
            if (state != TickState.IMMEDIATE) {
                if (duration < 0) {
                    state = TickState.IMMEDIATE;
                } else {
                    state = TickState.DELAYED;
                }
                if (handler != null) {
                    // Any earlier pending TickTask is removed, so at most one is queued.
                    handler.removeCallbacks(tickTask);
                    // duration is in seconds: 0.5 becomes 500 ms, and any negative value becomes 0
                    // ms. The state changes even when handler is null.
                    long delayMillis = duration < 0 ? 0 : (long) (duration * 1000);
                    handler.postDelayed(tickTask, delayMillis);
                }
            }
        }
    }

    private FrameListener frameListener;

    public final void attach(Renderer2 renderer) {
        renderer.attach(frameListener);
    }
}
