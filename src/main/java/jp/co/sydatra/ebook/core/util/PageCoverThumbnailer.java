/*
 * Renders one cover thumbnail for a book and then shuts itself down. The constructor stores the
 * application context globally and opens a PageRenderer that reports back to this object.
 * createCoverThumbnail asks the renderer for one page thumbnail and registers itself as that
 * thumbnail's listener. A completed thumbnail, a failed one or a renderer error is passed to the
 * caller's listener. releaseResources then cancels the thumbnail, closes the renderer and drops
 * the listener, so any later request fails.
 */
package jp.co.sydatra.ebook.core.util;

import android.content.Context;

import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.common.HBCoverThumbnailer;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail.HBPageThumbnailListener;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;
import jp.co.sydatra.ebook.core.renderer.Renderer.SelectionRange;
import jp.co.sydatra.ebook.core.view.PageRenderer;
import jp.co.sydatra.ebook.core.view.RenderListener;

import proguard.annotation.Keep;

/**
 * 表紙サムネイル生成のレンダラ。
 */
@Keep
public class PageCoverThumbnailer implements HBCoverThumbnailer, HBPageThumbnailListener, RenderListener {

	private PageRenderer coverFactory = null;
	/**
	 * Set while a requested thumbnail is pending. A second createCoverThumbnail call is refused
	 * while this is non-null.
	 */
	private HBPageThumbnail thumbnail = null;

	private HBPageThumbnailListener listener;

	/**
	 * コンストラクタ。
	 * @param context コンテキスト。
	 * @param reader 書籍。
	 * @param listener リスナ。
	 */
	@Keep
	public PageCoverThumbnailer(Context context, HBReader reader, HBPageThumbnailListener listener) {
		CoreUtils.setAppContext(context.getApplicationContext());
		coverFactory = new PageRenderer(reader, this);
		this.listener = listener;
	}

	/**
	 * Each step checks for null and then clears its field, so calling this again only logs.
	 */
	private void releaseResources() {

		HBDebugLog.logFormat(getClass().getSimpleName() + ":dispose");

		if (thumbnail != null) {
			thumbnail.cancel();
			thumbnail = null;
		}

		if (coverFactory != null) {
			coverFactory.close();
			coverFactory = null;
		}
		
		// Clearing the listener stops callbacks that arrive after release from reaching the
		// caller.
		listener = null;
	}

	// ---- implements: RenderListener ----

	@Override
	public void onPrepared() {
	}

	@Override
	public void onPageChanged(int pageNumber) {
	}

	@Override
	public void onRenderComplete(int pageNumber, boolean complete) {
	}

	@Override
	public void onPageIndexed(long countPages) {
	}

	/**
	 * The caller sees a renderer error as a thumbnail failure, and it also ends this instance.
	 */
	@Override
	public void onRenderError(RendererException e) {
		HBDebugLog.logFormat(getClass().getSimpleName() + ":onRendererException");
		if (listener != null) {
			listener.onPageThumbnailFailed();
		}
		releaseResources();
	}

	@Override
	public void onHitResolved(SelectionRange range, boolean clicked) {
	}

	@Override
	public void onClosed() {
	}

	// ---- implements: HBCoverThumbnailer ----

	/**
	 * このインスタンスを無効化します。
	 * 表紙サムネイルレンダラの利用を停止する場合に、呼び出しを行ってください。
	 */
	@Override
    public void cancel() {
		// Reports nothing to the listener; it only releases the thumbnail, the renderer and the
		// listener.
		releaseResources();
	}

	@Override
	public HBPageThumbnail createCoverThumbnail(int index) {

		// Fails when the instance is already released or a thumbnail is still pending. It reports
		// the failure to the listener, returns null and releases the instance, so a second call
		// also cancels the first request.
		if (coverFactory == null ||
				thumbnail != null) {
			if (listener != null) {
				listener.onPageThumbnailFailed();
			}
			releaseResources();
			return null;
		}

		thumbnail = coverFactory.getPageThumbnail(index);
		// A null thumbnail from the renderer is returned as is, without telling the listener. The
		// renderer stays open, so the call can be tried again.
		if (thumbnail != null) {
			thumbnail.setListener(this);
			HBDebugLog.logFormat(getClass().getSimpleName() + ":createCoverThumbnail");
		}
		return thumbnail;
	}

	// ---- implements: HBPageThumbnailListener ----

	@Override
	public void onPageThumbnailComplete(HBPageThumbnail thumbnail2) {
		// The finished thumbnail goes to the caller before release, so the caller receives it
		// while the renderer is still open.
		HBDebugLog.logFormat(getClass().getSimpleName() + ":onPageThumbnailComplete");
		if (listener != null) {
			listener.onPageThumbnailComplete(thumbnail2);
		}
		releaseResources();
	}

	@Override
	public void onPageThumbnailFailed() {
		HBDebugLog.logFormat(getClass().getSimpleName() + ":onPageThumbnailFailed");
		if (listener != null) {
			listener.onPageThumbnailFailed();
		}
		releaseResources();
	}
}
