/*
 * Feeds the vertical drag gesture into the view's scroller: BEGAN starts a drag, CHANGED updates
 * it and ENDED finishes it. Each call passes x = 0, the negated y velocity and the event time.
 * Events without a velocity, and other states, are ignored.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import jp.co.sydatra.ebook.gesture.DragEventSource;
import jp.co.sydatra.ebook.gesture.GestureEvent;
import jp.co.sydatra.ebook.gesture.GestureListener;
import jp.co.sydatra.ebook.gesture.GestureState;

final class CloudListFlingListener implements GestureListener {

	final LibraryCloudListView view;
	
	CloudListFlingListener(LibraryCloudListView v) {
		view = v;
	}

	@Override
	public final void onEvent(GestureEvent event) {
        DragEventSource dragEvent = (DragEventSource)event;
        if (dragEvent.getVelocity() != null) {
            // The sign is flipped, so a y velocity of 300 reaches the scroller as -300.
            float posOrNeg = -dragEvent.getVelocity().y;
            switch (dragEvent.getType()) {
            case GestureState.BEGAN: view.scroller.beginDrag(0.0F, posOrNeg, dragEvent.getTime()); break;
            case GestureState.CHANGED: view.scroller.updateDrag(0.0F, posOrNeg, dragEvent.getTime()); break;
            case GestureState.ENDED: view.scroller.dragTo(0.0F, posOrNeg, dragEvent.getTime()); break;
            }
        }
	}

}
