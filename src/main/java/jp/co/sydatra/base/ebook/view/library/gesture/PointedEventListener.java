/*
 * Forwards each gesture event to LibraryPresenter.handlePressDrag. It casts every event to
 * PointedGestureEvent, so it must receive only events of that type or the cast throws.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.gesture.GestureEvent;
import jp.co.sydatra.ebook.gesture.GestureListener;
import jp.co.sydatra.ebook.gesture.PointedGestureEvent;

final class PointedEventListener implements GestureListener {
	final LibraryPresenter owner;

	PointedEventListener(LibraryPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(GestureEvent e) {
		LibraryPresenter.handlePressDrag(owner, (PointedGestureEvent) e);
	}
}
