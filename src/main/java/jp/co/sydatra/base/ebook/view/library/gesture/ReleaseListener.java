package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * カバーの解放を通知するリスナ。
 */
public interface ReleaseListener {
    /**
     * 解放イベント。
     */
    void onRelease(final AnimatedCover sender);
}
