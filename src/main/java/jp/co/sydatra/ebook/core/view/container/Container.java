/*
 * Contract between the reader view and a page container. It covers spread navigation, gesture
 * handlers that return an int result code, screen-to-page point mapping, snapping hooks, layout,
 * scale, lifecycle and finish listeners. ContainerFactory picks the implementation, and the
 * container reaches the view through ContainerHost.
 */
package jp.co.sydatra.ebook.core.view.container;

import android.graphics.PointF;

import jp.co.sydatra.ebook.core.gesture.DoubleTapRecognizer;
import jp.co.sydatra.ebook.core.gesture.DoubleTapEventData;
import jp.co.sydatra.ebook.core.gesture.LongPressGesture;
import jp.co.sydatra.ebook.core.gesture.LongPressGesture.PressEvent;
import jp.co.sydatra.ebook.core.gesture.PanRecognizer;
import jp.co.sydatra.ebook.core.gesture.PanEventData;
import jp.co.sydatra.ebook.core.gesture.PinchRecognizer;
import jp.co.sydatra.ebook.core.gesture.PinchEventData;
import jp.co.sydatra.ebook.core.gesture.SwipeGesture;
import jp.co.sydatra.ebook.core.gesture.SwipeGesture.SwipeEvent;
import jp.co.sydatra.ebook.core.gesture.TapRecognizer;
import jp.co.sydatra.ebook.core.gesture.TapRecognizer.TapResult;
import jp.co.sydatra.ebook.core.view.curl.PageMoveLayer;
import jp.co.sydatra.ebook.core.view.curl.SpreadLayer;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout;

/**
 * ページコンテナのインターフェース
 */
public interface Container {
    /** 前後のページ位置を設定する */
    void setPageRange(int from, int to);
    /** スクリーン座標をページでの相対位置に変換する */
    PointF getPagePoint(int layerId, PointF pt);
    /** ページでの相対位置をスクリーン座標に変換する */
    PointF mapPoint(int layerId, PointF pt);

    int getCurrentPage();

	void setFinishListener(OnFinishListener listener);
	void setScrollable(boolean enabled);
	int onSwipe(DoubleTapRecognizer dbltap, DoubleTapEventData event);
	int onTap(LongPressGesture recognizer, PressEvent event);
	/**
	 * PageContainer passes the argument straight to obtainItem as a page index.
	 */
	SpreadLayer getPageAt(int direction);
	PageMoveLayer getPageInfo();
	int hitTest(PointF pt);
	void setPageIndex(int index);
	/**
	 * In PageContainer the argument is the animation flag, and true is returned only when a move
	 * happened.
	 */
	boolean goPrevious(boolean b);
	boolean goNext(boolean b);
	boolean jumpToPage(int page);
	void invalidate();
	void beginSnap();
	void applyScrollOffset();
	void endSnap();
	void updateLayout();
	void setScale(float scale);
	void onPause();
	void onResume();
	void stopScroll();
	void setLayout(SpreadLayout layout);
	void setOffset(float x, float y);
	void setPosition(PointF pos);
	void setDirection(int direction);
	void recycle();
	void onReset();
	void removeListener(OnFinishListener listener);
	void addListener(OnFinishListener listener);
	/**
	 * In PageContainer these return 0 when unhandled, -1 when consumed, 6 after moving to the next
	 * spread, 4 after moving to the previous one, and 11 while dragging.
	 */
	int onGesture(SwipeGesture recognizer, SwipeEvent event);
	int onPinch(PinchRecognizer recognizer, PinchEventData event);
	int onDrag(PanRecognizer recognizer, PanEventData event);
	int onScroll(TapRecognizer recognizer, TapResult event);
	int onScrollEnded(TapRecognizer recognizer, TapResult event);
	int getPageCount();
	int[] getPageSizes();
	void refresh();
	ContainerHost getHost();
	boolean isAnimating();
    float getScale();
    void cancelAnimation();
	void setTouchLocked(boolean locked);
}
