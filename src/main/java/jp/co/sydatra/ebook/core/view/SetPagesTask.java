/*
 * Hands the pages list to the renderer's setAnnotations, doing nothing while the page renderer is
 * unavailable; no result is posted.
 */
package jp.co.sydatra.ebook.core.view;

import java.util.List;

/**
 * Pass a list of pages to the renderer
 */
class SetPagesTask implements Runnable {

	final PageRenderer pageRenderer;
	final List<Long> pages;

	SetPagesTask(PageRenderer pageRenderer, List<Long> pages) {
		this.pageRenderer = pageRenderer;
		this.pages = pages;
	}

	@Override
	public void run() {
		if (pageRenderer.isUnavailable()) {
			return;
		}
		pageRenderer.renderer.setAnnotations(pages);
	}
}
