package jp.co.sydatra.ebook.core.view;

/**
 * Task which passes a position index to the renderer
 */
class PositionSetTask implements Runnable {

	final PageRenderer view;
	final int index;

	PositionSetTask(PageRenderer pageRenderer, int index) {
		this.view = pageRenderer;
		this.index = index;
	}

	@Override
	public void run() {
		// The position reaches the renderer only while the view is available.
		if (!view.isUnavailable()) {
			view.renderer.setColorMode(index);
		}
	}
}
