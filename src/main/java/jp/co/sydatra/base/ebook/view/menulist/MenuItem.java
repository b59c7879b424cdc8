/*
 * Row data drawn by MenuListAdapter.getChildView; an iconRes of zero or less hides the icon.
 */
package jp.co.sydatra.base.ebook.view.menulist;

import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

public final class MenuItem {
	public String title = null;
	public BookShelfManager libraryItem = null;
	public boolean selected = false;
	public boolean dimmed = false;
	public int iconRes = -1;
}
