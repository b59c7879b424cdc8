package jp.co.sydatra.ebook.core.view;

/**
 * Rendering results
 */
public enum RenderResult {
	/**
	 * Region has been rendered
	 */
	Rendered,
	/**
	 * Renderer is not ready for the page
	 */
	NotReady,
	/**
	 * Failed to render
	 */
	Failed,
	/**
	 * Rendering has been canceled
	 */
	Canceled,
}
