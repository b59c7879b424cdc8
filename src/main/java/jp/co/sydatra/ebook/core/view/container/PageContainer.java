/*
 * Moves between spreads along a horizontal scroll axis. Swipes, taps on the outer thirds and drags
 * past either end resolve a spread index, and horizontalScroller then moves to that spread's
 * origin. updateLayout then releases layers outside a three-width window, calls the
 * onPositionChanged hook and refreshes the host, and the host is told which pages are shown.
 * Setting pinching after such a move makes the rest of a drag ignored. lastPageTime, set by snaps,
 * makes older taps ignored.
 */
package jp.co.sydatra.ebook.core.view.container;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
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
 * ページをコマ送りするコンテナ。
 * 
 * 特に見開き処理では、
 * 見開きの開始ページから終了ページの範囲のことを「スプレッド」と呼ぶことにする。
 * ここでの「スプレッド」は片ページをも含む概念である。
 */
public class PageContainer extends SortedContainer {

	/** 直近のドラッグ移動量の角度 */
	private float lastAngle = 0;

	public PageContainer(ContainerHost host) {
		super(host);
	}

	/**
	 * 現在位置に最も近いスプレッドへスナップする。
	 */
	protected void snapToPage() {
		// A negative index means no spread is near and nothing happens. Otherwise running
		// animations are dropped, the scroller jumps to the spread origin, and layout runs before
		// the host gets the spread's pages.
		int index = nearestIndex(horizontalScroller.getPosition());
		if (index >= 0) {
			released = false;
			scene.removeAllAnimations();
			SpreadLayout2 spread = pageList.getSpread(index);
			horizontalScroller.moveTo(spread.getOrigin().x, 0);
			updateLayout();
			scrollToPage(index);
			int[] pages = spread.getPageIndices();
			viewCallback.layoutPages(pages, minValue(pages));
		}
	}

	/**
	 * スワイプでページをコマ送りする。
	 */
	@Override
	public int onGesture(SwipeGesture gesture, SwipeEvent event) {
		// Only a superclass result of 0 is handled here. A horizontal delta wins over a vertical
		// one, and only horizontal swipes move pages.
		int result = super.onGesture(gesture, event);
		if (result == 0) {
			if (!pinching && !isZoomed()) {
				switch (event.getState()) {
				case Ended:
					float x = event.getOrigin().x;
					float y = event.getOrigin().y;
					int dir = 0x00;
					if (event.getDelta().x > 0) {
						dir = 0x02; // right
					}
					else if (event.getDelta().x < 0) {
						dir = 0x01; // left
					}
					else if (event.getDelta().y > 0) {
						dir = 0x04; // down
					}
					else if (event.getDelta().y < 0) {
						dir = 0x08; // up
					}
					// Right binding reverses the mapping: a left swipe goes next there but
					// previous with left binding. Result 6 marks next, 4 marks previous.
					if (dir == 0x01) {
						if (pageList.isRightBinding()) {
							if (viewCallback.canMove(6, 0x01, x, y)) {
								goNext(true);
								result = 6;
							}
						}
						else {
							if (viewCallback.canMove(4, 0x01, x, y)) {
								goPrevious(true);
								result = 4;
							}
						}
					}
					else if (dir == 0x02) {
						if (pageList.isRightBinding()) {
							if (viewCallback.canMove(4, 0x02, x, y)) {
								goPrevious(true);
								result = 4;
							}
						}
						else {
							if (viewCallback.canMove(6, 0x02, x, y)) {
								goNext(true);
								result = 6;
							}
						}
					}
					break;
				}
			}
			else {
				// consume
				result = -1;
			}
		}
		return result;
	}

