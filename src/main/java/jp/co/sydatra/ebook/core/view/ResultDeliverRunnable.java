/*
 * Calls the region task's result listener with the handle and RenderResult when run on the
 * handler; it is posted only when the listener is non-null.
 */
package jp.co.sydatra.ebook.core.view;

class ResultDeliverRunnable implements Runnable {

	final RegionRenderTask outer;
	final TaskHandle handle;
	final RenderResult result;

	ResultDeliverRunnable(final RegionRenderTask afterCancelRegionRenderTask,
		final TaskHandle handle,
		final RenderResult result) {
		this.outer = afterCancelRegionRenderTask;
		this.handle = handle;
		this.result = result;
	}

	@Override
	public void run() {
		outer.listener.onRenderResult(handle, result);
	}
}
