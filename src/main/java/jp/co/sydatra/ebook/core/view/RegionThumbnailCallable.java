/*
 * Renders the thumbnail's page into a new bitmap covering 0,0 to width,height, so a 200 by 300
 * thumbnail uses bounds 0,0,200,300, then stores it and posts the outcome to the listener via the
 * handler.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.concurrent.Callable;

import jp.co.sydatra.ebook.core.CoreUtils;

class RegionThumbnailCallable implements Callable<Boolean> {

	final RegionThumbnail outer;

	RegionThumbnailCallable(RegionThumbnail regionThumbnail) {
		this.outer = regionThumbnail;
	}

	protected Boolean compute() {
		// After a failed renderer load, false is returned with no notice posted, so the listener
		// hears nothing.
		if (outer.pageRenderer.failed) {
			return false;
		}
		try {
			Bitmap bitmap = CoreUtils.createBitmapSafe(
				outer.width, outer.height, CoreUtils.getBitmapConfig());
			// The renderPage result is not checked, and the bitmap is kept whenever no exception is
			// thrown.
			outer.pageRenderer.renderer.renderPage(bitmap,
				new RectF(0, 0, outer.width, outer.height),
				outer.page);
			outer.setBitmap(bitmap);
			outer.pageRenderer.handler
				.post(
					new RegionThumbnailSuccessNotifier(this));
			return true;
		} catch (Exception e) {
		}
		// Reached only after an exception; the failure notice is posted and false returned.
		outer.pageRenderer.handler.post(new RegionThumbnailFailureNotifier(this));
		return false;
	}

	@Override
	public Boolean call() {
		return compute();
	}
}
