/*
 * Lays out the book's spreads along one vertical axis and turns drags, swipes and taps into
 * scrolling or spread-to-spread moves. The scene origin holds the visible position.
 * horizontalScroller tracks unzoomed vertical scrolling, and verticalScroller tracks panning while
 * zoomed, offset by pageOrigin. Before moving, the code asks viewCallback through checkMove or
 * checkSwipe, and afterwards it reports the shown pages through layoutPages. The pinching flag
 * marks a drag that has been handed off to a page move or jump, so later Changed and Ended events
 * skip normal scrolling. Every scroll, snap or jump ends in updateLayout, which loads the spreads
 * near the viewport.
 */
package jp.co.sydatra.ebook.core.view.container;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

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

/**
 * 縦スクロールモード用のページコンテナ
 */
public class VerticalPageContainer extends SequentialContainer {

	public VerticalPageContainer(ContainerHost host) {
		super(host);
	}

	@Override
	public int onGesture(SwipeGesture recognizer, SwipeEvent ev) {

		// A non-zero status from the superclass means the event was already handled, so it is
		// passed through unchanged.
		int status = super.onGesture(recognizer, ev);
		if (status == 0) {

			// スワイプ方向を決定
			int direction = 0;
			// The checks form one else-if chain, so only one code is picked and horizontal
			// movement wins: a delta of (5, -30) gives 1, not 8.
			if (ev.getDelta().x > 0) {
				direction = 2;
			} else if (ev.getDelta().x < 0) {
				direction = 1;
			} else if (ev.getDelta().y > 0) {
				direction = 4;
			} else if (ev.getDelta().y < 0) {
				direction = 8;
			}

			// 縦方向のスワイプはページめくりとして扱わない
			if (direction == 4 || direction == 8) {
				// A result of -1 rejects the swipe, so the superclass never treats vertical swipes
				// as page turns in this mode.
				status = -1;
			}
		}

		return status;
	}

	@Override
	public int onDrag(PanRecognizer recognizer, PanEventData ev) {

		int status = super.onDrag(recognizer, ev);
		if (status != 0) {
			return status;
		}

		PointF delta = ev.getDelta();
	
		// The previous touch point, not the current one, is what checkMove receives.
		float baseX = ev.getPreviousPoint().x;
		float baseY = ev.getPreviousPoint().y;

		// スクロール量を算出
		float dx = isZoomed() ? -delta.x / zoomer.getScale() : 0;
		float dy = -delta.y / zoomer.getScale();
		
		// 移動方向決定
		int direction = 0;
		if (dx > 0) {
			direction |= 1;
		} else if (dx < 0) {
			direction |= 2;
		}
		if (dy > 0) {
			direction |= 4;
		} else if (dy < 0) {
			direction |= 8;
		}

		switch (ev.getState()) {
		case Began:
			// A new drag clears the hand-off flag. Both scrollers record the same start, so either
			// can supply the position later.
			pinching = false;
			horizontalScroller.startDrag(dx, dy, ev.getTime());
			verticalScroller.startDrag(dx, dy, ev.getTime());
			break;
		case Changed:
			if (!pinching) {

				// ズーム中でなければ、端を越えるドラッグで前後へ移動
				if (!isZoomed()) {
					// The top edge is origin 0, and the bottom edge is the horizontalScroller
					// bounds set in layoutPages.
					float pendingY = scene.getOrigin().getY();
					if (pendingY <= 0 && dy < 0) {

						// 先頭に達した状態でさらに先頭方向へドラッグ
						if (viewCallback.checkMove(0, direction, baseX, baseY)) {
							viewCallback.onStop();
							// Once the drag has become a page move, the flag makes every later
							// Changed and Ended event of this drag skip scrolling. dragTo releases
							// the scrollers into momentum, and -1 stops further handling.
							pinching = true;
							horizontalScroller.dragTo(dx, dy, ev.getTime());
							verticalScroller.dragTo(dx, dy, ev.getTime());
							return -1;
						}
					} else if (pendingY >= horizontalScroller.getBounds().getY() && dy > 0) {

						// 末尾に達した状態でさらに末尾方向へドラッグ
						if (viewCallback.checkMove(0, direction, baseX, baseY)) {
							viewCallback.onStart();
							pinching = true;
							horizontalScroller.dragTo(dx, dy, ev.getTime());
							verticalScroller.dragTo(dx, dy, ev.getTime());
							return -1;
						}
					}
				}
				// Code 11 asks permission for an ordinary scroll. If it is refused, the drag falls
				// through and returns the superclass status.
				if (viewCallback.checkMove(11, direction, baseX, baseY)) {
					horizontalScroller.dragMove(dx, dy, ev.getTime());
					verticalScroller.dragMove(dx, dy, ev.getTime());
					return 11;
				}
			}
			break;
		case Ended:
			viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
			// Pages are reported even when no momentum follows. dragTo then starts the scrollers'
			// frame-driven fling from the final touch.
			if (!pinching && viewCallback.checkMove(11, direction, baseX, baseY)) {
				horizontalScroller.dragTo(dx, dy, ev.getTime());
				verticalScroller.dragTo(dx, dy, ev.getTime());
				return 11;
			}
			break;
		}
		
		return status;
	}

