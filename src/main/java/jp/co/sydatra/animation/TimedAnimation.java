/*
 * An Animation2 that is timed against a Clock's frameTime and notifies its listeners. canBegin()
 * waits until frameTime reaches startTime, and adopts the current frame time when startTime is 0.
 * getProgress() converts elapsed time into cycles, caps that by cycleLimit, and returns the
 * fraction of the current cycle, eased if an interpolator is set. canEnd() reports when the cycle
 * count reaches the limit. The start-time and duration setters are synchronized and first call the
 * base class's checkIdle().
 */
package jp.co.sydatra.animation;

import java.util.LinkedList;

import jp.co.sydatra.animation.layer.Animation2;

public class TimedAnimation extends Animation2 {

    private double startTime;

    public LinkedList listeners;

    /**
     * Number of cycles to run. A positive value caps the count, a negative value repeats without
     * end, POSITIVE_INFINITY never ends, and 0 ends after one cycle.
     */
    public float cycleLimit;

    public Interpolator2 interpolator;

    /**
     * Measured in milliseconds; elapsed seconds are multiplied by 1000 before dividing by it.
     */
    private long duration;

    public TimedAnimation() {
        this.listeners = new LinkedList();
        this.cycleLimit = 1.0f;
    }

    @Override
    public final double getStartTime() {
        return this.startTime;
    }

    public final float getProgress(Clock clock) {
        // Example: duration 500, startTime 10.0, frameTime 10.75 and cycleLimit 2. That gives 1.5
        // cycles, which the cap leaves at 1.5, and the fraction is 0.5. A frame before startTime
        // clamps to 0.
        float f = (float) (Math.min(Math.max(0.0d, ((clock.frameTime - this.startTime) / ((double) this.duration)) * 1000.0d), this.cycleLimit > 0.0f ? (double) this.cycleLimit : (this.cycleLimit < 0.0f ? Double.POSITIVE_INFINITY : 1.0d)) % 1.0d);
        return this.interpolator != null ? this.interpolator.interpolate(f) : f;
    }

    public final void setStartTime(double d) {
        synchronized (this) {
            checkIdle();
            this.startTime = d;
        }
    }

    public final void setDuration(long j) {
        synchronized (this) {
            checkIdle();
            this.duration = j;
        }
    }

    @Override
    public void begin() {
        // Notifies a snapshot of the list, so a listener that changes the list cannot disturb the
        // loop.
        for (AnimationListener cancel : (AnimationListener[]) this.listeners.toArray(new AnimationListener[this.listeners.size()])) {
            cancel.onBegin();
        }
    }

    @Override
    public final boolean canBegin(Clock clock) {
        double d = clock.frameTime;
        if (this.startTime > d) {
            return false;
        }
        // Zero means unset: the first frame allowed to begin becomes the start time.
        if (this.startTime == 0.0d) {
            this.startTime = d;

        }
        return true;
    }

    @Override
    public void end() {
        for (AnimationListener cancel : (AnimationListener[]) this.listeners.toArray(new AnimationListener[this.listeners.size()])) {
            cancel.onEnd(true);
        }
    }

    @Override
    public final boolean canEnd(Clock clock) {
        boolean z = false;
        if (this.cycleLimit != Float.POSITIVE_INFINITY) {
            z = true;
            // Example: duration 250 and 0.5 s elapsed give d = 2, which ends at cycleLimit 2 but
            // not at 3.
            double d = ((clock.frameTime - this.startTime) / ((double) this.duration)) * 1000.0d;
            if (this.cycleLimit > 0.0f) {
                if (d < ((double) this.cycleLimit)) {
                    z = false;
                }
            } else if (this.cycleLimit < 0.0f || d < 1.0d) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public void cancel() {
        // Uses the same snapshot loop as end(), but reports false to mark a cancellation.
        for (AnimationListener cancel : (AnimationListener[]) this.listeners.toArray(new AnimationListener[this.listeners.size()])) {
            cancel.onEnd(false);
        }
    }
}
