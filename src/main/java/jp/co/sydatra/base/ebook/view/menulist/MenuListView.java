/*
 * An expandable list that reports taps and long presses through MenuListViewListener and, in edit
 * mode, lets the user drag a row. onTouchEvent keeps a copy of each ACTION_DOWN event.
 * LongClickHandler later uses that copy to start a drag, setting dragging and attaching dragView
 * to the window manager with dragParams. Move events then go to handleDrag, which scrolls near the
 * edges, moves the floating image and reports the row under the finger. Up, cancel and outside
 * events go to endDrag, which reports the drop only on up and removes the image.
 */
package jp.co.sydatra.base.ebook.view.menulist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;

public class MenuListView extends ExpandableListView {

	MenuListViewListener listener;
	private int topMargin = 0;

	/**
	 * Hit-tests visible children from the last one back, skipping GONE rows, and returns the flat
	 * adapter position, or INVALID_POSITION when no row contains the point.
	 */
	private int positionAt(final int x, final int y) {
		final Rect temp = new Rect();
		for (int i = getChildCount()-1; i >= 0; i--) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.getHitRect(temp);
				if (temp.contains(x, y)) {
					return i+getFirstVisiblePosition();
				}
			}
		}
		return INVALID_POSITION;
	}

	public MenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init2();
	}

	public MenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init2();
	}

	public MenuListView(Context context) {
		super(context);
		init2();
	}

	/**
	 * Shared by all three constructors: prepares the drag window parameters and installs the click
	 * and long-press handlers.
	 */
	private void init2() {
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The floating image takes neither focus nor touches, so touch events keep reaching this
		// list while it is shown.
		dragParams.flags = 0
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;
		dragParams.x = this.getLeft();
		dragParams.y = this.getTop();

		this.setOnChildClickListener(new ChildClickHandler(this));
		this.setOnItemLongClickListener(new LongClickHandler(this));
	}

	MotionEvent downEvent;

	@Override
	protected void finalize() throws Throwable {
		// Returns the stored down-event copy to the MotionEvent pool.
		if(downEvent != null) {
			downEvent.recycle();
		}
	    super.finalize();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A copy is kept because the passed event may not be held after this call; the
			// previous copy is recycled first.
			if(downEvent != null){
				downEvent.recycle();
			}
			downEvent = MotionEvent.obtainNoHistory(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// While a drag is active, move and end events are consumed here and never reach the
			// list's own scrolling.
			if (handleDrag(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only ACTION_UP counts as a drop; cancel and outside end the drag without calling
			// onDragEnd.
			if (endDrag(ev, true)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			if (endDrag(ev, false)) {
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public boolean editMode = false;

	/**
	 * This flag decides how long presses behave; the adapter keeps its own editMode for row
	 * appearance, which is set separately.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	boolean dragging = false;
	Bitmap dragBitmap = null;
	ImageView dragView = null;
	WindowManager.LayoutParams dragParams = null;

	final WindowManager getWindowManager() {
		return (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	/**
	 * Returns false and does nothing unless a drag is active with a floating image; otherwise it
	 * returns true.
	 */
	final boolean handleDrag(final MotionEvent ev) {
		if (!dragging || dragView == null) {
			return false;
		}

		final int y = (int) ev.getY();
		final int h = getHeight();
		final int center = h / 2;
		final int fastEdge = h / 9;
		final int slowEdge = h / 4;

		// Scroll the list while the dragged item is held near the top or bottom edge
		final int scrollDelta;
		// No scrolling happens in the first 500 ms after the touch began. After that, with height
		// 900, fastEdge is 100 and slowEdge is 225: y 50 scrolls up 25 px, y 150 up 8 px, y 750
		// down 8 px and y 850 down 25 px.
		if (ev.getEventTime() - ev.getDownTime() < 500) {
			scrollDelta = 0;
		} else if (y < slowEdge) {
			if (y < fastEdge) {
				scrollDelta = -25;
			} else {
				scrollDelta = -8;
			}
		} else if (y > h - slowEdge) {
			if (y > h - fastEdge) {
				scrollDelta = 25;
			} else {
				scrollDelta = 8;
			}
		} else {
			scrollDelta = 0;
		}

		if (scrollDelta != 0) {

			// The row at the vertical centre is re-anchored with its top shifted by -scrollDelta,
			// so a positive delta moves the content up and reveals rows below.
			int pos = pointToPosition(0, center);
			if (pos == INVALID_POSITION) {
				pos = pointToPosition(0, pos + getDividerHeight() + 64);
			}

			final View childAt = getChildAt(pos - getFirstVisiblePosition());
			if (childAt != null) {
				setSelectionFromTop(pos, childAt.getTop() - scrollDelta);
			}

		}

		int visibility = View.VISIBLE;
		if (dragView.getHeight() < 0) {
			visibility = View.INVISIBLE;
		}
		dragView.setVisibility(visibility);

		// The image sits 32 px above the touch y, shifted by this view's top and the margin from
		// setTopMargin.
		dragParams.y = topMargin + getTop() + y - 32;
		getWindowManager().updateViewLayout(dragView, dragParams);

		// The row under the finger is reported on every move; a point off any row gives
		// INVALID_POSITION, which is unpacked and passed on as it is.
		long pos = getExpandableListPosition(positionAt((int) ev.getX(),
				(int) ev.getY()));

		final int group = getPackedPositionGroup(pos);
		final int child = getPackedPositionChild(pos);

		if (listener != null) {
			listener.onDragMove(group, child);
		}

		return true;
	}

	/**
	 * Clears dragging and removes the floating image, returning true to consume the event only
	 * when an image was removed; requested decides whether onDragEnd is called.
	 */
	private boolean endDrag(final MotionEvent ev, final boolean requested) {
		if (!dragging) {
			return false;
		}

		if (requested && listener != null) {
			long pos = getExpandableListPosition(positionAt((int) ev.getX(),
					(int) ev.getY()));

			final int group = getPackedPositionGroup(pos);
			final int child = getPackedPositionChild(pos);
			listener.onDragEnd(group, child);
		}

		dragging = false;

		if (dragView != null) {
			final WindowManager wm = getWindowManager();
			wm.removeView(dragView);
			dragView = null;
			dragBitmap = null;
			return true;
		}

		return false;
	}

	public void setListener(final MenuListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * A vertical offset that handleDrag adds to the floating image's y.
	 */
	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

}
