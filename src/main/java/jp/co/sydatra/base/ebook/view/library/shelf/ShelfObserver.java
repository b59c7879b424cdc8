package jp.co.sydatra.base.ebook.view.library.shelf;

/**
 * Empty interface that declares no methods, so implementing it imposes nothing.
 */
public interface ShelfObserver {
}
