/*
 * A page view that also reports a scale factor for its page.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public interface SizedPage extends PageView {
    float getPageScale();
}
