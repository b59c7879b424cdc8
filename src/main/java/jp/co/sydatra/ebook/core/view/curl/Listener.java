/*
 * Callbacks from PageLayer when it shows its page image or loading placeholder.
 */
package jp.co.sydatra.ebook.core.view.curl;

public interface Listener {
    void onPageReady(PageLayer layer);
    void onPageLoading(PageLayer layer);
}
