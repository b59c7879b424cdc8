package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.gesture.GestureEvent;
import jp.co.sydatra.ebook.gesture.GestureListener;
import jp.co.sydatra.ebook.gesture.TapEventSource;

/**
 * Casts every event to TapEventSource, so register it only for double-tap events.
 */
final class TapEndListener implements GestureListener {
	final LibraryPresenter owner;

	TapEndListener(LibraryPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(GestureEvent e) {
		LibraryPresenter.handleDoubleTap(owner, (TapEventSource) e);
	}
}
