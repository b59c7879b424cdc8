/*
 * Stand-in for the barcode scanner's unpublished Android client (obfuscated com.c.b.b.a.a.b):
 * the camera configuration manager. It picks the preview size nearest the screen resolution and
 * sets it on the camera. The camera itself is the device (android.hardware.Camera; under
 * Robolectric its ShadowCamera, to which a test hands the preview frames).
 */
package com.c.b.b.a.a;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

public final class b {
    /** Context, for the window manager. */
    public final Context a;
    /** Screen resolution, longer side as x. */
    public Point b;
    /** Camera preview resolution. */
    public Point c;

    b(Context context) {
        this.a = context;
    }

    /** The supported preview size nearest the screen resolution. */
    public static Point a(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - screenResolution.x) + Math.abs(size.height - screenResolution.y);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best == null) {
            best = parameters.getPreviewSize();
        }
        if (best == null) {
            return new Point(screenResolution.x >> 3 << 3, screenResolution.y >> 3 << 3);
        }
        return new Point(best.width, best.height);
    }

    /** Sets the chosen preview size on the camera. */
    public void a(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(c.x, c.y);
        camera.setParameters(parameters);
    }
}