	/**
 	 * 単ページ（あるいは見開き）をなぞるモーションを実装する。
 	 */
 	@Override
	public int onDrag(PanRecognizer pan, PanEventData event) {
 		int result = super.onDrag(pan, event);
 		if (result == 0) {
 			PointF delta = event.getDelta();
 			float x = event.getPreviousPoint().x;
 			float y = event.getPreviousPoint().y;
 			// 倍率にかかわりなく一定のモーションとするため、移動量を調整する。
			float diffX = -delta.x / zoomer.getScale();
 			float diffY = 0.0f;
 			// Vertical movement counts only when getScale() exceeds 1.
 			if (getScale() > 1) {
	 			diffY = -delta.y / zoomer.getScale();
 			}
 			float sign = 0.0f;
 			float newX = diffX;
 			// With right binding only the horizontal scroller gets the negated delta. The
 			// vertical scroller and dir keep diffX's sign.
 			if (pageList.isRightBinding()) {
				sign = -1;
 				newX *= sign;
 			}
 			
 			// 移動方向を検出し、端に達したらページ移動に切り替える。
 			int dir = 0;
 			if (diffX > 0) {
 				dir = 0x01;
 			}
 			else if (diffX < 0) {
 				dir = 0x02;
 			}
 			if (diffY > 0) {
 				dir |= 0x04;
 			}
 			else if (diffY < 0) {
 				dir |= 0x08;
 			}
			// atan2 of the raw delta in degrees, within -180..180: a purely leftward drag gives
			// 180 and a rightward one gives 0. ColumnContainer reads this through getX as its curl
			// angle.
			lastAngle = (float) Math.toDegrees(Math.atan2(delta.y, delta.x));
			switch (event.getState()) {
			// Clearing pinching lets a drag act again after an earlier page move had blocked it.
			case Began:
				pinching = false;
				horizontalScroller.startDrag(newX, diffY, event.getTime());
				verticalScroller.startDrag(diffX, diffY, event.getTime());
				result = 11;
				break;
			case Changed:
				if (!pinching) {
					// Edge checks apply only when getScale() is 1 or less. Going below 0
					// reports onStop, and reaching the overflow reports onStart. After the snap,
					// pinching stays true, so the rest of this drag is ignored until the next
					// Began.
					if (getScale() <= 1) {
						Vector2 pos = horizontalScroller.getPosition();
						float nextX = pos.getX() + newX;
						if (nextX < 0) {
							if (viewCallback.checkMove(0, dir, x, y)) {
								viewCallback.onStop();
								snapToPage();
								pinching = true;
								result = -1;
								break;
							}
						}
						else if (nextX >= pageList.getOverflow()[0]) {
						    if (viewCallback.checkMove(0, dir, x, y)) {
						    	viewCallback.onStart();
						    	snapToPage();
								pinching = true;
								result = -1;
								break;
						    }
						}
					}
					
					// Every move step needs the host's approval with gesture code 11.
					if (viewCallback.checkMove(11, dir, x, y)) {
						horizontalScroller.dragMove(newX, diffY, event.getTime());
						verticalScroller.dragMove(diffX, diffY, event.getTime());
						result = 11;
					}
				}
				break;
			// Ended passes the final delta to dragTo on both scrollers, unless a page move has
			// already set pinching.
			case Ended:
				if (!pinching) {
					if (viewCallback.checkMove(11, dir, x, y)) {
						horizontalScroller.dragTo(newX, diffY, event.getTime());
						verticalScroller.dragTo(diffX, diffY, event.getTime());
					}
				}
				break;
			default:
				result = 0;
				break;
			}
		}
 		
 		return result;
	}

 	/**
 	 * 画面の左右をタップしたときにページをめくる
 	 */
 	@Override
	public int onScroll(TapRecognizer recognizer, TapResult event) {
 		int result = super.onScroll(recognizer, event);
 		if (result == 0) {
	 		// Taps act only when not zoomed, with no scroll momentum, at or after the last snap
	 		// time, and at the end of the gesture.
	 		if (!isZoomed()
	 		   && !hasMomentum()
	 		   && event.getTime() >= lastPageTime
	 		   && event.getState() == GestureState.Ended) {
	 			Point2 size = ((GenericLayerBase) scene.getSuperlayer()).getFrame().getEnd();
				// The view is split into thirds. For a width of 900, taps below 300 and above 600
				// turn pages, and the middle third does nothing; right binding swaps which side
				// means next.
				float right = size.getX() / 3;
				float x = event.getPoint().x;
				float y = event.getPoint().y;
	 			if (x < right) {
	 				if (!pageList.isRightBinding()) {
	 					// When checkSwipe returns false, goNext is skipped and 6 is still
	 					// returned. When it returns true, 6 needs goNext to succeed; otherwise the
	 					// tap is consumed with -1.
	 					if (!viewCallback.checkSwipe(6, x, y) || goNext(true)) {
	 						result = 6;
	 					}
	 					else {
	 						result = -1; // consume
	 					}
	 				}
	 				else {
	 					if (!viewCallback.checkSwipe(4, x, y) || goPrevious(true)) {
	 						result = 4;
	 					}
	 					else {
	 						result = -1; // consume
	 					}
	 				}
	 			}
	 			else if (x > right * 2) {
	 				if (pageList.isRightBinding()) {
	 					if (!viewCallback.checkSwipe(6, x, y) || goNext(true)) {
	 						result = 6;
	 					}
	 					else {
	 						result = -1; // consume
	 					}
	 				}
	 				else {
	 					if (!viewCallback.checkSwipe(4, x, y) || goPrevious(true)) {
	 						result = 4;
	 					}
	 					else {
	 						result = -1; // consume
	 					}
	 				}
	 			}
	 		}
 		}
 		return result;
	}

 	/**
	 * 単ページまたは見開きのページを受け取ります。
	 */
	@Override
	public SpreadLayer getPageAt(int page) {
		return obtainItem(page);
	}

	@Override
	public void refresh() {
		releaseAll();
 	}

	/**
	 * 指定したスプレッドの位置へ画面を移動させる。
	 * 
	 * @param index ページインデックス
	 * @param animated アニメーション有効フラグ
	 */
	protected void showPage(int index, boolean animated) {
		SpreadLayout2 spread = pageList.getSpread(index);
		horizontalScroller.moveTo(spread.getOrigin().x, 0);
		// Layout changes between begin and flush run in this scope, animated with duration 750
		// only when requested. Setting pinching afterwards stops the current drag from moving the
		// scrollers.
		AnimationScope scope = AnimationScope.begin();
		scope.active = animated;
		scope.duration = 750;
		updateLayout();
		AnimationScope.flush();
		pinching = true;
		scrollToPage(index);
		int[] pages = spread.getPageIndices();
		viewCallback.layoutPages(pages, minValue(pages));
	}

