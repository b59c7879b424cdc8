/*
 * Scrolls a vertical strip of spreads and, unless zoomed, settles the view on fit points: the top
 * of each spread and the position where its bottom meets the screen bottom. layoutPages rebuilds
 * those points from the page layout, so it must run before snapping or jumpToPage can use them.
 * Drag, swipe and tap handlers feed two scrollers. When a drag ends slowly, endSnap moves to the
 * nearest point, while released or unsnapped scrolls go through stopScroll. The inherited flags
 * released, pinching, animating and flipping, together with snapEnabled, decide which path acts,
 * and viewCallback gates each move and is told of the resulting spread.
 */
package jp.co.sydatra.ebook.core.view.container;

import jp.co.sydatra.ebook.core.view.model.PageItem;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.DefaultPropertyLayer;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import jp.co.sydatra.ebook.core.gesture.PanRecognizer;
import jp.co.sydatra.ebook.core.gesture.PanEventData;
import jp.co.sydatra.ebook.core.gesture.SwipeGesture;
import jp.co.sydatra.ebook.core.gesture.SwipeGesture.SwipeEvent;
import jp.co.sydatra.ebook.core.gesture.TapRecognizer;
import jp.co.sydatra.ebook.core.gesture.TapRecognizer.TapResult;
import jp.co.sydatra.ebook.core.view.curl.SpreadLayer;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout2;

public class FitScrollContainer extends SequentialContainer {
	/**
	 * Filled by snapToPage in spread order, two entries per spread that has pages; the lookups
	 * below scan it by index and treat a larger y as further down.
	 */
	private ArrayList fitPoints = new ArrayList();
	/**
	 * Cleared in onGesture when the host refuses a swipe step; while it is false and the view is
	 * not zoomed, stopScroll drives the scene instead of applyScrollOffset and endSnap, and both
	 * snap helpers do nothing.
	 */
	private boolean snapEnabled = true;

	public FitScrollContainer(ContainerHost host) {
		super(host);
	}

	// collects a top and a bottom fit point for every spread
	private void snapToPage() {
		GenericLayerBase root = (GenericLayerBase) scene.getRootLayer();
		Point2 screenSize = root.getBounds().getEnd();

		// Cleared before the null check, so a missing page list leaves no stale points.
		this.fitPoints.clear();

		if (pageList == null) {
			return;
		}

		List spreadItems = pageList.getSpreads();
		for (Iterator iter = spreadItems.iterator(); iter.hasNext();) {
			SpreadLayout2 spreadItem = (SpreadLayout2) iter.next();
			PageItem[] items = spreadItem.getPages();

			// A spread with no pages adds no points, so list positions need not match spread
			// indices; jumpToPage looks a spread up by the index stored in each point instead.
			if (items.length > 0) {
				PageItem pageItem = items[0];
				RectF rect = pageItem.getTranslatedBounds();

				FitPoint point1 = new FitPoint(rect.left, rect.top);
				point1.fitPageIndex = spreadItem.getIndex();
				point1.fitPageIds = spreadItem.getPageIndices();
				this.fitPoints.add(point1);

				// Scroll offset at which the page bottom meets the screen bottom: bottom 1500 with
				// screen height 800 gives 700. For a page shorter than the screen this is smaller
				// than rect.top, e.g. bottom 600 gives -200.
				float y = rect.bottom - screenSize.getY();
				FitPoint point2 = new FitPoint(rect.left, y);
				point2.fitPageIndex = spreadItem.getIndex();
				point2.fitPageIds = spreadItem.getPageIndices();
				this.fitPoints.add(point2);
			}
		}
	}

