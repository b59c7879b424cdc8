package jp.co.sydatra.ebook.core.view;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Rendering request for a region of a page
 */
public class RenderRequest {

	public Bitmap bitmap;
	public RectF bounds;
	/**
	 * Checked against the page count before drawing, and out-of-range pages fail.
	 */
	public int page;
}
