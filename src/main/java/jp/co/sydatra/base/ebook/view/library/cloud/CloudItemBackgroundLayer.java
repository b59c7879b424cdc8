/*
 * Paints one row's background: a white fill clipped to the content height, then a light gray band
 * below it. The paints and heights come from the owning CloudItem.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.graphics.Canvas;
import android.graphics.Color;

import jp.co.sydatra.ebook.animation.Layer;

final class CloudItemBackgroundLayer extends Layer {

	final CloudItem owner;
	
	CloudItemBackgroundLayer(CloudItem item) {
		owner = item;
	}
	
    private final float[] tmpPoints = new float[4];

    @Override
    protected final void onDraw(Canvas canvas) {
        // Fill the item background
        final float[] points = presentationModel.fillBounds(tmpPoints);
        // The clip is saved and restored so the band and later drawing are not confined to the
        // content area.
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(points[0], points[1],
                points[0] + points[2], points[1] + owner.contentHeight);
        canvas.drawPaint(owner.fillPaint);
        canvas.restore();

        // Separator line below the item
        owner.borderPaint.setColor(Color.LTGRAY);
        canvas.drawRect(
                points[0],
                points[1] + owner.contentHeight,
                points[0] + points[2],
                points[1] + owner.contentHeight + (owner.footerHeight * 2.0F),
                owner.borderPaint);
        super.onDraw(canvas);
    }
}
