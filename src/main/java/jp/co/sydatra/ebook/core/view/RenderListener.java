package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;
import jp.co.sydatra.ebook.core.renderer.Renderer.SelectionRange;

/**
 * Listener for rendering events
 */
public interface RenderListener {

	/**
	 * Called when the renderer has been prepared
	 */
	public void onPrepared();

	/**
	 * Dispatched when error has occurred on the worker thread.
	 * 
	 * @param e
	 *            The raised exception
	 */
	public void onRenderError(RendererException e);

	/**
	 * Called with the selection range found at a point.
	 * 
	 * @param range
	 *            Selection range at the point
	 * @param exact
	 *            Flag reported by the requesting task
	 */
	public void onHitResolved(SelectionRange range, boolean exact);

	/**
	 * Called with a zero-based page number
	 * 
	 * @param page
	 *            Index of the page
	 */
	public void onPageChanged(int page);

	/**
	 * Sent when the current page has been updated.
	 * 
	 * @param page
	 *            Index of the page
	 * @param empty
	 *            Flag reported with the page
	 */
	public void onRenderComplete(int page, boolean empty);

	/**
	 * Called with a position found for a page, or -1.
	 * 
	 * @param page
	 *            Position found
	 */
	public void onPageIndexed(long page);

	/**
	 * Called when the renderer has been closed
	 */
	public void onClosed();
}
