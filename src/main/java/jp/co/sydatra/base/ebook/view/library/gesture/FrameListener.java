/*
 * Frame callback that redraws the presenter on every frame through LibraryPresenter.drawNow and
 * ignores the frame time.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

final class FrameListener implements jp.co.sydatra.ebook.animation.frame.FrameListener {
	final LibraryPresenter owner;

	FrameListener(LibraryPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onFrame(long frameTimeNanos) {
		LibraryPresenter.drawNow(owner);
	}
}
