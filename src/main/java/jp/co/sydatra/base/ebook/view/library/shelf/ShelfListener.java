package jp.co.sydatra.base.ebook.view.library.shelf;

/**
 * Declares no methods; BookShelfManager keeps one as its observer field.
 */
public interface ShelfListener {
}
