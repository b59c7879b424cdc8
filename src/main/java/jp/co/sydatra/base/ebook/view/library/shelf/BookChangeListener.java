/*
 * Single-method callback interface that receives the BookItem reported as changed.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

public interface BookChangeListener {
	void onBookChanged(BookItem book);
}
