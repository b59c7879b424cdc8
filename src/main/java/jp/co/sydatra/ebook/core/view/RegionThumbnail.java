/*
 * Holds a thumbnail of a page rendered at a given width and height, made by a FutureTask around
 * RegionThumbnailCallable that execute hands to the page renderer's executor. The callable stores
 * the bitmap and posts success or failure to the listener on the handler; isReady only checks that
 * a bitmap is stored. A listener set once the bitmap exists gets a completion notice posted.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Bitmap;

import java.util.concurrent.FutureTask;

import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail.HBPageThumbnailListener;

/**
 * Implements region thumbnails
 */
class RegionThumbnail implements HBPageThumbnail {

	final PageRenderer pageRenderer;
	final int width;
	final int height;
	final int page;
	private final FutureTask task;
	private Bitmap bitmap;
	HBPageThumbnailListener listener;

	RegionThumbnail(PageRenderer pageRenderer, int width, int height, int page) {
		this.pageRenderer = pageRenderer;
		this.width = width;
		this.height = height;
		this.page = page;
		this.task = new FutureTask(new RegionThumbnailCallable(this));
	}

	void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void cancel() {
		// Passing false never interrupts a thumbnail already being rendered; it only stops a task
		// that has not started.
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
		if (isReady() && this.listener != null) {
			pageRenderer.handler.post(new RegionThumbnailCompleteNotifier(this));
		}
	}
}