	@Override
	public int onScroll(TapRecognizer recognizer, TapResult event) {
		int status = super.onScroll(recognizer, event);
		if (status == 0) {

			// Taps only turn pages when the view is unzoomed, no momentum is running, the tap is
			// not older than lastPageTime and the gesture has ended.
			if (isZoomed() || hasMomentum() || event.getTime() < lastPageTime || event.getState() != GestureState.Ended) {
				return status;
			}

			// 画面を横に三分割し、左右の領域のタップでページ送り
			float thirdWidth = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd().getX() / 3;
			float x = event.getPoint().x;
			float y = event.getPoint().y;

			if (x < thirdWidth) {
				if (!pageList.isRightBinding()) {
					if (viewCallback.checkSwipe(6, x, y)) {
						// If checkSwipe refuses, the code is still returned without any move. Only
						// a refused goNext turns the result into -1.
						if (!goNext(true)) {
							return -1;
						}
					}
					return 6;
				} else {
					if (viewCallback.checkSwipe(4, x, y)) {
						if (!goPrevious(true)) {
							return -1;
						}
					}
					return 4;
				}
			} else if (x > thirdWidth * 2) {
				if (pageList.isRightBinding()) {
					if (viewCallback.checkSwipe(6, x, y)) {
						if (!goNext(true)) {
							return -1;
						}
					}
					return 6;
				} else {
					if (viewCallback.checkSwipe(4, x, y)) {
						if (!goPrevious(true)) {
							return -1;
						}
					}
					return 4;
				}
			}
		}

		return status;
	}

	@Override
	public boolean goPrevious(boolean animate) {
		if (pageList == null) {
			return false;
		}
		
		// goPrevious moves to the spread below the viewport centre. When none is left it tells
		// viewCallback onStart and returns false.
		if (snapToNextPage(animate)) {
			return true;
		} else {
			viewCallback.onStart();
			return false;
		}
	}
	
	@Override
	public boolean goNext(boolean animate) {
		if (pageList == null) {
			return false;
		}
		
		// goNext moves to the spread above the viewport centre. When none is left it tells
		// viewCallback onStop and returns false.
		if (snapToPreviousPage(animate)) {
			return true;
		} else {
			viewCallback.onStop();
			return false;
		}
	}
	
