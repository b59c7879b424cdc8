package jp.co.sydatra.ebook.core.view;

/**
 * Small runnable which delivers the canceled result to the listener
 */
class CancelDeliverRunnable implements Runnable {

	final RegionRenderTask outer;
	final TaskHandle handle;

	CancelDeliverRunnable(final RegionRenderTask afterCancelRegionRenderTask,
		final TaskHandle handle) {
		this.outer = afterCancelRegionRenderTask;
		this.handle = handle;
	}

	@Override
	public void run() {
		// Always reports Canceled. It is posted only when the listener is non-null, so there is no
		// check here.
		outer.listener
			.onRenderResult(handle, RenderResult.Canceled);
	}
}
