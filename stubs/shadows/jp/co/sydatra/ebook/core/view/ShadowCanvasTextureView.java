package jp.co.sydatra.ebook.core.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

/**
 * Stands for the display's texture behind a TextureView: lockCanvas hands out a canvas on a bitmap
 * of the view's size, and unlockCanvasAndPost keeps what was drawn as the shown frame (getBitmap).
 * Robolectric has no texture, so without this lockCanvas gives null and no frame is drawn. Tests
 * that look at the pixels of the page view name it in their @Config(shadows=...).
 */
@Implements(TextureView.class)
public class ShadowCanvasTextureView extends ShadowView {
	@RealObject
	private TextureView view;
	private Bitmap drawing;
	private Bitmap shown;

	@Implementation
	protected synchronized Canvas lockCanvas() {
		int width = view.getWidth();
		int height = view.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		if (drawing == null || drawing.getWidth() != width || drawing.getHeight() != height) {
			drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		return new Canvas(drawing);
	}

	@Implementation
	protected synchronized void unlockCanvasAndPost(Canvas canvas) {
		shown = drawing.copy(Bitmap.Config.ARGB_8888, false);
	}

	@Implementation
	protected synchronized boolean isAvailable() {
		return true;
	}

	@Implementation
	protected synchronized Bitmap getBitmap() {
		return shown;
	}
}