	/**
	 * Walks the list while the distance to the origin's y shrinks or stays equal, and returns the
	 * index before the first increase. With points 0, 700, 1500, 2200 and origin 1400 the
	 * distances are 1400, 700, 100, 800, so it returns 2. It returns size-1 when the distance
	 * never grows and -1 on an empty list.
	 */
	private int findNearestFitPointIndex() {
		float oldDiff = Float.MAX_VALUE;
		float y = scene.getOrigin().getY();
		int i = 0;
		for (i=0; i<fitPoints.size(); i++) {
			FitPoint point = (FitPoint)fitPoints.get(i);
			float diff = Math.abs(point.y - y);
			if (diff > oldDiff) {
				break;
			}
			oldDiff = diff;
		}
		return i-1;
	}

	/**
	 * Called only from stopScroll; picks the fit point next to the nearest one in the scroll
	 * direction and prepares a fling toward it.
	 */
	private void snapByVelocity(float dy) {
		if (snapEnabled) {
			int idx = findNearestFitPointIndex();
			// Steps by the sign of dy, then clamps into the list; dy 0 keeps the nearest point.
			idx = idx + (int)Math.signum(dy);

			idx = Math.min(idx, fitPoints.size()-1);
			idx = Math.max(idx, 0);

			// Only prepares a fling on the horizontal scroller; the scene is not moved here.
			horizontalScroller.prepareFling(0, ((FitPoint) fitPoints.get(idx)).y);
		}
	}

	private void snapToNearestFitPoint() {
		if (snapEnabled) {
			// Spread under the screen centre before snapping; nothing happens while it equals
			// currentPageIndex, and its page indices are what the host is given afterwards.
			int prevPage = getCurrentPage();

			if (currentPageIndex != prevPage) {
				// Clears a pending release and stops running animations, so the animated move to
				// the fit point is the only one.
				released = false;
				scene.removeAllAnimations();

				int idx = findNearestFitPointIndex();
				FitPoint point = (FitPoint)fitPoints.get(idx);

				scene.applyPosition(0, point.y);

				// Keeps the scroller in step with the scene, so the next drag starts from the
				// snapped point.
				horizontalScroller.moveTo(0, point.y);
				updateLayout();
				SpreadLayout2 pageItem = pageList.getSpread(prevPage);
				if (currentPageIndex != prevPage) {
					scrollToPage(prevPage);
					viewCallback.layoutPages(pageItem.getPageIndices(), getPageAtCenter());
				}
			}
		}
	}

	@Override
	public int onGesture(SwipeGesture gesture, SwipeEvent event) {
		// A non-zero result from the base class wins and is returned unchanged.
		int result = super.onGesture(gesture, event);
		if (result != 0) {
			return result;
		}

		// Returns -1 while a release is pending, after a drag stopped at an edge or a fit-point
		// step set pinching, and while zoomed.
		if (released || pinching || isZoomed()) {
			return -1;
		}

		PointF delta = event.getDelta();

		// Only an Ended swipe with vertical movement goes further; every other state returns 0.
		switch (event.getState()) {
			case Ended :
				if (delta.y == 0) {
					return result;
				}
				break;
			default :
				return result;
		}

		float touchX = event.getOrigin().x;
		float touchY = event.getOrigin().y;
		int direction = 0;

		// Unlike onDrag, direction holds one value and horizontal movement wins: delta.x 3 with
		// delta.y -50 gives 2.
		if (event.getDelta().x > 0) {
			direction = 2;
		} else if (event.getDelta().x < 0) {
			direction = 1;
		} else if (event.getDelta().y > 0) {
			direction = 4;
		} else if (event.getDelta().y < 0) {
			direction = 8;
		}

		float vy = event.getVelocity().y;
		boolean done = false;
		// a fast enough fling releases to the neighbouring page at once
		if (Math.abs(vy) >= maxFlingSpeed
			|| (animating && vy >= flingThreshold)
			|| (flipping && vy <= -flingThreshold)) {
			// Code 14 asks the host for a release; if it refuses, the swipe falls through to the
			// fit-point step below.
			if (viewCallback.checkMove(14, direction, touchX, touchY)) {
				released = true;
				done = true;
				result = 14;
			} else {
				released = false;
			}
		}

		// Upward swipes (delta.y < 0) step to the next fit point with code 4, others to the
		// previous one with code 6; a refusal turns snapping off and leaves the result at 0.
		if (!done) {
			if (delta.y < 0) {
				if (viewCallback.canMove(4, direction, touchX, touchY)) {
					this.snapEnabled = true;
					scrollToNextFitPoint(true);
					result = 4;
				} else {
					this.snapEnabled = false;
				}
			} else {
				if (viewCallback.canMove(6, direction, touchX, touchY)) {
					this.snapEnabled = true;
					scrollToPreviousFitPoint(true);
					result = 6;
				} else {
					this.snapEnabled = false;
				}
			}
		}

		return result;
	}

