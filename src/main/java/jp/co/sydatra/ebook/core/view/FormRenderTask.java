package jp.co.sydatra.ebook.core.view;

import android.graphics.Rect;

import jp.co.sydatra.ebook.core.common.config.HBBookForm;

/**
 * Task which renders a page. It dispatches the result to registered
 * RenderListener if provided.
 */
class FormRenderTask implements Runnable {

	final PageRenderer pageRenderer;
	final boolean render;
	final long position;
	final Rect rect;
	final HBBookForm form;

	FormRenderTask(PageRenderer pageRenderer, boolean render,
		long position, Rect rect, HBBookForm form) {
		this.pageRenderer = pageRenderer;
		this.render = render;
		this.position = position;
		this.rect = rect;
		this.form = form;
	}

	@Override
	public void run() {
		if (pageRenderer.isUnavailable()) {
			return;
		}
		// With no rendering requested, only the page index of the position is reported, through
		// RenderFailedNotifier.
		if (!render) {
			pageRenderer.busy = true;
			pageRenderer.handler.post(new RenderFailedNotifier(this));
			return;
		}
		// The rect and form are stored in the page renderer before rendering, and the renderer reads the
		// stored rect.
		pageRenderer.lastRect.set(rect);
		pageRenderer.form = new HBBookForm(form);
		final int page = pageRenderer
			.renderPage(pageRenderer.lastRect,
				position,
				form.getTextScale(),
				form.getBinding(),
				PageRenderer.isPaginatedLayout(form),
				PageRenderer.isTwoPageLayout(form),
				form.getMainFont(),
				form.getBoldFont(),
				form.getBlankLevel());

		// Settings are refreshed after rendering so that the notifier can read the remaining
		// count.
		pageRenderer.book = pageRenderer.renderer.getPageType();
		pageRenderer.busy = true;
		pageRenderer.handler.post(new RenderResultNotifier(this, page));
	}
}
