/*
 * Callbacks from MenuListView with group and child indexes unpacked from list positions; the drag
 * calls come only in edit mode.
 */
package jp.co.sydatra.base.ebook.view.menulist;

public interface MenuListViewListener {
	void onItemClick(int groupPosition, int childPosition);

	void onItemLongPress(int groupPosition, int childPosition);

	void onDragStart(int groupPosition, int childPosition);

	void onDragMove(int groupPosition, int childPosition);

	void onDragEnd(int groupPosition, int childPosition);
}