	@Override
	public int onDrag(PanRecognizer recognizer, PanEventData event) {
		int result = super.onDrag(recognizer, event);
		if (result != 0) {
			return result;
		}

		PointF delta = event.getDelta();
		float touchX = event.getPreviousPoint().x;
		float touchY = event.getPreviousPoint().y;

		// Horizontal movement counts only when zoomed. Deltas are negated and divided by
		// getScale(), so delta.y 40 at 2 gives dy -20.
		float dx = isZoomed() ? -delta.x / getScale() : 0;
		float dy = -delta.y / getScale();
		// direction bits: 1/2 horizontal, 4/8 vertical
		int direction = 0;

		if (dx > 0) {
			direction = 1;
		} else if (dx < 0) {
			direction = 2;
		}

		if (dy > 0) {
			direction |= 4;
		} else if (dy < 0) {
			direction |= 8;
		}

		switch (event.getState()) {
			case Began :
				// A new drag clears the edge stop and both swipe latches; both scrollers start
				// from the same dx, dy and time.
				pinching = false;
				flipping = false;
				animating = false;
				horizontalScroller.startDrag(dx, dy, event.getTime());
				verticalScroller.startDrag(dx, dy, event.getTime());
				return 11;

			case Changed :
				if (!animating && !flipping) {
					// The first movement past swipeThreshold latches animating (upward) or
					// flipping (downward) until the next Began.
					if (event.getDelta().y <= -swipeThreshold) {
						animating = true;
					} else if (event.getDelta().y >= swipeThreshold) {
						flipping = true;
					}
				}
				if (pinching) {
					// already stopped at an edge
				} else if (!isZoomed() && scene.getOrigin().getY() <= 0 && dy < 0) {
					viewCallback.onStop();
					pinching = true;
					horizontalScroller.dragTo(dx, dy, event.getTime());
					verticalScroller.dragTo(dx, dy, event.getTime());
					return -1;
				} else if (!isZoomed() && scene.getOrigin().getY() >= horizontalScroller.getBounds().getY() && dy > 0) {
					viewCallback.onStart();
					pinching = true;
					horizontalScroller.dragTo(dx, dy, event.getTime());
					verticalScroller.dragTo(dx, dy, event.getTime());
					return -1;
				} else if (viewCallback.checkMove(11, direction, touchX, touchY)) {
					horizontalScroller.dragMove(dx, dy, event.getTime());
					verticalScroller.dragMove(dx, dy, event.getTime());
					return 11;
				}
				return 0;

			case Ended :
				// A drag stopped at an edge ends without snapping.
				if (pinching) {
					return 0;
				}
				if (!isZoomed()) {
					float vy = event.getVelocity().y;

					// A release needs a vertical velocity of at least flingThreshold: positive
					// while animating, negative while flipping.
					if ((animating && vy >= flingThreshold)
						|| (flipping && vy <= -flingThreshold)) {
						if (viewCallback.checkMove(14, direction, touchX, touchY)) {
							released = true;
						}
					}
				}

				// Uses the previous point, like touchX and touchY, for the same drag check as in
				// Changed.
				if (viewCallback.checkMove(11, direction, event.getPreviousPoint().x, event.getPreviousPoint().y)) {
					horizontalScroller.dragTo(dx, dy, event.getTime());
					verticalScroller.dragTo(dx, dy, event.getTime());

					// A slow end, with vertical scroller speed under 5, snaps at once through
					// endSnap; faster ends are not snapped here.
					if (!released && Math.abs(verticalScroller.getVelocity().getY()) < 5) {
						endSnap();
					}
					result = 11;
				} else {
					result = 0;
				}
				break;

			default :
				// Any other state clears the edge stop without touching the scrollers.
				pinching = false;
				break;
		}
		return result;
	}

