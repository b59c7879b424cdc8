/*
 * Turns each progress value into a scrollBy on the presenter's cell container and does nothing
 * while that container is null.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

final class ScaleListener implements ProgressListener
{
	final LibraryPresenter owner;

	ScaleListener(LibraryPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(float progress) {
		if (owner.cellContainer != null) {
			owner.cellContainer.scrollBy(progress);
		}
	}
}
