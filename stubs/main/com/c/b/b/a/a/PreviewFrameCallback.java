/*
 * Stand-in for the barcode scanner's unpublished Android client: hands one camera preview frame
 * (NV21 bytes) to the handler that asked for it, with the preview width and height as arg1/arg2.
 */
package com.c.b.b.a.a;

import android.hardware.Camera;
import android.os.Handler;

public final class PreviewFrameCallback implements Camera.PreviewCallback {
    private final b configManager;
    private final boolean oneShot;
    private Handler handler;
    private int what;

    PreviewFrameCallback(b configManager, boolean oneShot) {
        this.configManager = configManager;
        this.oneShot = oneShot;
    }

    /** Sets (or with null clears) the handler that gets the next frame. */
    public void a(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!oneShot) {
            camera.setPreviewCallback(null);
        }
        Handler target = handler;
        if (target != null) {
            android.graphics.Point resolution = configManager.c;
            target.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
            handler = null;
        }
    }
}
