/*
 * Passes double-tap recognizer events on to the page view's handleZoom, casting the sender to
 * DoubleTapRecognizer and the event to DoubleTapEventData.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.gesture.DoubleTapEventData;
import jp.co.sydatra.ebook.core.gesture.DoubleTapRecognizer;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer;

class ZoomListener implements GestureRecognizer.GestureListener {
    final PageViewImpl pageView;

    ZoomListener(PageViewImpl pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onGesture(GestureRecognizer sender, GestureRecognizer.GestureEvent event) {
        // This path is separate from DoubleTapListener, which feeds handleDoubleTap from a
        // TapRecognizer.
        pageView.handleZoom(((DoubleTapRecognizer) sender), (DoubleTapEventData) event);
    }
}
