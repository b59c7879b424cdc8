/*
 * Passes swipe gesture events on to the page view's handleDrag, casting the sender to SwipeGesture
 * and the event to SwipeEvent.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer;
import jp.co.sydatra.ebook.core.gesture.SwipeGesture;

class SwipeListener implements GestureRecognizer.GestureListener {
    final PageViewImpl pageView;

    SwipeListener(PageViewImpl pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onGesture(GestureRecognizer sender, GestureRecognizer.GestureEvent event) {
        // A sender or event of another type fails here with ClassCastException.
        pageView.handleDrag(((SwipeGesture) sender), (SwipeGesture.SwipeEvent) event);
    }
}
