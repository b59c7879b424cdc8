/*
 * Forwards each gesture event to LibraryPresenter.handlePinch. It casts every event to
 * PinchEventSource, so register it only for pinch events.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.gesture.GestureEvent;
import jp.co.sydatra.ebook.gesture.GestureListener;
import jp.co.sydatra.ebook.gesture.PinchEventSource;

final class PinchListener implements GestureListener {
	final LibraryPresenter owner;

	PinchListener(LibraryPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(GestureEvent e) {
		LibraryPresenter.handlePinch(owner, (PinchEventSource) e);
	}
}
