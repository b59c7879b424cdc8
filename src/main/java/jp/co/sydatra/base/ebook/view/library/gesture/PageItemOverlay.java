/*
 * Draws the icon bitmap as usual, then, while the owning item's revealFraction is below 1, dims
 * the upper part of the owner's bounds.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Canvas;

import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;

final class PageItemOverlay extends BitmapDrawer {
    final PageItem2 owner;

    PageItemOverlay(PageItem2 item) {
        this.owner = item;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With bounds top 0 and bottom 100 and revealFraction 0.3, fade is 100 - 100 * 0.3 = 70,
        // so the top 70 units are dimmed.
        if (owner.revealFraction < 1f) {
            // Dim the part of the overlay above the revealed fraction.
            float fade = owner.bounds.bottom
                    - (owner.bounds.bottom - owner.bounds.top)
                    * owner.revealFraction;
            canvas.drawRect(owner.bounds.left, owner.bounds.top,
                    owner.bounds.right, fade, PageItem2.shadowPaint);
        }
    }
}
