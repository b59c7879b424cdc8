package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

/**
 * What a shelf fragment hears from LibraryBaseFragment and its dialogs (the libraryListener
 * field): mode changes and edits of the shelves, so the fragment's view can follow them.
 */
interface LibraryListener {

    void onEditModeEntered();

    void onShelfAdded(int index);

    void onShelfRenamed(ShelfBooks shelf);

    void onCheckAll(boolean checked);

    void onShelfModeEntered();

    void onModeReset();

    void onRefreshRequested();

    void onBooksDeleted();

    void onShelfAdded();

    void onBookPositionChanged();

    void onShelvesDeleted();

    void onShelfPositionChanged();
}