	@Override
	public int onScroll(TapRecognizer recognizer, TapResult event) {
		int result = super.onScroll(recognizer, event);
		if (result != 0) {
			return result;
		}

		// Taps turn pages only at scale 1 or below.
		if (getScale() > 1.0f) {
			return 0;
		}

		if (event.getState() == GestureState.Ended) {
			GenericLayerBase root = (GenericLayerBase) scene.getRootLayer();
			// Splits the root width into thirds: width 900 gives 300, so taps left of x 300 or
			// right of 600 turn pages and the middle third returns 0.
			float tickX = root.getBounds().getEnd().getX() / 3.0f;

			float touchX = event.getPoint().x;
			float touchY = event.getPoint().y;

			// The left third goes forward with left binding (code 6, goNext) and back with right
			// binding (code 4, goPrevious); the right third is the mirror. If checkSwipe refuses,
			// the code is returned without moving; -1 means the move itself failed.
			if (touchX < tickX) {
				if (!pageList.isRightBinding()) {
					if (viewCallback.checkSwipe(6, touchX, touchY)) {
						return !goNext(true) ? -1 : 6;
					}
					return 6;
				} else {
					if (viewCallback.checkSwipe(4, touchX, touchY)) {
						return !goPrevious(true) ? -1 : 4;
					}
					return 4;
				}
			} else if (touchX > (tickX * 2)) {
				if (pageList.isRightBinding()) {
					if (viewCallback.checkSwipe(6, touchX, touchY)) {
						return !goNext(true) ? -1 : 6;
					}
					return 6;
				} else {

					if (viewCallback.checkSwipe(4, touchX, touchY)) {
						return !goPrevious(true) ? -1 : 4;
					} else {
						return 4;
					}
				}
			}
		}
		return 0;
	}

	@Override
	public boolean goPrevious(boolean animated) {
		// As in the other containers, goPrevious goes on in reading order (the page view's
		// nextPage): at the last fit point it calls onStart and fails. goNext mirrors this with
		// onStop.
		if (!scrollToNextFitPoint(animated)) {
			viewCallback.onStart();
			return false;
		}
		return true;
	}

	@Override
	public boolean goNext(boolean animated) {
		if (!scrollToPreviousFitPoint(animated)) {
			viewCallback.onStop();
			return false;
		}
		return true;
	}

	@Override
	public boolean jumpToPage(int pageIndex) {
		// Takes a book page index, not a spread index; out of range or no page list returns false
		// before anything changes.
		if (pageList == null || pageIndex < 0 || pageIndex >= pageList.getBookPageCount()) {
			return false;
		}

		int newPageIndex = pageList.findSpreadIndex(pageIndex);

		AnimationScope.begin().active = false;

		// The spread layer at the centre leaves layers and is handed to prepareView along with the
		// target spread index.
		SpreadLayer oldLayer = findTopLayerAtCenter();
		if (oldLayer != null) {
			layers.remove(oldLayer);
		}

		SpreadLayer newLayer = pageList.prepareView(newPageIndex, oldLayer, this);

		refresh();

		getPageInfo().addSublayer(newLayer);
		layers.add(newLayer);

		AnimationScope.flush();

		float y = 0;
		// Uses the fit point stored for that spread; without one, e.g. before layoutPages has run,
		// the view goes to y 0.
		FitPoint fitPoint = FitPoint.findByIndex(this.fitPoints, newPageIndex);
		if (fitPoint != null) {
			y = fitPoint.y;
		}

		// Moves without animation and syncs the scroller, then reports the spread now at the
		// centre to the host.
		scene.moveTo(0, y);
		horizontalScroller.moveTo(0, y);
		updateLayout();

		scrollToPage(newPageIndex);
		SpreadLayout2 pageItem = pageList.getSpread(newPageIndex);
		viewCallback.layoutPages(pageItem.getPageIndices(), getPageAtCenter());
		return true;
	}


