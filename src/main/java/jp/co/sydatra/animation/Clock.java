/*
 * Captures uptime in seconds and rounds it up to the next 1/60-second step, giving the frame time
 * that TimedAnimation measures against.
 */
package jp.co.sydatra.animation;

import android.os.SystemClock;

public final class Clock {

    double frameTime;

    private double createdAt;

    public Clock() {
        this.createdAt = now();

        // Example: createdAt 12.34 gives d 0.34. Then floor(0.34*60+1) = 21, and 21/60 = 0.35, so
        // frameTime is 12.35.
        double d = this.createdAt % 1.0d;
        this.frameTime = (this.createdAt - d) + (Math.floor(d * 60.0d / 1.0d + 1.0d) * 1.0d / 60.0d);
    }

    public static double now() {
        return ((double) SystemClock.uptimeMillis()) / 1000.0d;
    }
}