	@Override
	public boolean jumpToPage(int pageNumber) {
		if (pageList == null || pageNumber < 0 || pageNumber >= pageList.getBookPageCount()) {
			return false;
		}
		
		horizontalScroller.stop();
		pinching = true;
		int spreadIndex = pageList.findSpreadIndex(pageNumber);
		
		SpreadLayout2 d = pageList.getSpread(spreadIndex);
		
		// The scope's active flag is cleared while the target spread's layer is rebuilt, and flush
		// applies the layer changes before positions are set.
		AnimationScope scope = AnimationScope.begin();
		scope.active = false;
		
		// The layer at the centre is detached from layers and handed to prepareView for reuse, so
		// the list does not keep a stale entry.
		SpreadLayer sp = findTopLayerAtCenter();
		if (sp != null) {
			layers.remove(sp);
		}
		
		sp = pageList.prepareView(spreadIndex, sp, this);
		refresh();
		getPageInfo().addSublayer(sp);
		layers.add(sp);
		AnimationScope.flush();
		
		float initialLocation = d.getOrigin().y;
		float viewportLocation = d.getEnd().y;

		// The scene jumps to the end rect's top, while the scroller is placed at the origin rect's
		// top.
		scene.applyPosition(0, viewportLocation);
		horizontalScroller.moveTo(0, initialLocation);
		
		updateLayout();
		
		viewCallback.layoutPages(d.getPageIndices(), getPageAtCenter());
		
		return true;
	}

	@Override
	protected void scrollToPage(int itemNumber) {
		
		float currentScale = zoomer.getScale();
		Point2 layerSize = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd();
		// The pannable range grows with zoom: a height of 1000 at scale 2 gives 500 plus the
		// overflow. At scale 1 or below, only the overflow remains.
		float viewportWidth = layerSize.getX() * (1 - 1.0f / Math.max(currentScale, 1)) + pageList.getOverflow()[0];
		float viewportHeight = layerSize.getY() * (1 - 1.0f / Math.max(currentScale, 1)) + pageList.getOverflow()[1];
		verticalScroller.setBounds(viewportWidth, viewportHeight);
	
		Vector2 pendingOffset = scene.getOrigin();
		float xOffsetForPage = pendingOffset.getX();
		float yOffsetForPage = pendingOffset.getY();
		
		// pageOrigin is the visible origin mapped back to unzoomed units. applyScrollOffset adds
		// it back, so the scroller position plus pageOrigin always equals the scene origin.
		if (currentScale > 1) {

			// ズーム前の座標系での表示位置
			Vector2 pendingPoint = scene.convertPointInverse(pendingOffset, (DefaultPropertyLayer) scene.getRootLayer());
			float h = pendingPoint.getX() / currentScale;
			float v = pendingPoint.getY() / currentScale;
			pageOrigin[0] = h;
			pageOrigin[1] = v;
		} else {
			pageOrigin[0] = 0;
			pageOrigin[1] = 0;
		}
		
		verticalScroller.moveTo(xOffsetForPage - pageOrigin[0], yOffsetForPage - pageOrigin[1]);
	}

	public boolean snapToNextPage(boolean animate) {
		if (pageList == null) {
			return false;
		}
		
		// The viewport centre in scene units: a height of 800 with an origin at 1000 gives 1400.
		float halfHeight = 0.5f * ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd().getY();
		float viewportLocation = scene.getOrigin().getY() + halfHeight;
		
		// The search starts at index 1, so spread 0 is never a target. The first spread whose
		// origin centre is below the viewport centre wins, e.g. a centre of 1900 against 1400
		// gives a scroller position of 1500.
		for (int i = 1; i < pageList.getSpreadCount(); i++) {
			SpreadLayout2 d = pageList.getSpread(i);
			if (d.getOriginRect().centerY() > viewportLocation) {
				float initialLocation = d.getOriginRect().centerY() - halfHeight;
				float finalLocation = d.getEndRect().centerY() - halfHeight;
				
				if (animate) {
					scene.moveTo(0, finalLocation);
				} else {
					scene.applyPosition(0, finalLocation);
				}
				
				// The flag blocks the edge-drag hand-off for the rest of the current drag.
				pinching = true;
				horizontalScroller.moveTo(0, initialLocation);
				updateLayout();
				
				viewCallback.layoutPages(d.getPageIndices(), getPageAtCenter());
				
				return true;
			}
		}
		
		return false;
	}

