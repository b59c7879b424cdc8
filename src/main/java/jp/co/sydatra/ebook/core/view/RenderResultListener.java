package jp.co.sydatra.ebook.core.view;

/**
 * Listener which will notify when the rendering operation has completed.
 */
public interface RenderResultListener {

	/**
	 * Fired when a region rendering task has finished or been canceled
	 * 
	 * @param task
	 * @param result
	 */
	public void onRenderResult(TaskHandle task, RenderResult result);
}
