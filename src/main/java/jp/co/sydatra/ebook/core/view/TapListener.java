/*
 * Passes tap recognizer events on to the page view's handleTap, casting the sender to
 * TapRecognizer and the event to TapResult.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer;
import jp.co.sydatra.ebook.core.gesture.TapRecognizer;

class TapListener implements GestureRecognizer.GestureListener {
    final PageViewImpl pageView;

    TapListener(PageViewImpl pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onGesture(GestureRecognizer sender, GestureRecognizer.GestureEvent event) {
        // A sender or event of another type fails here with ClassCastException.
        pageView.handleTap((TapRecognizer) sender, (TapRecognizer.TapResult) event);
    }
}
