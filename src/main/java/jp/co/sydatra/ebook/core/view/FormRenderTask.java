package jp.co.sydatra.ebook.core.view;

import android.graphics.Rect;

import jp.co.sydatra.ebook.core.common.config.HBBookForm;

/**
 * Task which renders a page. It dispatches the result to registered
 * RenderListener if provided.
 */
class FormRenderTask implements Runnable {

	final PageRenderer view;
	final boolean render;
	final long position;
	final Rect rect;
	final HBBookForm form;

	FormRenderTask(PageRenderer pageRenderer, boolean render,
		long position, Rect rect, HBBookForm form) {
		this.view = pageRenderer;
		this.render = render;
		this.position = position;
		this.rect = rect;
		this.form = form;
	}

	@Override
	public void run() {
		if (view.isUnavailable()) {
			return;
		}
		// With no rendering requested, only the page index of the position is reported, through
		// RenderFailedNotifier.
		if (!render) {
			view.busy = true;
			view.handler.post(new RenderFailedNotifier(this));
			return;
		}
		// The rect and form are stored in the view before rendering, and the renderer reads the
		// stored rect.
		view.lastRect.set(rect);
		view.form = new HBBookForm(form);
		final int page = view
			.renderPage(view.lastRect,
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
		view.book = view.renderer.getPageType();
		view.busy = true;
		view.handler.post(new RenderResultNotifier(this, page));
	}
}
