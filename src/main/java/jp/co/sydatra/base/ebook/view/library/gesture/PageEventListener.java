/*
 * Callbacks for a PageSlider transition's start and end, a page during it, and page changes.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public interface PageEventListener {
    void onPageChanged(PageView item);

    void onEnd(PageSlider transition);

    void onStart(PageSlider transition);

    void onTransition(PageSlider transition, PageView item);
}
