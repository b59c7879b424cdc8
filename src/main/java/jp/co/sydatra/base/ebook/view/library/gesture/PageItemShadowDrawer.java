/*
 * Paints the background of a PageItem2 row in order: a fill clipped to the content height, white
 * or translucent blue when active, with another blue wash when highlighted; then the arrow when
 * active; then a grey border below; then the base Layer's drawing.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Canvas;

import jp.co.sydatra.ebook.animation.Layer;

final class PageItemShadowDrawer extends Layer {
    final PageItem2 owner;
    /** Scratch array receiving the presentation frame. */
    private final float[] clip = new float[4];

    PageItemShadowDrawer(PageItem2 item) {
        this.owner = item;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float[] clip = this.presentationModel.fillBounds(this.clip);
        owner.backgroundPaint.setColor(owner.active ? 0x3334AADC
                : 0xFFFFFFFF);
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(clip[0], clip[1], clip[0] + clip[2], clip[1]
                + owner.height);
        canvas.drawPaint(owner.backgroundPaint);
        if (owner.highlighted) {
            owner.backgroundPaint.setColor(0x3334AADC);
            canvas.drawPaint(owner.backgroundPaint);
        }
        canvas.restore();
        // Draw arrow
        if (owner.active) {
            owner.backgroundPaint.setColor(0xff222222);
            canvas.drawPath(owner.arrowPath, owner.backgroundPaint);
        }
        // Draw bottom border line
        owner.borderPaint.setColor(0xffcccccc);
        // The border starts at the content height and is margin * 2 tall, so height 80 and margin
        // 1 span 80 to 82, just below the clipped fill.
        canvas.drawRect(clip[0], clip[1] + owner.height, clip[0] + clip[2],
                clip[1] + owner.height + owner.margin * 2f, owner.borderPaint);
        super.onDraw(canvas);
    }
}
