package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.gesture.DragEventSource;
import jp.co.sydatra.ebook.gesture.GestureEvent;
import jp.co.sydatra.ebook.gesture.GestureListener;

/**
 * Casts every event to DragEventSource, so register it only for vertical drag events.
 */
final class DragEndListener implements GestureListener {
	final LibraryPresenter owner;

	DragEndListener(LibraryPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(GestureEvent e) {
		LibraryPresenter.handleVerticalDrag(owner, (DragEventSource) e);
	}
}
