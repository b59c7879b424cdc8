/*
 * Runs when the single-tap gesture (maxTapGap 1) is recognized. It converts the tap into list
 * coordinates, hit-tests the rows and starts a drag on a draggable row at the offset from its
 * element's position.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.graphics.PointF;

import jp.co.sydatra.ebook.gesture.GestureEvent;
import jp.co.sydatra.ebook.gesture.GestureListener;
import jp.co.sydatra.ebook.gesture.GestureState;
import jp.co.sydatra.ebook.gesture.TapEventSource;

final class CloudListTouchDownListener implements GestureListener {

	final LibraryCloudListView view;
	
	CloudListTouchDownListener(LibraryCloudListView v) {
		view = v;
	}

	@Override
	public final void onEvent(GestureEvent event) {
		TapEventSource source = (TapEventSource)event;
		if (source.getType() == GestureState.RECOGNIZED) {
			// This overwrites the view's shared scratch array, so its values are read out
			// immediately.
			view.itemList.pageGroup.fillPoint(view.scratch);
			PointF point = source.getPoint();
			float pointF0 = view.scratch[0];
			float pointF1 = view.scratch[1];
			// Example: page group point (0, 800) and tap (100, 50) give the list point (100, 850).
			// An element at (0, 780) then gets the offset (100, 70).
			float pointX = pointF0 + point.x;
			float pointY = pointF1 + point.y;
			CloudItemDraggable draggable = view.hitTest(pointX, pointY);
			if (draggable != null) {
				float ax[] = draggable.getElement().getPosition();
				draggable.onDragBegin(pointX - ax[0], pointY - ax[1]);
			}
		}
	}
	
}
