package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.book.ViewerSettings;
import jp.co.sydatra.ebook.core.renderer.highlight.PageState;
import jp.co.sydatra.ebook.core.view.RenderListener;

import proguard.annotation.Keep;

/**
 * Contract between the viewer and a book-format renderer. Positions come in two forms: long char
 * indexes and int page indexes. pageAtCharIndex and getPageInfo convert between them.
 */
@Keep
public abstract interface Renderer
{
	public abstract void setViewCallback(RenderListener paramRenderListener);

	public abstract void release();

	public abstract int pageAtCharIndex(long paramLong);

	/**
	 * Implementations return the page to show after the new layout. EpubRenderer returns the page
	 * holding the settings offset.
	 */
	public abstract int reflow(RenderSettings renderSettings)
			throws Renderer$RendererException;

	public abstract boolean setColorMode(int paramInt);

	public abstract BookLayout getPageInfo(int pageIndex);

	public abstract void onPause();

	public abstract void drawOverlay(Canvas renderCanvas, RectF pageFrame, boolean offscreen, int pageIndex);

	public abstract void onPageChanged(int paramInt);

	public abstract Bitmap createThumbnail(int maxWidth, int maxHeight);

	public	abstract Bitmap renderPage(Bitmap paramBitmap, RectF paramRectF, int pageIndex);

	public abstract boolean isPageReady(int paramInt);

	public abstract long searchText(String paramString, int paramInt);

	public abstract long nextMatch(String paramString, int paramInt);

	public abstract long prevMatch(String paramString, int paramInt);

	public  abstract void setAnnotations(List paramList);

	public  abstract  Renderer$AnchorResult handleTouch(int paramInt, PointF paramPointF, boolean paramBoolean);

	public  abstract  ViewerSettings getPageType();

	public abstract  void recycle();

	public abstract  Renderer$SelectionRange hitTest(int paramInt, Point paramPoint);

	public abstract  Renderer$SelectionRange findSelection(int paramInt, Point paramPoint);

	public abstract  PageState getPageState(int paramInt);

	public abstract  void invalidateCache();

	public abstract  int pageCount();
}
