/*
 * Passes long-press recognizer events on to the page view's handleLongPress, casting the sender to
 * LongPressGesture and the event to PressEvent.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer;
import jp.co.sydatra.ebook.core.gesture.LongPressGesture;

class LongPressListener implements GestureRecognizer.GestureListener {
    final PageViewImpl pageView;

    LongPressListener(PageViewImpl pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onGesture(GestureRecognizer sender, GestureRecognizer.GestureEvent event) {
        // A sender or event of another type fails here with ClassCastException.
        pageView.handleLongPress((LongPressGesture) sender, (LongPressGesture.PressEvent) event);
    }
}
