/*
 * Receives CurlView events: page presses and drags, locked-touch gestures, added sublayers,
 * recycling and each scroll change.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public interface CurlListener {
    void onPageFlip(CurlView cell, PageView item);

    void onRelease(CurlView cell);

    void onDrag(CurlView cell);

    void onPageSelect(CurlView cell, PageView item);

    void onEnd(CurlView cell);

    void onStart(CurlView cell);

    void onReset();
}
