package jp.co.sydatra.ebook.core.view;

/**
 * Task which passes a position index to the renderer
 */
class PositionSetTask implements Runnable {

	final PageRenderer pageRenderer;
	final int index;

	PositionSetTask(PageRenderer pageRenderer, int index) {
		this.pageRenderer = pageRenderer;
		this.index = index;
	}

	@Override
	public void run() {
		// The position reaches the renderer only while the page renderer is available.
		if (!pageRenderer.isUnavailable()) {
			pageRenderer.renderer.setColorMode(index);
		}
	}
}
