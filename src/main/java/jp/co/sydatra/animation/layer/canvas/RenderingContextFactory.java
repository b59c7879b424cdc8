/*
 * Builds a RenderingContext for a canvas, preferring CanvasRenderingContextJni and falling back to
 * SoftwareRenderingContext with the same arguments whenever constructing the former throws
 * anything, including errors raised by its native calls.
 */
package jp.co.sydatra.animation.layer.canvas;

import android.graphics.Canvas;

/**
 * RenderingContext生成クラス
 */
public final class RenderingContextFactory {
    public static RenderingContext create(RenderState renderState, Canvas canvas, int canvasWidth, int canvasHeight) {
        RenderingContext renderer;

        try {
            renderer = new CanvasRenderingContextJni(renderState, canvas, canvasWidth, canvasHeight);
        } catch (Throwable t) {
            renderer = new SoftwareRenderingContext(renderState, canvas, canvasWidth, canvasHeight);
        }

        return renderer;
    }
}
