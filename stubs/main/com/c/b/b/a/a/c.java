/*
 * Stand-in for the barcode scanner's unpublished Android client (obfuscated com.c.b.b.a.a.c): the
 * camera manager. It holds the opened camera (the device: android.hardware.Camera, under
 * Robolectric its ShadowCamera, which hands over the frames a test supplies), asks it for one
 * preview frame or one autofocus pass at a time, and works out the framing rectangles.
 * The capture screen reads and sets its fields directly.
 */
package com.c.b.b.a.a;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;

public final class c {
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_WIDTH = 480;
    private static final int MAX_FRAME_HEIGHT = 360;

    private static c instance;

    /** Context. */
    public final Context a;
    /** Configuration manager. */
    public final b b;
    /** The opened camera, null when released. */
    public Camera c;
    /** Framing rectangle on a landscape screen. */
    public Rect d;
    /** Framing rectangle on a portrait screen. */
    public Rect e;
    /** Landscape framing rectangle in preview coordinates. */
    public Rect f;
    /** Portrait framing rectangle in preview coordinates. */
    public Rect g;
    /** Camera configured. */
    public boolean h;
    /** Preview running. */
    public boolean i;
    /** Reverse image preference. */
    public boolean j;
    /** Requested frame width, applied once when positive. */
    public int k;
    /** Requested frame height, applied once when positive. */
    public int l;
    /** Hands one preview frame to a handler. */
    public final PreviewFrameCallback m;
    /** Reports one autofocus pass to a handler. */
    public final AutoFocusCallback n;
    /** Frames are asked for one at a time (one-shot preview callback). */
    public final boolean o;
    /** Display width. */
    public int p;
    /** Display height. */
    public int q;

    public c(Context context) {
        this.a = context;
        this.b = new b(context);
        this.o = true;
        this.m = new PreviewFrameCallback(this.b, this.o);
        this.n = new AutoFocusCallback();
    }

    /** The current manager. */
    public static c a() {
        return instance;
    }

    /** Makes the manager current. */
    public static void a(c manager) {
        instance = manager;
    }

    /** Asks the camera for one preview frame, sent to handler as message what. */
    public void a(Handler handler, int what) {
        if (c != null && i) {
            m.a(handler, what);
            if (o) {
                c.setOneShotPreviewCallback(m);
            } else {
                c.setPreviewCallback(m);
            }
        }
    }

    /** Asks the camera for one autofocus pass, reported to handler as message what. */
    public void b(Handler handler, int what) {
        if (c != null && i) {
            n.a(handler, what);
            try {
                c.autoFocus(n);
            } catch (RuntimeException e) {
                // A camera without autofocus: frames are still decoded.
            }
        }
    }

    /** Framing rectangle on a landscape screen, centred. */
    public Rect b() {
        if (d == null) {
            Point screen = b.b;
            if (c == null || screen == null) {
                return null;
            }
            int width = clamp(screen.x * 3 / 4, MAX_FRAME_WIDTH);
            int height = clamp(screen.y * 3 / 4, MAX_FRAME_HEIGHT);
            int left = (screen.x - width) / 2;
            int top = (screen.y - height) / 2;
            d = new Rect(left, top, left + width, top + height);
        }
        return d;
    }

    /** Framing rectangle on a portrait screen: the landscape one with x and y swapped. */
    public Rect c() {
        if (e == null) {
            Rect landscape = b();
            if (landscape == null) {
                return null;
            }
            e = new Rect(landscape.top, landscape.left, landscape.bottom, landscape.right);
        }
        return e;
    }

    /**
     * Portrait framing rectangle in preview coordinates: x and width run along the preview's
     * height, y and height along its width (the sensor lies landscape).
     */
    public Rect d() {
        if (g == null) {
            Rect frame = c();
            Point camera = b.c;
            Point screen = b.b;
            if (frame == null || camera == null || screen == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            rect.left = rect.left * camera.y / screen.y;
            rect.right = rect.right * camera.y / screen.y;
            rect.top = rect.top * camera.x / screen.x;
            rect.bottom = rect.bottom * camera.x / screen.x;
            g = rect;
        }
        return g;
    }

    private static int clamp(int size, int max) {
        if (size < MIN_FRAME_SIZE) {
            return MIN_FRAME_SIZE;
        }
        return size > max ? max : size;
    }
}
