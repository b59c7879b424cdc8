package jp.co.sydatra.ebook.core.view;

/**
 * Task which passes a colour mode to the renderer
 */
class PositionSetTask implements Runnable {

	final PageRenderer pageRenderer;
	final int colorMode;

	PositionSetTask(PageRenderer pageRenderer, int colorMode) {
		this.pageRenderer = pageRenderer;
		this.colorMode = colorMode;
	}

	@Override
	public void run() {
		// The colour mode reaches the renderer only while the page renderer is available.
		if (!pageRenderer.isUnavailable()) {
			pageRenderer.renderer.setColorMode(colorMode);
		}
	}
}
