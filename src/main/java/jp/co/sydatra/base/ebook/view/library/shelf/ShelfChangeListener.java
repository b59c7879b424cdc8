/*
 * Receives read-only shelf lists from the array handlers after each rebuild.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.List;

public interface ShelfChangeListener {
	void onBookShelvesChanged(List<BookShelfManager> shelves);
	void onSmartBookShelvesChanged(List<BookShelfManager> shelves);
}
