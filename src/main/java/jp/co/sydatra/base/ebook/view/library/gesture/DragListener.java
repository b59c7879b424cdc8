package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.gesture.DragEventSource;
import jp.co.sydatra.ebook.gesture.GestureEvent;
import jp.co.sydatra.ebook.gesture.GestureListener;

/**
 * Casts every event to DragEventSource, so register it only for horizontal drag events.
 */
final class DragListener implements GestureListener {
	final LibraryPresenter owner;

	DragListener(LibraryPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(GestureEvent e) {
		LibraryPresenter.handleHorizontalDrag(owner, (DragEventSource) e);
	}
}
