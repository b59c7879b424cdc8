/*
 * Passes pinch recognizer events on to the page view's handlePinch, casting the sender to
 * PinchRecognizer and the event to PinchEventData.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.gesture.PinchEventData;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer;
import jp.co.sydatra.ebook.core.gesture.PinchRecognizer;

class PinchListener implements GestureRecognizer.GestureListener {
    final PageViewImpl pageView;

    PinchListener(PageViewImpl pageView) {
        this.pageView = pageView;
    }
    @Override
    public void onGesture(GestureRecognizer sender, GestureRecognizer.GestureEvent event) {
        // A sender or event of another type fails here with ClassCastException.
        pageView.handlePinch((PinchRecognizer) sender, (PinchEventData) event);
    }
}
