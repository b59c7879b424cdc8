/*
 * The drawing-surface contract: lock a Canvas, present it, and report the size in pixels. It
 * extends the Renderer2 interface from jp.co.sydatra.surface, not the scheduler's.
 */
package jp.co.sydatra.animation.surface;

import android.graphics.Canvas;

import jp.co.sydatra.surface.Renderer2;

public interface Surface2 extends Renderer2 {

    Canvas lockCanvas();

    void present(Canvas canvas);

    int getWidth();

    int getHeight();

}
