/*
 * Tells the gesture manager which recognizer pairs exclude each other. The page view's drag
 * gesture excludes its fling gesture and its pinch gesture, in either argument order.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.gesture.GestureManager;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer;

class GestureRelationPolicy implements GestureManager.RelationPolicy {
    final PageViewImpl pageView;

    GestureRelationPolicy(PageViewImpl pageView) {
        this.pageView = pageView;
    }

    @Override
    public boolean isExclusive(GestureRecognizer gesture1, GestureRecognizer gesture2) {
        // Every other pairing returns false, including fling with pinch.
        return (gesture1 == pageView.dragGesture || gesture2 == pageView.dragGesture) && (gesture1 == pageView.flingGesture || gesture2 == pageView.flingGesture || gesture1 == pageView.pinchGesture || gesture2 == pageView.pinchGesture);
    }
}
