/*
 * Holds a whole-page thumbnail whose bitmap is made by a FutureTask around a ThumbnailCallable,
 * which execute hands to the page renderer's executor. The callable stores the bitmap through
 * setBitmap and posts success or failure to the listener; isReady only checks that a bitmap is
 * stored. A listener set after the bitmap exists still gets a completion notice posted.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Bitmap;

import java.util.concurrent.FutureTask;

import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail.HBPageThumbnailListener;

/**
 * Implements thumbnail of a whole page
 */
class PageThumbnail implements HBPageThumbnail {

	final PageRenderer pageRenderer;
	final int page;
	private final FutureTask task;
	private Bitmap bitmap;
	HBPageThumbnailListener listener;

	PageThumbnail(PageRenderer pageRenderer, int page) {
		this.pageRenderer = pageRenderer;
		this.page = page;
		this.task = new FutureTask(new ThumbnailCallable(this));
	}

	void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void cancel() {
		// Passing false never interrupts a thumbnail already being made; it only stops a task that
		// has not started.
		if (!task.isCancelled() && !task.isDone()) {
			task.cancel(false);
		}
	}

	@Override
	public void execute() {
		pageRenderer.executor.execute(task);
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public HBPageThumbnailListener getListener() {
		return listener;
	}

	@Override
	public boolean isReady() {
		return getBitmap() != null;
	}

	@Override
	public void setListener(HBPageThumbnailListener listener) {
		this.listener = listener;
		if (!isReady() || this.listener == null) {
			return;
		}
		pageRenderer.handler
			.post(
				new ThumbnailCompleteNotifier(this));
	}
}
