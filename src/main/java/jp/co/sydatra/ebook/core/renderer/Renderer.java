/*
 * Declares the contract the viewer uses to drive a book renderer: release, reflow, page metadata,
 * drawing, thumbnails, search, touch handling and selection. Three nested types travel across it.
 * RendererException pairs an ErrorCode with its message. SelectionRange describes a text selection
 * by page, points, char indices and bounding rectangles. AnchorResult describes what a touch hit.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.book.ViewerSettings;
import jp.co.sydatra.ebook.core.renderer.highlight.PageState;
import jp.co.sydatra.ebook.core.view.RenderListener;

import proguard.annotation.Keep;

@Keep
public abstract interface Renderer
{
	public abstract void setViewCallback(RenderListener paramRenderListener);

	public abstract void release();

	public abstract int pageAtCharIndex(long paramLong);

	public abstract int reflow(RenderSettings renderSettings)
			throws RendererException;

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

	public  abstract  AnchorResult handleTouch(int paramInt, PointF paramPointF, boolean paramBoolean);

	public  abstract  ViewerSettings getPageType();

	public abstract  void recycle();

	public abstract  SelectionRange hitTest(int paramInt, Point paramPoint);

	public abstract  SelectionRange findSelection(int paramInt, Point paramPoint);

	public abstract  PageState getPageState(int paramInt);

	public abstract  void invalidateCache();

	public abstract  int pageCount();

	/**
	 * Prefixes the message with the code name, so code LOAD_TIMEOUT_ERROR with message "Timeout"
	 * reads "LOAD_TIMEOUT_ERROR: Timeout"; getErrorCode returns the code itself.
	 */
	public static class RendererException extends Exception
	{
		public enum ErrorCode {
			UNKNOWN,
			CONSTRUCTOR_ERROR,
			LOAD_TIMEOUT_ERROR,
			PARSE_CONTENT_ERROR,
			VERSION_ERROR,
			XMDF_COMICFLOW_ERROR,
		}

		/**
		 * Both constructors overwrite this field; UNKNOWN is only its initial value.
		 */
		private ErrorCode errorCode = ErrorCode.UNKNOWN;

		public RendererException(ErrorCode errorCode, String message) {
			super(errorCode.name() + ": " + message);
			this.errorCode = errorCode;
		}

		public RendererException(ErrorCode errorCode, String message, Throwable cause) {
			super(errorCode.name() + ": " + message, cause);
			this.errorCode = errorCode;
		}

		public ErrorCode getErrorCode() {
			return this.errorCode;
		}
	}

	/**
	 * Mutable selection state in which -1 indices and null points mean unset, as reset leaves
	 * them.
	 */
	public static class SelectionRange
	{
		private int pageIndex;
		private long startCharIndex;
		private long endCharIndex;
		private String text;
		private Point start;
		private Point end;
		private RectF rect;
		/**
		 * The same object is kept for the life of the range: unionRects only grows it, and only
		 * reset empties it.
		 */
		private final RectF bounds = new RectF();
		private int anchorIndex;

		public SelectionRange()
		{
			reset();
		}

		/**
		 * Copies the points and bounds into new objects but shares the rect reference with the
		 * source.
		 */
		public SelectionRange(SelectionRange selectionRange)
		{
			this.text = selectionRange.text;
			this.rect = selectionRange.rect;
			this.bounds.set(selectionRange.bounds);
			this.start = new Point(selectionRange.start);
			this.end = new Point(selectionRange.end);
			this.startCharIndex = selectionRange.startCharIndex;
			this.endCharIndex = selectionRange.endCharIndex;
			this.pageIndex = selectionRange.pageIndex;
			this.anchorIndex = selectionRange.anchorIndex;
		}

		public void reset()
		{
			this.start = null;
			this.end = null;
			this.text = null;
			this.rect = null;
			this.bounds.setEmpty();
			this.startCharIndex = -1L;
			this.endCharIndex = -1L;
			this.pageIndex = -1;
			this.anchorIndex = -1;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		public void setStartCharIndex(long startCharIndex) {
			this.startCharIndex = startCharIndex;
		}

		public void setStart(Point start) {
			this.start = start;
		}

		public void setRect(RectF rect) {
			this.rect = rect;
		}

		public void setText(String text) {
			this.text = text;
		}

		/**
		 * Grows bounds to cover every RectF in the list. An empty list leaves them unchanged, and
		 * any element that is not a RectF fails the cast.
		 */
		public void unionRects(List selectionRects) {
			Iterator iterator = selectionRects.iterator();
			while (iterator.hasNext()) {
				RectF selectionRect = (RectF)iterator.next();
				this.bounds.union(selectionRect);
			}
		}

		public Point getStart() {
			return this.start;
		}

		public void setAnchorIndex(int anchorIndex) {
			this.anchorIndex = anchorIndex;
		}

		public void setEndCharIndex(long endCharIndex) {
			this.endCharIndex = endCharIndex;
		}

		public void setEnd(Point end) {
			this.end = end;
		}

		public Point getEnd() {
			return this.end;
		}

		public String getText() {
			return this.text;
		}

		public long getStartCharIndex() {
			return this.startCharIndex;
		}

		public long getEndCharIndex() {
			return this.endCharIndex;
		}

		public int getPageIndex() {
			return this.pageIndex;
		}

		public int getAnchorIndex() {
			return this.anchorIndex;
		}

		public boolean hasNoStart() {
			return this.start == null;
		}

		/**
		 * Unlike reset, this keeps the points, text, rect, bounds and page.
		 */
		public void clearCharRange() {
			this.startCharIndex = -1L;
			this.endCharIndex = -1L;
		}

		/**
		 * True when either end is unset; for example, start 5 with end -1 is invalid.
		 */
		public boolean isCharRangeInvalid() {
			return (this.startCharIndex < 0L) || (this.endCharIndex < 0L);
		}

		public void clearPoints() {
			this.start = null;
			this.end = null;
		}
	}

	/**
	 * What a touch on a page hit: a link, an in-book index, an annotation, or nothing more
	 * (EMPTY, holding the touched region's label).
	 */
	public static class AnchorResult
	{
		public enum AnchorType {
			URL,
			MAILTO,
			DIAL,
			INDEX,
			ANNOTATION,
			EMPTY,
		}

		private AnchorType type;
		private String link;
		private long index;
		private int annotation;

		public AnchorResult()
		{
			clear();
		}

		/**
		 * A null type is what isEmpty reports; index and annotation return to -1 and link to null.
		 */
		public void clear()
		{
			type = null;
			link = null;
			index = -1L;
			annotation = -1;
		}

		public AnchorType getType()
		{
			return type;
		}

		/** True while nothing has been set since the last clear. */
		public boolean isEmpty()
		{
			return type == null;
		}

		public String getLink()
		{
			return link;
		}

		public long getIndex()
		{
			return index;
		}

		public int getAnnotation()
		{
			return annotation;
		}

		/**
		 * Each setter sets its own field and the type but leaves the other fields, so setCharIndex
		 * after setAnchor keeps the old link while the type becomes INDEX.
		 */
		public void setAnchor(String link, AnchorType type)
		{
			this.link = link;
			this.type = type;
		}

		public void setCharIndex(long index)
		{
			this.index = index;
			this.type = AnchorType.INDEX;
		}

		public void setAnnotationIndex(int annotation)
		{
			this.annotation = annotation;
			this.type = AnchorType.ANNOTATION;
		}
	}
}