	/**
	 * Moves to the first point after index 0 whose y exceeds the origin's y: with points 0, 700,
	 * 1500 and origin 700 it picks 1500. Index 0 is never a target, and with no point further down
	 * it returns false without moving.
	 */
	public boolean scrollToNextFitPoint(boolean animated) {
		if (pageList == null)  {
			return false;
		}

		float currentY = scene.getOrigin().getY();
		for (int i=1; i<fitPoints.size(); i++) {
			if (((FitPoint)fitPoints.get(i)).y > currentY) {
				float y = ((FitPoint)fitPoints.get(i)).y;
				if (animated) {
					scene.applyPosition(0, y);
				} else {
					scene.moveTo(0, y);
				}
				// Marks the gesture as handled, so onDrag and onGesture ignore the rest of the
				// current gesture until the next Began.
				pinching = true;
				horizontalScroller.moveTo(0, y);
				updateLayout();
				// Read after the move, so the host is told about the spread now at the centre.
				int prevPage = getCurrentPage();
				scrollToPage(prevPage);
				SpreadLayout2 pageItem = pageList.getSpread(prevPage);
				viewCallback.layoutPages(pageItem.getPageIndices(), getPageAtCenter());
				viewCallback.refresh();
				return true;
			}
		}
		return false;
	}

	/**
	 * Mirror of scrollToNextFitPoint that scans down from the second-to-last point, so the last
	 * point is never a target: points 0, 700, 1500, 2200 with origin 1500 give 700.
	 */
	public boolean scrollToPreviousFitPoint(boolean animated) {
		if (pageList == null)  {
			return false;
		}

		float currentY = scene.getOrigin().getY();
		for (int i=fitPoints.size()-2; i>=0; i--) {
			FitPoint fp = (FitPoint)fitPoints.get(i);
			if (fp.y < currentY) {
				float y = fp.y;
				if (animated) {
					scene.applyPosition(0, y);
				} else {
					scene.moveTo(0, y);
				}
				pinching = true;
				horizontalScroller.moveTo(0, y);
				updateLayout();
				int prevPage = getCurrentPage();
				scrollToPage(prevPage);
				SpreadLayout2 pageItem = pageList.getSpread(prevPage);
				viewCallback.layoutPages(pageItem.getPageIndices(), getPageAtCenter());
				viewCallback.refresh();
				return true;
			}
		}
		return false;
	}

	@Override
	public void layoutPages() {
		// Scroll bounds are set first, then fit points are rebuilt from the new page positions.
		horizontalScroller.setBoundsArray(pageList.getOverflow());
		snapToPage();
	}

