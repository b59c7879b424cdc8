/*
 * Gives the page count and the item for an index. PageFlow passes a spare view or null as the
 * second argument.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public abstract interface PageSource
{
	public abstract int getCount();

	public abstract Object getItem(int paramInt, Object paramObject);
}
