/*
 * Stand-in for the barcode scanner's unpublished Android client: after the camera reports an
 * autofocus pass, asks the handler again 1.5 s later, so focusing repeats while scanning.
 */
package com.c.b.b.a.a;

import android.hardware.Camera;
import android.os.Handler;

public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
    private Handler handler;
    private int what;

    AutoFocusCallback() {
    }

    /** Sets (or with null clears) the handler told after the next focus pass. */
    public void a(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler target = handler;
        if (target != null) {
            target.sendMessageDelayed(target.obtainMessage(what, success), AUTOFOCUS_INTERVAL_MS);
            handler = null;
        }
    }
}
