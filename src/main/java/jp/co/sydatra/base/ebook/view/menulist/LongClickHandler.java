/*
 * Handles long presses on the menu list in two modes chosen by the view's editMode flag. Outside
 * edit mode it turns the flat position into group and child indexes and reports a long press. In
 * edit mode it uses the stored ACTION_DOWN event to find the row. It then draws that row into a
 * bitmap shown in a floating window and hands the down event to MenuListView.handleDrag, which
 * moves the window while dragging stays set.
 */
package jp.co.sydatra.base.ebook.view.menulist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

final class LongClickHandler implements AdapterView.OnItemLongClickListener {
	final MenuListView listView;

	LongClickHandler(final MenuListView listView) {
		this.listView = listView;
	}
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean result = false;
		if (!listView.editMode) {
			if (listView.listener != null) {
				// The flat position becomes a packed value, and group and child are unpacked from
				// it; for a section header row the child is -1.
				final long pos = listView.getExpandableListPosition(position);
				final int group = ExpandableListView.getPackedPositionGroup(pos);
				final int child = ExpandableListView.getPackedPositionChild(pos);
				listView.listener.onItemLongPress(group, child);
			}
			result = true;
		} else {
			// In edit mode a long press on a child of an editable section starts dragging it
			final MotionEvent ev = listView.downEvent;
			// The row comes from the coordinates of downEvent, so onTouchEvent must have stored an
			// ACTION_DOWN event before this long press.
			final int extraposition = listView.pointToPosition((int) ev.getX(),
					(int) ev.getY());
			final long extraPos = listView
					.getExpandableListPosition(extraposition);

			final int group = ExpandableListView.getPackedPositionGroup(extraPos);
			final int child = ExpandableListView.getPackedPositionChild(extraPos);
			final int type = ExpandableListView.getPackedPositionType(extraPos);

			final MenuSection groupData = (MenuSection) listView
					.getExpandableListAdapter().getGroup(group);

			if (groupData.editable
					&& type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				// getChildAt takes an index among the visible rows, so the first visible position
				// is subtracted; position 12 with 10 first visible gives child 2.
				View itemview = listView.getChildAt(extraposition
						- listView.getFirstVisiblePosition());
				if (itemview != null) {

					listView.dragging = true;

					Canvas canvas = new Canvas();
					WindowManager wm = listView.getWindowManager();
					listView.dragBitmap = Bitmap.createBitmap(itemview.getWidth(),
							itemview.getHeight(), Bitmap.Config.ARGB_8888);
					canvas.setBitmap(listView.dragBitmap);
					itemview.draw(canvas);
					// Any floating image left from an earlier drag is removed before a new one is
					// added, so only one stays attached.
					if (listView.dragView != null) {
						wm.removeView(listView.dragView);
						listView.dragView = null;
					}
					listView.dragView = new ImageView(listView.getContext());
					listView.dragView.setImageBitmap(listView.dragBitmap);
					wm.addView(listView.dragView, listView.dragParams);
					if (listView.listener != null) {
						listView.listener.onDragStart(group, child);
					}
					// With dragging set and dragView attached, handleDrag places the image at the
					// down point and returns true; the method returns false when the row is not a
					// child of an editable section or is not on screen.
					result = listView.handleDrag(listView.downEvent);
				}
			}
		}
		return result;
	}
}