	public boolean snapToPreviousPage(boolean animate) {
		if (pageList == null) {
			return false;
		}
		
		float halfHeight = 0.5f * ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd().getY();
		float viewportLocation = scene.getOrigin().getY() + halfHeight;

		// The search runs downward from the second-to-last spread, so the last spread is never a
		// target. The nearest spread whose origin centre is above the viewport centre wins.
		for (int i = pageList.getSpreadCount() - 2; i >= 0; i--) {
			
			SpreadLayout2 d = pageList.getSpread(i);
			
			if (d.getOriginRect().centerY() < viewportLocation) {
				float initialLocation = d.getOriginRect().centerY() - halfHeight;
				float finalLocation = d.getEndRect().centerY() - halfHeight;
				
				if (animate) {
					scene.moveTo(0, finalLocation);
				} else {
					scene.applyPosition(0, finalLocation);
				}
				
				pinching = true;
				horizontalScroller.moveTo(0, initialLocation);
				updateLayout();
				
				viewCallback.layoutPages(d.getPageIndices(), getPageAtCenter());
				
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public void layoutPages() {
		// Both scrollers get a zero horizontal range and the overflow height as their vertical
		// range.
		horizontalScroller.setBounds(0, pageList.getOverflow()[1]);
		verticalScroller.setBounds(0, pageList.getOverflow()[1]);
	}
	
	@Override
	public int getCurrentPage() {
		
		if (pageList == null) {
			return 0;
		}
		
		int fulcrumIndex = 0;
		float fulcrumOffset = Float.MAX_VALUE;
		Point2 bounds = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd();
		// The centre of the root layer is converted to scene coordinates and then matched against
		// the spreads' origin rects.
		Vector2 p = new Vector2(bounds.getX() / 2, bounds.getY() / 2);
		float top = scene.convertPoint(p, (DefaultPropertyLayer) scene.getRootLayer()).getY();
		for (SpreadLayout2 d : (ArrayList<SpreadLayout2>) pageList.getSpreads()) {
			RectF r = d.getOriginRect();
			
			if (r.top <= top && top <= r.bottom) {
				fulcrumIndex = d.getIndex();
				break;
			}
			
			// This is the vertical gap to a spread that does not contain the centre. Only a
			// strictly smaller gap replaces the candidate, so ties keep the earlier spread. With
			// no spreads the result stays 0.
			float f = top < r.top ? r.top - top : top - r.bottom;
			
			if (f < fulcrumOffset) {
				fulcrumIndex = d.getIndex();
				fulcrumOffset = f;
			}
		}
		
		return fulcrumIndex;
	}

	@Override
	public void stopScroll() {
		if (!isZoomed()) {
			// When unzoomed, the scroller's position becomes the scene origin.
			Vector2 velocity = horizontalScroller.getPosition();
			scene.applyPosition(velocity.getX(), velocity.getY());

			updateLayout();

			viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
		}
	}

	@Override
	public void beginSnap() {
		//do nothing
	}

	@Override
	public void applyScrollOffset() {
		if (isZoomed()) {
			Vector2 verticalPosition = verticalScroller.getPosition();
			// When zoomed, pageOrigin is added back to undo the subtraction in scrollToPage.
			float scrollX = verticalPosition.getX() + pageOrigin[0];
			float scrollY = verticalPosition.getY() + pageOrigin[1];
			scene.applyPosition(scrollX, scrollY);
			updateLayout();
		}
	}

	@Override
	public void endSnap() {
		viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
	}
	
	@Override
	public void updateLayout() {
		
		Point2 rootSize = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd();
		
		float sceneWidth = rootSize.getX();
		float sceneHeight = rootSize.getY();
		Vector2 pendingOffset = scene.getOrigin();
		
		// 表示位置の上下1画面分を含む範囲
		pageBounds.set(pendingOffset.getX(), pendingOffset.getY() - sceneHeight, sceneWidth + pendingOffset.getX(), 2 * sceneHeight + pendingOffset.getY());
		
		// The loaded band runs from one screen above the viewport to one screen below it: a height
		// of 800 with an origin at 1600 gives 800 to 3200.
		super.loadVisibleItems(pageBounds);
		viewCallback.refresh();
	}
}
