/*
 * Fills a cached canvas layer with the page view's background. It uses the view's drawable when
 * one is set, and otherwise a fixed solid color.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Canvas;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.layer.generic.CachedCanvasLayer;

class BackgroundLayer extends CachedCanvasLayer {
    final PageViewImpl pageView;

    BackgroundLayer(PageViewImpl pageView) {
        this.pageView = pageView;
    }

    @Override
    public void drawContent(Clock c, Canvas canvas) {
        // The drawable is read from the page view on every drawContent call, not stored in this
        // layer.
        if (pageView.backgroundDrawable != null) {
            pageView.backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(0xffcccccc);
        }
    }
}
