/*
 * Common contract for the SurfaceView and TextureView surfaces, so the presenter can draw and get
 * callbacks through one type.
 */
package jp.co.sydatra.base.ebook.view.library.view;

import android.graphics.Canvas;
import android.view.View;

public interface RenderSurface
{
	boolean isAvailable2();
	View getView();
	Canvas lockCanvas();
	void setListener(SurfaceCallbacks listener);
	void unlockCanvasAndPost(Canvas canvas);
}