	/**
	 * 前のスプレッドへ移動する。
	 * 
	 * @param animated アニメーション有効フラグ
	 */
	@Override
	public boolean goPrevious(boolean animated) {
		boolean ret = false;
		if (pageList != null) {
			// A negative index is reported to the host through onStart, and false is returned.
			int index = findIndexAfter(horizontalScroller.getPosition());
			if (index < 0) {
				viewCallback.onStart();
			}
			else {
				showPage(index, animated);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 表示位置が変わったときに呼ばれる。
	 * オーバーライドして後処理を実装する
	 */
	protected void onPositionChanged(Vector2 pos) {
	}

	@Override
	public int hitTest(PointF pt) {
		// Returns -1 when no spread is near the scroll position or its layer is not found;
		// otherwise the spread layer resolves the id.
		int hit = -1;
		int index = nearestIndex(horizontalScroller.getPosition());
		if (index >= 0) {
			SpreadLayer spread = findItem(index);
			if (spread != null) {
				hit = spread.hitTestId(pt);
			}
		}
		return hit;
	}

	/**
	 * 次のスプレッドへ移動する。
	 * 
	 * @param animated アニメーション有効フラグ
	 */
	@Override
	public boolean goNext(boolean animated) {
		boolean ret = false;
		if (pageList != null) {
			// With no spread found, the host gets onStop and false is returned.
			int index = findIndexBefore(horizontalScroller.getPosition());
			if (index < 0) {
				viewCallback.onStop();
			}
			else {
				showPage(index, animated);
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public boolean jumpToPage(int page) {
		boolean ret = false;
		if (pageList != null) {
			// findSpreadIndex maps the page to its spread, and false is returned when no spread
			// holds it. The jump is never animated, and while zoomed outside page selection,
			// running animations are cancelled first.
			int index = findSpreadIndex(page);
			if (index >= 0) {
		    	verticalScroller.stop();
		    	pinching = true;
				SpreadLayout2 spread = pageList.getSpread(index);
		    	horizontalScroller.moveTo(spread.getOrigin().x, 0);
				AnimationScope.begin().active = false; // disable animation
				if (isZoomed() && !pageSelection.isActive()) {
					// 拡大中はアニメーションを中断する
					cancelAnimation();
				}
				updateLayout();
				AnimationScope.flush();
				scrollToPage(index);
				int[] pages = spread.getPageIndices();
				viewCallback.layoutPages(pages, minValue(pages));
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public void layoutPages() {
    	horizontalScroller.setBounds(pageList.getOverflow()[0], 0);
	}

	@Override
	public int getCurrentPage() {
		int index = 0;
		if (pageList != null) {
			// A negative nearestIndex is clamped to 0; without a page list 0 is returned too.
			index = Math.max(0, nearestIndex(horizontalScroller.getPosition()));
		}
		return index;
	}

	@Override
	public void stopScroll() {
		if (!isZoomed()) {
		    AnimationScope.begin().active = false; // disable animation
		    updateLayout();
	    	AnimationScope.flush();
		}
	}

	@Override
	public void beginSnap() {
		// beginSnap snaps only when not zoomed, and endSnap only when zoomed and not released.
		// Both record lastPageTime, which onScroll compares tap times against.
		if (!isZoomed()) {
	    	snapToPage();
	    	lastPageTime = SystemClock.uptimeMillis();
		}
	}

	@Override
	public void applyScrollOffset() {
		// While zoomed, the scene follows the vertical scroller position, shifted by pageOrigin.
		if (!released && isZoomed()) {
	    	Vector2 offset = verticalScroller.getPosition();
			float px = offset.getX() + pageOrigin[0];
			float py = offset.getY() + pageOrigin[1];
	    	scene.moveTo(px, py);
		}
	}

	/**
	 * ページをスナッピングする。
	 */
	@Override
	public void endSnap() {
		if (!released && isZoomed()) {
			snapToPage();
	    	lastPageTime = SystemClock.uptimeMillis();
		}
	}

	@Override
	public void updateLayout() {
		RectF rect = pageList.getBounds();
		float width = rect.width();
		float height = rect.height();
	    Vector2 pos = horizontalScroller.getPosition();
		AnimationScope.begin().active = false; // disable animation
	    // Keeps layers in a window that starts one view width before the scroll x and is three
	    // widths wide. A width of 1000 at x 3000 keeps 2000 to 5000; the release runs without
	    // animation.
	    releaseOutOfRange(new Segment(pos.getX() - width, pos.getY(), width * 3, height));
		AnimationScope.flush();
		// Subclasses lay out their layers from the new position here; ColumnContainer recomputes
		// its curls.
		onPositionChanged(pos);
		viewCallback.refresh();
	}

	/**
	 * Returns lastAngle, the last drag angle in degrees, not a coordinate.
	 */
	public float getX() {
		return lastAngle;
	}
}