	/**
	 * Converts the screen centre into scene coordinates and returns the spread whose origin rect
	 * spans it vertically; otherwise the one with the smallest vertical gap, the earlier on ties.
	 * Centre 1000 with spreads 0-900 and 950-1850 gives the second; with 0-900 and 1100-2000 both
	 * gaps are 100, so the first. No page list or no spreads gives 0.
	 */
	@Override
	public int getCurrentPage() {
		int page = 0;
		if (pageList == null) {
			return page;
		}

		GenericLayerBase root = (GenericLayerBase) scene.getRootLayer();
		Point2 screenSize = root.getBounds().getEnd();
		Vector2 size = new Vector2(screenSize.getX() / 2.0f, screenSize.getY() /2.0f);
		Vector2 pos = scene.convertPoint(size, (DefaultPropertyLayer) scene.getRootLayer());

		float minDiff = Float.MAX_VALUE;
		float centerY = pos.getY();

		List spreadItems = pageList.getSpreads();
		for (Iterator iter = spreadItems.iterator(); iter.hasNext();) {
			SpreadLayout2 spreadItem = (SpreadLayout2)iter.next();
			RectF rect = spreadItem.getOriginRect();

			if (rect.top <= centerY && centerY <= rect.bottom) {
				return spreadItem.getIndex();
			}

			float diff;
			if (centerY < rect.top) {
				diff = rect.top - centerY;
			} else {
				diff = centerY - rect.bottom;
			}

			if (diff < minDiff) {
				minDiff = diff;
				page = spreadItem.getIndex();
			}
		}

		return page;
	}

	/**
	 * Acts exactly when applyScrollOffset and endSnap do not: a pending release, or an unzoomed
	 * scroll with snapping off.
	 */
	@Override
	public void stopScroll() {
		if (released || (!isZoomed() && !snapEnabled)) {
			Vector2 position = horizontalScroller.getPosition();
			float velocityY = horizontalScroller.getVelocity().getY();
			if (!isZoomed()) {
				// Scroller speed scaled by 1000 must lie between minDragDistance and edgeThreshold
				// with no fling running; snapByVelocity acts only with snapping on, so here it
				// takes effect only for a released scroll.
				float speed = 1000 * Math.abs(velocityY);
				if (!horizontalScroller.isFlinging() && minDragDistance <= speed && speed <= edgeThreshold) {
					snapByVelocity(velocityY);
				}
			}
			// The scene follows the horizontal scroller, and the host is given getPageSizes and
			// the page at the centre.
			scene.moveTo(position.getX(), position.getY());
			updateLayout();
			viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
		}
	}

	/**
	 * Snaps without the released and snapEnabled guards that endSnap checks, and stamps
	 * lastPageTime.
	 */
	@Override
	public void beginSnap() {
		snapToNearestFitPoint();
		lastPageTime = SystemClock.uptimeMillis();
	}

	/**
	 * Acts only when stopScroll does not; the scene goes to the vertical scroller's offset plus
	 * pageOrigin.
	 */
	@Override
	public void applyScrollOffset() {
		if (!released && (isZoomed() || snapEnabled)) {
			Vector2 offset = verticalScroller.getPosition();
			float x = offset.getX() + pageOrigin[0];
			float y = offset.getY() + pageOrigin[1];
			scene.moveTo(x, y);
			updateLayout();
		}
	}

	/**
	 * Skips a pending release and an unzoomed scroll with snapping off, which stopScroll handles.
	 */
	@Override
	public void endSnap() {
		if (!released && (isZoomed() || snapEnabled)) {
			snapToNearestFitPoint();
			lastPageTime = SystemClock.uptimeMillis();
		}
	}

	/**
	 * Loads items in a window from one screen above the origin to one screen below the visible
	 * area, and two screen widths across from the origin x: width 600, height 800 and origin (0,
	 * 1600) give left 0, top 800, right 1200, bottom 3200.
	 */
	@Override
	public void updateLayout() {
		GenericLayerBase root = (GenericLayerBase) scene.getRootLayer();

		Point2 s = root.getBounds().getEnd();

		float width = s.getX();
		float height = s.getY();

		final Vector2 p = scene.getOrigin();
		// pageBounds is set in place on each call instead of allocating a new rect.
		final RectF bounds = pageBounds;
		bounds.set(
			p.getX(),
			p.getY() - height,
			p.getX() + (width * 2),
			p.getY() + (height * 2));
		super.loadVisibleItems(bounds);
	}
}
