/*
 * The list view's root layer. It draws the view's background drawable if one is set, otherwise it
 * fills the canvas with opaque gray.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.graphics.Canvas;

import jp.co.sydatra.ebook.animation.Layer;

final class CloudListBackgroundLayer extends Layer {

	final LibraryCloudListView view;
	
	CloudListBackgroundLayer(LibraryCloudListView v) {
		view = v;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (view.backgroundDrawable != null) {
			view.backgroundDrawable.draw(canvas);
		} else {
			// Used when setBackgroundImage has not supplied a drawable.
			canvas.drawColor(0xFFC4C4C4);
		}
	}
}
