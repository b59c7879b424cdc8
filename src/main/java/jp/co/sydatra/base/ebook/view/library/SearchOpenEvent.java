/*
 * An empty event object; only its type carries meaning when it is posted.
 */
package jp.co.sydatra.base.ebook.view.library;

public final class SearchOpenEvent {
    public SearchOpenEvent() {
    }
}
