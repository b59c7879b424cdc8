/*
 * Lets a touch on the view it is attached to act as a click on another of the bottom bar's
 * buttons. The touch point is turned into screen coordinates, then checked against the screen
 * rectangle of each of four bar buttons, skipping the anchor button and any not found; the first
 * that contains it is clicked.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;

final class BottomBarTouchListener
implements View.OnTouchListener
{
	final View anchorView;
	final ViewerBottomMenuFragment fragment;

	BottomBarTouchListener(ViewerBottomMenuFragment paramViewerBottomMenuFragment, View paramView)
	{
		this.fragment = paramViewerBottomMenuFragment;
		this.anchorView = paramView;
	}

	// Passes a touch on to the other bottom bar button lying under it, if any.
	@Override
	@SuppressLint({"ClickableViewAccessibility"})
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		int[] arrayOfInt1 = new int[4];
		paramView.getLocationOnScreen(arrayOfInt1);
		// Screen coordinates let the touch be compared with other views: a view at (100, 1800)
		// touched at (20, 30) gives (120, 1830).
		Point localPoint = new Point((int)(arrayOfInt1[0] + paramMotionEvent.getX()), (int)(arrayOfInt1[1] + paramMotionEvent.getY()));
		Rect localRect = new Rect();
		int[] arrayOfInt2 = new int[4];
		arrayOfInt2[0] = ViewIds.viewer_bottombar_text;
		arrayOfInt2[1] = ViewIds.viewer_bottombar_brightness;
		arrayOfInt2[2] = ViewIds.viewer_bottombar_style;
		arrayOfInt2[3] = ViewIds.viewer_bottombar_others;
		for (int i = 0; i < 4; i++)
		{
			int k = arrayOfInt2[i];
			View localView = this.fragment.findViewSafe(k);
			if (localView != null && localView != this.anchorView)
			{
				localView.getLocationOnScreen(arrayOfInt1);
				localRect.set(arrayOfInt1[0], arrayOfInt1[1], arrayOfInt1[0] + localView.getWidth(), arrayOfInt1[1] + localView.getHeight());
				if (localRect.contains(localPoint.x, localPoint.y))
				{
					localView.performClick();
					return true;
				}
			}
		}
		// No button lies under the touch, so the event is left unconsumed for normal handling.
		return false;
	}
}
