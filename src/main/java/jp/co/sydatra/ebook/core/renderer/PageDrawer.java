/*
 * Precomputes, for one page, where each layer-0 image goes as fractions of the page size, then
 * draws those images into any target rectangle by scaling the fractions. Only layer 0's resources
 * are drawn. Images are decoded through the renderer's decodeBitmap on every draw, and each
 * decoded bitmap is drawn before the next decode can reuse it.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

final class PageDrawer {
	private RectF[] rects;
	private String[] names;
	private int count;
	final ComicRenderer renderer;

	public PageDrawer(ComicRenderer renderer, PageData pageData, RectF pageSize,
			int offset) {
		this.renderer = renderer;
		// The layer rectangle is fitted into pageSize with offset as gravity, and each resource
		// rectangle, taken as fractions of the layer rectangle, is mapped into that fitted area.
		// Example: pageSize 1000 by 800, layer 500 by 500, offset 1 gives fitted fractions (0, 0,
		// 0.8, 1.0); resource (250, 0, 500, 250) is (0.5, 0, 1, 0.5) of the layer and lands at
		// (0.4, 0, 0.8, 0.5).
		if (pageData.getLayerCount() > 0) {
			// 台紙位置を作る
			RectF pageRect = new RectF(pageData.getFirstRect());
			RectF pageRectNormalized = ComicRenderer.fitRect(pageSize,
					pageRect, offset);
			// リソース位置を作る
			RectF rectNormalized = ComicRenderer.normalizeRect(
					pageSize, pageRectNormalized);
			int resourceCount = pageData.getRectCount(0);
			this.count = resourceCount;
			this.rects = new RectF[resourceCount];
			this.names = new String[resourceCount];
			for (int ri = 0; ri < resourceCount; ++ri) {
				RectF rectKeep = new RectF(pageData.getRectsAt(0)[ri]);
				RectF resourceRect = ComicRenderer.normalizeRect(pageRect,
						rectKeep);
				resourceRect.left *= rectNormalized.width();
				resourceRect.right *= rectNormalized.width();
				resourceRect.top *= rectNormalized.height();
				resourceRect.bottom *= rectNormalized.height();
				resourceRect.offset(rectNormalized.left, rectNormalized.top);
				this.rects[ri] = resourceRect;
				this.names[ri] = pageData.getStrings(0)[ri];
			}
		} else {
			rects = new RectF[0];
			names = new String[0];
			count = 0;
		}
	}

	/**
	 * Fractions are scaled by the target's size and shifted to its corner, e.g. (0.4, 0, 0.8, 0.5)
	 * in (0, 0, 2000, 1600) becomes (800, 0, 1600, 800). A failed decode draws a dark grey box
	 * instead and leaves that color on the paint.
	 */
	public final void draw(Canvas canvas, RectF offsetRect, Paint paint) {
		RectF drawRect = new RectF(offsetRect);
		float width = offsetRect.width();
		float height = offsetRect.height();
		canvas.save();
		canvas.clipRect(offsetRect);
		// The page is filled white first and the resources drawn over it: canvases from API 28
		// refuse the growing clip ops (UNION, REVERSE_DIFFERENCE) that left the gaps white before.
		canvas.drawColor(Color.WHITE);
		for (int p = 0; p < count; ++p) {
			// canvasのクリップ領域をリソースの位置にセット
			drawRect.set(rects[p]);

			drawRect.left *= width;
			drawRect.right *= width;
			drawRect.top *= height;
			drawRect.bottom *= height;
			drawRect.offset(offsetRect.left, offsetRect.top);

			Bitmap bitmap = renderer.decodeBitmap(names[p]);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, null, drawRect, paint);
			} else {
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(drawRect, paint);
			}
		}
		canvas.restore();
	}
}
