/*
 * Mirrors the touch-down listener for the secondary tap gesture (maxTapGap 2). It converts the
 * point the same way and calls onDragMove on the draggable row under it.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.graphics.PointF;

import jp.co.sydatra.ebook.gesture.GestureEvent;
import jp.co.sydatra.ebook.gesture.GestureListener;
import jp.co.sydatra.ebook.gesture.GestureState;
import jp.co.sydatra.ebook.gesture.TapEventSource;

final class CloudListTouchMoveListener implements GestureListener {

	final LibraryCloudListView view;
	
	CloudListTouchMoveListener(LibraryCloudListView v) {
		view = v;
	}

	@Override
	public final void onEvent(GestureEvent event) {
		TapEventSource source = (TapEventSource)event;
		if (source.getType() == GestureState.RECOGNIZED) {
			// A fresh array per event keeps this point apart from the view's shared scratch array.
			float groupPoint[] = new float[3];
            view.itemList.pageGroup.fillPoint(groupPoint);
            PointF point = source.getPoint();
            float pointF0 = groupPoint[0];
            float pointF1 = groupPoint[1];
            float pointX = pointF0 + point.x;
            float pointY = pointF1 + point.y;
            // Returns null over empty space or a row that is not draggable, and then nothing
            // happens.
            CloudItemDraggable draggable = view.hitTest(pointX, pointY);
            if (draggable != null) {
                float ax[] = draggable.getElement().getPosition();
                draggable.onDragMove(pointX - ax[0], pointY - ax[1]);
            }
		}
	}

}
