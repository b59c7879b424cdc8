package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * Callback notified by a PageItem2 when it is recycled.
 */
public interface PageItemCallback {
    /** Called at the start of {@link PageItem2#recycle()}. */
    void onItemChanged(PageItem2 item);
}
