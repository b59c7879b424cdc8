/*
 * The page index and view of one laid-out page.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public abstract interface PageSlot
{
	public abstract int getIndex();

	public abstract PageView getView();
}
