/*
 * Image layer of an AnimatedCover: after drawing its bitmap, it darkens part or all of the image
 * with the cover's translucent paint.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Canvas;
import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;

final class CoverImageNode extends BitmapDrawer {

	final AnimatedCover owner;

	CoverImageNode(AnimatedCover owner) {
		this.owner = owner;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Bounds are refreshed from the presentation state on every draw, so the overlay follows
		// the image as it animates.
		computeBounds(owner.bounds, presentationModel.fillBounds(owner.insets));
		if (owner.scale < 1f) {
			// With vertical bounds 0..100 and scale 0.3, y is 70, so the top 70 is darkened; a
			// scale of 0 darkens the whole image.
			final float y = owner.bounds.bottom - (owner.bounds.bottom -
						owner.bounds.top) * owner.scale;
			canvas.drawRect(owner.bounds.left, owner.bounds.top,
					owner.bounds.right, y, AnimatedCover.glowPaint);
		}
		// This full overlay can stack on top of the partial one above.
		if (CurlView.touchLocked) {
			canvas.drawRect(owner.bounds, AnimatedCover.glowPaint);
		}
	}

}
