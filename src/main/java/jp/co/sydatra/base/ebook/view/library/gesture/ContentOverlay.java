/*
 * Paints the library backdrop as a layer, using the presenter's background drawable when one is
 * set and a flat grey fill otherwise.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Canvas;
import jp.co.sydatra.ebook.animation.Layer;

final class ContentOverlay extends Layer
{
	final LibraryPresenter owner;

	ContentOverlay(LibraryPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (owner.background != null) {
			if (owner.tiledBackground) {
				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				// The tiled drawable's bounds start at the scroll offset, so moving by minus that
				// origin draws the tiles from the canvas top; save and restore keep the shift from
				// leaking.
				canvas.translate(-owner.drawBounds.left, -owner.drawBounds.top);
				owner.background.draw(canvas);
				canvas.restore();
			}
			else {
				owner.background.draw(canvas);
			}
		}
		else {
			canvas.drawColor(0xffc4c4c4);
		}
	}
}
