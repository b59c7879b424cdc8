/*
 * Passes pan recognizer events on to the page view's fling handler. A PanRecognizer sender feeds
 * handleFling, not a drag handler.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.gesture.PanEventData;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer;
import jp.co.sydatra.ebook.core.gesture.PanRecognizer;

class PanListener implements GestureRecognizer.GestureListener {
    final PageViewImpl pageView;

    PanListener(PageViewImpl pageView) {
        this.pageView = pageView;
    }
    @Override
    public void onGesture(GestureRecognizer sender, GestureRecognizer.GestureEvent event) {
        // A sender or event of another type fails here with ClassCastException.
        pageView.handleFling((PanRecognizer) sender, (PanEventData) event);
    }
}
