/*
 * Draws a layer through an Android Canvas locked from a Surface2. attach calls the listener at
 * once with the surface and its current size. The listener then calls renderFrame, which locks,
 * animates and presents. The layer's return value is passed back as the next-frame time.
 */
package jp.co.sydatra.animation.scheduler.canvas;

import android.graphics.Canvas;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.layer.canvas.RenderState;
import jp.co.sydatra.animation.layer.canvas.RenderingContextFactory;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.animation.scheduler.FrameListener;
import jp.co.sydatra.animation.scheduler.Renderer2;
import jp.co.sydatra.animation.surface.Surface2;

public final class CanvasRenderer implements Renderer2 {
    private Surface2 surface;
    /**
     * Created on the first draw and reused for every later frame.
     */
    private RenderState canvasState;

    public CanvasRenderer(Surface2 surface) {
        this.surface = surface;
    }

    private double drawToCanvas(GenericLayerBase layer, Clock clock, Surface2 target, int width, int height) {
        if (canvasState == null) {
            canvasState = new RenderState();
        }

        Canvas c = target.lockCanvas();
        // キャンバスを取得できなければ描画しない
        if (c == null) {
            // Returning 0 makes RenderStep request an immediate tick, so drawing is retried until
            // a canvas is available.
            return 0.0;
        }
        try {
            return layer.animate(clock, RenderingContextFactory.create(canvasState, c, width, height));
        } finally {
            // The canvas is always posted, even if animate throws, so the surface is not left
            // locked.
            target.present(c);
        }
    }

    @Override
    public final double renderFrame(GenericLayerBase layer, Clock clock, Object target, int width, int height) {
        // target must be a Surface2, or the cast throws ClassCastException.
        return drawToCanvas(layer, clock, (Surface2) target, width, height);
    }

    @Override
    public final void attach(FrameListener frameListener) {
        frameListener.onFrame(surface, surface.getWidth(), surface.getHeight());
    }
}
