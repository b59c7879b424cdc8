/*
 * Per-frame callback that locks the surface canvas, draws one frame and posts it. Nothing is drawn
 * when lockCanvas returns null.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.graphics.Canvas;

import jp.co.sydatra.ebook.animation.frame.FrameListener;

final class CloudListFrameCallback implements FrameListener {

	final LibraryCloudListView view;
	CloudListFrameCallback(LibraryCloudListView libraryBillboard) {
		view = libraryBillboard;
	}

	@Override
	public final void onFrame(long millis) {
		Canvas canvas = view.getHolder().lockCanvas();
		if (canvas != null) {
			view.drawFrame(canvas);
			view.getHolder().unlockCanvasAndPost(canvas);
		}
	}
	
}
