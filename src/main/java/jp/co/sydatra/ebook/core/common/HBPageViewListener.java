package jp.co.sydatra.ebook.core.common;

import android.graphics.Point;

/**
 * Events of a page view, sent to the screen that shows it. area is the tap area of the view the
 * touch fell in; the boolean results tell whether the screen handled the touch.
 */
public interface HBPageViewListener {
	public void onPageViewChangePage(int[] indexList, int page);

	public void onPageViewChangeSize(int width, int height);

	public void onPageViewChangeViewMode(int mode);

	public void onPageViewChangeViewport(int page, int viewport);

	public boolean onPageViewDoubleTap(int area, float x, float y);

	public boolean onPageViewDrag(int area, int direction, float x, float y);

	public void onPageViewException(HBPageViewException exception);

	public void onPageViewForwardOver();

	/**
	 * A page has been drawn: page of count (or viewport of viewportCount in viewport mode), with
	 * whether there is a page before and after it.
	 */
	public void onPageViewLoadCompleted(int page, int count, int viewport, int viewportCount, int viewMode,
			boolean hasPrevious, boolean hasNext);

	public void onPageViewLoadingOver();

	public boolean onPageViewLongTap(int area, float x, float y);

	public boolean onPageViewPinch(int area, float x, float y);

	public void onPageViewReflowComplete(int searchFunction);

	public void onPageViewReflowProvisional(int page, int viewport);

	public void onPageViewReflowStart();

	public void onPageViewReflowUpdate(float percent);

	public void onPageViewRewindOver();

	public void onPageViewScrollEdge(int direction);

	public void onPageViewSearchResult(boolean found);

	public void onPageViewSelectAnnotation(int index);

	public void onPageViewSelectIndexLink(long characterIndex);

	public void onPageViewSelectLink(String uri);

	public void onPageViewSelectText(String text, long start, long end, Point point);

	public boolean onPageViewTap(int area, float x, float y);

	public void onPageViewZoom(float scale);
}
