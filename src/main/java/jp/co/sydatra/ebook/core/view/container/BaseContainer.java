/*
 * Abstract base for a book page view that keeps a scene layer, a list of spread layers, two
 * scrollers and a pinch zoomer in step, and turns gestures into zoom, scroll and page-region
 * moves. Every gesture handler returns -1 when no layout is set. Otherwise it returns 0 when
 * handled or ignored, 5 or 7 for moves that the handler pairs with onResume or invalidate, and 15
 * at a pinch end the host accepts. The zoom paths (zoomTo, setOffset, zoomToRegion and
 * cancelAnimation) each write the shared transform as a scale about a pivot, set it on the scene,
 * record the scale in the zoomer and call scrollToPage to rebuild the scroll bounds and
 * pageOrigin. Region reading runs through pageSelection: onPause or setPosition pick a region,
 * onResume and invalidate step to the next or previous one, and zoomToRegion fits it to the
 * screen.
 */
package jp.co.sydatra.ebook.core.view.container;

import java.util.ArrayList;
import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.MutableMatrix4;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.geometry.Vector3;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.DefaultPropertyLayer;
import jp.co.sydatra.animation.layer.canvas.RenderState;
import jp.co.sydatra.animation.layer.canvas.RenderingContext;
import jp.co.sydatra.animation.layer.generic.CachedLayerTarget;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.book.BookLayout.PageArea;
import jp.co.sydatra.ebook.core.book.BookLayout.SpreadMode;
import jp.co.sydatra.ebook.core.gesture.DoubleTapRecognizer;
import jp.co.sydatra.ebook.core.gesture.DoubleTapEventData;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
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
import jp.co.sydatra.ebook.core.view.curl.PageHolderLayer;
import jp.co.sydatra.ebook.core.view.curl.PageMoveLayer;
import jp.co.sydatra.ebook.core.view.curl.SpreadLayer;
import jp.co.sydatra.ebook.core.view.gesture.PinchZoom;
import jp.co.sydatra.ebook.core.view.gesture.PinchZoom.ZoomListener;
import jp.co.sydatra.ebook.core.view.gesture.Scroller;
import jp.co.sydatra.ebook.core.view.gesture.Scroller.ScrollListener;
import jp.co.sydatra.ebook.core.view.model.PageCursor;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout2;
import jp.co.sydatra.ebook.core.view.model.PageItem;

/**
 * Nothing in this class adds to layers; every lookup here scans it in list order and returns the
 * first match.
 */
public abstract class BaseContainer implements Container, ZoomListener {

	protected ContainerHost viewCallback;

	protected SpreadLayout pageList;
	/**
	 * The draw hook draws nothing itself and only sets a render-state flag for the page bitmaps.
	 */
	protected final PageMoveLayer scene = new PageMoveLayer() {

		@Override
		public void drawContent(Clock clock, CachedLayerTarget context) {
			if (pageList != null && context instanceof RenderingContext) {
				RenderState rs = ((RenderingContext) context).getRenderState();
				// The filter flag is true only while neither scroller has any velocity and no
				// pinch is active, so it is off during any motion.
				boolean filter = !hasMomentum() && !zoomer.isActive();
				rs.textures.put("pageBitmapFilter.imageFilter", filter);
			}
		}

		@Override
		public void drawContents(Clock clock, Animatable context) {
			// Routes the Animatable overload to the CachedLayerTarget one; a context of any other
			// type throws ClassCastException here.
			drawContent(clock, (CachedLayerTarget) context);
		}
	};

	/** レイヤーのリスト */
	protected final LinkedList<SpreadLayer> layers = new LinkedList<SpreadLayer>();

	protected final Scroller horizontalScroller = new Scroller();
	/**
	 * Holds both the x and y scroll range of the current spread: scrollToPage sets its bounds, and
	 * zoomTo, zoomToRegion and cancelAnimation move it.
	 */
	protected final Scroller verticalScroller = new Scroller();

	/** 原点 */
	protected final float[] pageOrigin = { 0, 0 };

	/** 現在の見開きインデックス */
	protected int currentPageIndex = -1;

	/** スケール値を制御します */
	protected final PinchZoom zoomer = new PinchZoom();

	/** ピンチ中 */
	protected boolean pinching = false;

	/** パン中 */
	protected boolean panning = false;

	/** アニメーション中 */
	protected boolean animating = false;

	/** フリッピング中 */
	protected boolean flipping = false;

	/** ピンチ後処理中 */
	protected boolean released = false;

	/** 最終フリッピング */
	protected long lastPageTime = 0;

	/** 計算用の矩形 */
	protected final RectF pageBounds = new RectF();

	/** ズーム変換用 */
	protected final MutableMatrix4 transform = new MutableMatrix4();

	/** 選択中の領域 */
	protected final PageCursor pageSelection = new PageCursor();

	/**
	 * These are only defaults: each constructor call overwrites all five from the display density,
	 * and because they are static the last container built sets them for every instance.
	 */
	protected static float flingThreshold = 500.0f;
	protected static float maxFlingSpeed = 3000.0f;
	protected static float swipeThreshold = 200.0f;
	protected static float minDragDistance = 250.0f;
	protected static float edgeThreshold = 1000.0f;

	private final PageHolderLayer pageSetHolder = new PageHolderLayer();

	/**
	 * Starts at 2, so setDirection(2) on a new container does not reach the layers.
	 */
	private int spreadMode = 2;
	/**
	 * Starts true; setScrollable forwards only a change of value to the layers.
	 */
	private boolean visible = true;

	// load list
	private TaskManager loader;

	public BaseContainer(ContainerHost host) {
		loader = new TaskManager(this);
		setViewCallback(host);

		scene.setPosition(new Vector3(0, 0, 0));
		transform.setIdentity();
		final float density = CoreUtils.getDensity();

		// Example with density 2: maxFlingSpeed 8000.5, flingThreshold 800.05, swipeThreshold
		// 100.5, edgeThreshold 2000.5 and minDragDistance 500.5.
		maxFlingSpeed = density * 4000f + 0.5f;
		flingThreshold = maxFlingSpeed / 10.0f;
		swipeThreshold = density * 50f + 0.5f;
		edgeThreshold = density * 1000f + 0.5f;
		minDragDistance = density * 250f + 0.5f;

		// スクロール
		horizontalScroller.setListener(new ScrollListener() {
			@Override
			public void onMove() {
				// Scroller moves are dropped while a page region is selected; during that time
				// zoomToRegion sets the scene position.
				if (!pageSelection.isActive()) {
					stopScroll();
					viewCallback.refresh();
				}
			}

			@Override
			public void onSettle() {
				beginSnap();
			}
		});
		verticalScroller.setListener(new ScrollListener() {
			@Override
			public void onMove() {
				if (!pageSelection.isActive()) {
					applyScrollOffset();
					viewCallback.refresh();
				}
			}

			@Override
			public void onSettle() {
				endSnap();
			}
		});

		// ズーム
		zoomer.setListener(this);
	}

	public void setViewCallback(ContainerHost host) {
		viewCallback = host;
	}

	@Override
	public void setLayout(SpreadLayout layout) {
		// The selection and the page holder get the new layout before layoutPages runs. A null
		// layout is stored as well, and every gesture handler then returns -1.
		pageList = layout;
		pageSelection.setSource(pageList);
		pageSetHolder.setBookStyle(pageList);
		layoutPages();
	}

	@Override
	public void setScrollable(boolean visible) {
		if(this.visible != visible) {
			this.visible = visible;
			// Each layer gets the new interactive flag; an unchanged value skips the loop.
			for (Iterator it = layers.iterator(); it.hasNext();) {
				SpreadLayer l = (SpreadLayer) it.next();
				l.setInteractive(visible);
			}
		}
	}

	@Override
	public void setDirection(int mode) {
		if(spreadMode != mode){
			spreadMode = mode;
			for (Iterator it = layers.iterator(); it.hasNext();) {
				SpreadLayer l = (SpreadLayer) it.next();
				l.setFlipMode(mode);
			}
		}
	}
	
	@Override
	public void setPageIndex(int arg) {
		for (Iterator it = layers.iterator(); it.hasNext();) {
			SpreadLayer l = (SpreadLayer) it.next();
			l.setMode(arg);
		}
	}

	@Override
	public void setTouchLocked(boolean enabled) {
		// Bounce past the bounds and momentum after release, on both scrollers.
		horizontalScroller.setClamped(enabled);
		horizontalScroller.setFollow(enabled);
		verticalScroller.setClamped(enabled);
		verticalScroller.setFollow(enabled);
	}

	/**
	 * 見開きに対応するレイヤーを取得します
	 * 
	 * @param spread
	 * @return
	 */
	public SpreadLayer findLayer(SpreadLayout2 spread) {
		// Matches by identity, not equals. A null spread matches the first layer whose spread is
		// unset.
		for (Iterator it = layers.iterator(); it.hasNext();) {
			SpreadLayer layer = (SpreadLayer) it.next();
			if (layer.getSpread() == spread) {
				return layer;
			}
		}
		return null;
	}

	@Override
	public float getScale() {
		return zoomer.getScale();
	}

	public boolean isZoomed() {
		// The test is strictly above 1, so scale 1 and any fitted scale below 1 both count as not
		// zoomed.
		return getScale() > 1f;
	}

	@Override
	public int[] getPageSizes() {
		// Returns null when there is no layout or no spread at getCurrentPage; otherwise it
		// returns that spread's page indices.
		int[] size = null;
		if(pageList != null) {
			SpreadLayout2 page = pageList.getSpread(getCurrentPage());
			if(page != null) {
				size = page.getPageIndices();
			}
		}
		return size;
	}

	public SpreadLayout getPageList() {
		return pageList;
	}
	
	/**
	 * シーンのレイヤーを取得します
	 * 
	 * @return
	 */
	@Override
	public PageMoveLayer getPageInfo() {
		return scene;
	}
	
	public int getPageAtCenter() {
		int page = -1;
		if(pageList != null) {
			// Hit-tests the middle of the root layer's bounds; the result is -1 when there is no
			// layout or when no layer claims that point.
			Point2 size = ((GenericLayerBase)scene.getRootLayer()).getBounds().getEnd();
			page = hitTest(new PointF(size.getX() / 2f, size.getY() / 2f));
		}
		return page;
	}
	
	public abstract void layoutPages();

	@Override
	public int getPageCount() {
		// While a region is selected, this returns pageSelection's item index; otherwise it
		// returns -1.
		return pageSelection.isActive() ? pageSelection.getItemIndex() : -1;
	}

	@Override
	public void onReset() {
		loader.cancelAll();
	}

	/** {@inheritDoc} */
	@Override
	public ContainerHost getHost() {
		return viewCallback;
	}

	/**
	 * {@inheritDoc}
	 * @param callback
	 */
	@Override
	public void setFinishListener(OnFinishListener callback) {
		// Starts a task only when the handler's canLoad rejects PREPARED; the task begins with
		// PREPARED and, unless cancelled, reports FINISHED to the handler.
		loader.loadIfNotState(callback, LoadState.PREPARED, LoadState.FINISHED);
	}

	@Override
	public void addListener(OnFinishListener callback) {
		// Always starts a task that begins and ends with the handler's idle state, read at call
		// time.
		loader.load(callback);
	}

	@Override
	public void removeListener(OnFinishListener callback) {
		// Same as setFinishListener but with UNLOADED as the start state and PREPARED as the
		// reported one.
		loader.loadIfNotState(callback, LoadState.UNLOADED, LoadState.PREPARED);
	}

	@Override
	public int hitTest(PointF pt) {
		int spreadIndex;
		// The first layer in list order that returns a non-negative id wins, so earlier layers
		// take precedence where layers overlap.
		for (Iterator it = layers.iterator(); it.hasNext();) {
			SpreadLayer layer = (SpreadLayer) it.next();
			spreadIndex = layer.hitTestId(pt);
			if (spreadIndex >= 0) {
				return spreadIndex;
			}
		}
		return -1;
	}

	@Override
	public PointF mapPoint(int itemIndex, PointF pt) {
		// 最初に変換できたレイヤーで終了します
		for (Iterator it = layers.iterator(); it.hasNext();) {
			SpreadLayer layer = (SpreadLayer) it.next();
			if (layer.mapOffset(itemIndex, pt) != null) {
				break;
			}
		}
		// Returns the argument object itself rather than the value the layer call returned.
		return pt;
	}

	public PointF getLayerPoint(int itemIndex, PointF pt) {
		// 最初に変換できたレイヤーで終了します
		for (Iterator it = layers.iterator(); it.hasNext();) {
			SpreadLayer layer = (SpreadLayer) it.next();
			if (layer.mapToPage(itemIndex, pt) != null) {
				break;
			}
		}
		return pt;
	}

	@Override
	public PointF getPagePoint(int itemIndex, PointF pt) {
		// 最初に変換できたレイヤーで終了します
		for (Iterator it = layers.iterator(); it.hasNext();) {
			SpreadLayer layer = (SpreadLayer) it.next();
			if (layer.mapFromPage(itemIndex, pt) != null) {
				break;
			}
		}
		return pt;
	}

	public boolean hasMomentum() {
		// Tests both scrollers' velocities for an exact zero, with no tolerance; any residual
		// speed counts as momentum and keeps the page filter off.
		Vector2 vec = verticalScroller.getVelocity();
		if (vec.getX() != 0 || vec.getY() != 0) {
			return true;
		}
		vec = horizontalScroller.getVelocity();
		return vec.getX() != 0 || vec.getY() != 0;
	}

	@Override
	public boolean isAnimating() {
		Vector2 vec = verticalScroller.getVelocity();
		// Squared speed is compared with 0.01, so a speed of at most 0.1 counts as still. For
		// example, velocity (0.06, 0.08) has squared length 0.01 and is still. The negated
		// comparison also treats a NaN velocity as still.
		float speedLength2 = vec.getX() * vec.getX() + vec.getY() * vec.getY();
		if (!(speedLength2 > 0.01f)) {
			vec = horizontalScroller.getVelocity();
			speedLength2 = vec.getX() * vec.getX() + vec.getY() * vec.getY();
			if (!(speedLength2 > 0.01f)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean goNext(boolean skipScroll) {
		return false;
	}

	@Override
	public boolean goPrevious(boolean skipScroll) {
		return false;
	}

	@Override
	public boolean jumpToPage(int pageId) {
		return false;
	}

	@Override
	public int onGesture(SwipeGesture gesture, SwipeEvent event) {
		int action = 7;
		int result = 0;
		// Only an ended swipe during region selection acts; every other state returns 0 with no
		// effect.
		if (getPageList() == null) {
			result = -1;
		}
		else if (pageSelection.isActive() && event.getState() == GestureState.Ended) {
			// 1: 左, 2: 右, 4: 下, 8: 上
			int direction;
			// The x velocity is checked first, so a diagonal swipe with any nonzero x counts as
			// horizontal; y decides only when x is exactly 0.
			if (event.getVelocity().x > 0.0f) {
				direction = 2;
			}
			else if (event.getVelocity().x < 0.0f) {
				direction = 1;
			}
			else if (event.getVelocity().y > 0.0f) {
				direction = 4;
			}
			else if (event.getVelocity().y < 0.0f) {
				direction = 8;
			}
			else {
				direction = 0;
			}
			// A left swipe without right binding, a right swipe with right binding, and an up
			// swipe each give 5. A down swipe and the other horizontal case keep 7, and zero
			// velocity gives 0.
			switch (direction) {
			case 1:
				if (!pageList.isRightBinding()) {
					action = 5;
				}
				break;
			case 2:
				if (pageList.isRightBinding()) {
					action = 5;
				}
				break;
			case 4:
				break;
			case 8:
				action = 5;
				break;
			default:
				action = 0;
				break;
			}
			// If the host agrees, code 5 steps to the next region through onResume and any other
			// code (7 or 0) steps to the previous one through invalidate. A refusal leaves the
			// result at 0.
			if (viewCallback.canMove(action, direction, event.getOrigin().x, event.getOrigin().y)) {
				if (action == 5) {
					onResume();
					result = action;
				}
				else {
					invalidate();
					result = action;
				}
			}
		}
		return result;
	}

	@Override
	public int onTap(LongPressGesture gesture, PressEvent event) {
		return getPageList() == null ? -1 : 0;
	}

	@Override
	public int onPinch(PinchRecognizer gesture, PinchEventData event) {
		int result;
		if (getPageList() == null) {
			result = -1;
		}
		else {
			PointF[] points = event.getPoints();
			switch (event.getState()) {
			case Began: {
				pinching = true;
				float cx = (points[0].x + points[1].x) / 2.0f;
				float cy = (points[0].y + points[1].y) / 2.0f;
				// The host check uses the midpoint of the two fingers with code 9. If it refuses,
				// the pinch is not started and the handler falls through to return 0.
				if (viewCallback.canSwipe(9, cx, cy)) {
					Point2 size = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd();
					// The zoom target is fixed at the centre of the root layer's bounds before
					// startPinch.
					zoomer.setTarget(size.getX() / 2.0f, size.getY() / 2.0f);
					zoomer.startPinch(points[0].x, points[0].y, points[1].x, points[1].y);
					return 0;
				}
				break;
			}
			case Changed: {
				float cx = (points[0].x + points[1].x) / 2.0f;
				float cy = (points[0].y + points[1].y) / 2.0f;
				if (viewCallback.canSwipe(9, cx, cy)) {
					zoomer.updatePinch(points[0].x, points[0].y, points[1].x, points[1].y);
					return 0;
				}
				break;
			}
			case Ended: {
				// The midpoint is read from the zoomer before endPinch is called, and the code-15
				// host check uses that point.
				Vector2 mid = zoomer.getMidPoint();
				zoomer.endPinch(points[0].x, points[0].y, points[1].x, points[1].y);
				if (viewCallback.canSwipe(15, mid.getX(), mid.getY())) {
					// Below the minimum, the view returns to the minimum about the screen centre;
					// above the maximum, it returns to the maximum about the zoomer's offset.
					// Within 0.1 of 1 (for example 1.08), cancelAnimation resets the scale to
					// exactly 1. Any other scale is kept.
					if (zoomer.getScale() < zoomer.getMinScale()) {
						Point2 size = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd();
						zoomTo(zoomer.getMinScale(), size.getX() / 2.0f, size.getY() / 2.0f);
					}
					else if (zoomer.getScale() > zoomer.getMaxScale()) {
						Vector2 pivot = zoomer.getOffset();
						zoomTo(zoomer.getMaxScale(), pivot.getX(), pivot.getY());
					}
					else if (Math.abs(zoomer.getScale() - 1.0f) < 0.1f) {
						cancelAnimation();
					}
					return 15;
				}
				break;
			}
			default:
				break;
			}
			result = 0;
		}
		return result;
	}

	@Override
	public int onDrag(PanRecognizer gesture, PanEventData event) {
		return getPageList() != null && !pageSelection.isActive() ? 0 : -1;
	}

	@Override
	public int onSwipe(DoubleTapRecognizer gesture, DoubleTapEventData event) {
		int result;
		if (getPageList() == null) {
			result = -1;
		}
		else {
			Point2 size = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd();
			PointF location = event.getStartPoint();
			PointF offset = event.getDelta();
			float height = size.getY();
			// A double-tap drag becomes a synthetic pinch of two points placed span/2 above and
			// below the start point. For example, height 1920 and a drag down of 240 give span
			// 2160 and points 1080 above and below. Dragging down widens the pinch and dragging up
			// narrows it.
			float span = offset.y + height;
			// 上下に離れた 2 点のピンチとして扱います
			PointF[] points = { new PointF(location.x, location.y + span / 2.0f), new PointF(location.x, location.y - span / 2.0f) };
			switch (event.getState()) {
			case Began:
				pinching = true;
				if (viewCallback.canSwipe(9, location.x, location.y)) {
					zoomer.setTarget(size.getX() / 2.0f, size.getY() / 2.0f);
					zoomer.startPinch(points[0].x, points[0].y, points[1].x, points[1].y);
					return 0;
				}
				break;
			case Changed:
				if (viewCallback.canSwipe(9, location.x, location.y)) {
					zoomer.updatePinch(points[0].x, points[0].y, points[1].x, points[1].y);
					return 0;
				}
				break;
			case Ended:
				zoomer.endPinch(points[0].x, points[0].y, points[1].x, points[1].y);
				// Unlike onPinch, the host check here uses the drag's start point; the snap-back
				// rules are the same.
				if (viewCallback.canSwipe(15, location.x, location.y)) {
					if (zoomer.getScale() < zoomer.getMinScale()) {
						zoomTo(zoomer.getMinScale(), size.getX() / 2.0f, size.getY() / 2.0f);
					}
					else if (zoomer.getScale() > zoomer.getMaxScale()) {
						Vector2 pivot = zoomer.getOffset();
						zoomTo(zoomer.getMaxScale(), pivot.getX(), pivot.getY());
					}
					else if (Math.abs(zoomer.getScale() - 1.0f) < 0.1f) {
						cancelAnimation();
					}
					return 15;
				}
				break;
			default:
				break;
			}
			result = 0;
		}
		return result;
	}

	@Override
	public int onScroll(TapRecognizer gesture, TapResult event) {
		int action = 7;
		if (getPageList() == null) {
			action = -1;
		}
		else {
			if (pageSelection.isActive()) {
				// 画面を横に 3 分割して左右の領域で送り・戻しを行います
				float third = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd().getX() / 3.0f;
				float x = event.getPoint().x;
				float y = event.getPoint().y;
				// In the left zone, a right-binding book gets 5 and onResume, and any other book
				// gets 7 and invalidate. The code is returned whether or not the host's checkSwipe
				// allowed the move.
				if (x < third) {
					if (pageList.isRightBinding()) {
						action = 5;
					}
					else {
						action = 7;
					}
					if (viewCallback.checkSwipe(action, x, y)) {
						if (pageList.isRightBinding()) {
							onResume();
							return action;
						}
						invalidate();
					}
					return action;
				}
				// The right zone mirrors the left one: 5 and onResume without right binding, 7 and
				// invalidate with it.
				if (x > third * 2.0f) {
					if (!pageList.isRightBinding()) {
						action = 5;
					}
					if (viewCallback.checkSwipe(action, x, y)) {
						if (pageList.isRightBinding()) {
							invalidate();
						}
						else {
							onResume();
						}
					}
					return action;
				}
			}
			action = 0;
		}
		return action;
	}

	@Override
	public int onScrollEnded(TapRecognizer gesture, TapResult event) {
		return getPageList() == null ? -1 : 0;
	}

	/**
	 * The maximum is kept. If the current scale is below the new minimum, the view returns to
	 * scale 1 through cancelAnimation.
	 */
	@Override
	public void setScale(float scale) {
		zoomer.setScaleRange(scale, zoomer.getMaxScale());
		if (scale > getScale()) {
			cancelAnimation();
		}
	}

	@Override
	public void setOffset(float x, float y) {
		// Each transform below is T(p) * S * T(-p).
		if (zoomer.getScale() != 2.0f) {
			transform.setIdentity();
			transform.translate(x, y, 0);
			transform.scale(2.0f, 2.0f);
			transform.translate(-x, -y, 0);
			scene.setTransform(transform);

			zoomer.setScale(2.0f);
			scrollToPage(getCurrentPage());

			viewCallback.refresh();
			viewCallback.setZoom(2.0f);
		}
	}

	@Override
	public void onScaleChanged(float scale) {
		// The zoom runs inside an AnimationScope begun with active set false, and the scope is
		// flushed before the host refresh.
		AnimationScope.begin().active = false;
		Vector2 pivot = zoomer.getOffset();
		zoomTo(scale, pivot.getX(), pivot.getY());
		AnimationScope.flush();
		viewCallback.refresh();
	}

	public void zoomTo(float scale, float px, float py) {
		// Leaving region mode comes first, so a manual zoom always ends any selected region.
		if(pageSelection.isActive()) {
			pageSelection.deactivate();
			viewCallback.onRedraw();
		}

		transform.setIdentity();
		transform.translate(px, py, 0);
		transform.scale(scale, scale);
		transform.translate(-px, -py, 0);
		scene.setTransform(transform);

		zoomer.setScale(scale);
		// scrollToPage reads the newly set transform and scale to rebuild the scroll bounds and
		// pageOrigin.
		scrollToPage(getCurrentPage());

		// The scroll offset is the scene origin minus pageOrigin, clamped to the range 0 to
		// bounds. For example, bounds (1460, 0) and a raw offset (-30, 12) become (0, 0). The
		// clamped value goes to the scroller and, with pageOrigin added back, to the scene.
		Vector2 ret = scene.getOrigin();
		float rx = ret.getX() - pageOrigin[0];
		float ry = ret.getY() - pageOrigin[1];
		Point2 bounds = verticalScroller.getBounds();

		/** 移動範囲を制限します */
		rx = Math.max(0, Math.min(rx, bounds.getX()));
		ry = Math.max(0, Math.min(ry, bounds.getY()));

		verticalScroller.moveTo(rx, ry);
		scene.applyPosition(rx + pageOrigin[0], ry + pageOrigin[1]);

		viewCallback.refresh();
		viewCallback.setZoom(scale);
	}

	/**
	 * 選択ページ範囲を設定します
	 * 
	 * @param pageId
	 * @param regionId
	 */
	@Override
	public void setPageRange(int pageId, int regionId) {
		// Nothing happens when seekItem finds no area.
		PageArea arg = pageSelection.seekItem(pageId, regionId);
		if (arg != null) {
			zoomToRegion(arg);
		}
	}

	/**
	 * {@inheritDoc}
	 * @param pt
	 */
	@Override
	public void setPosition(PointF pt) {
		int itemIndex = 0;
		int spreadIndex = hitTest(pt);
		if (spreadIndex >= 0) {
			PageItem item = pageList.findEntry(spreadIndex);
			// An entry with no pages that continues the previous spread is redirected to the
			// spread before it. spreadIndex is decremented too, so the point mapping and
			// setPageRange below use that earlier spread.
			if (item.getPage().getPages() == null && item.getPage().getSpreadMode() == SpreadMode.SPREAD_FROM_PREV) {
				item = pageList.findEntry(--spreadIndex);
			}
			
			if (item.getPage().getPages() != null) {
				RectF bounds = item.getBounds();
				PointF localPt = getLayerPoint(spreadIndex, pt);
				RectF crop = new RectF();
				for (PageArea area : item.getPage().getPages()) {
					/** ページ単位スケールの算出 */
					crop.set(area.getCropBounds());
					// Crop bounds are fractions of the item's size. For example, crop left 0.5 and
					// right 1.0 on an item 800 wide span x 400 to 800 in layer-local coordinates.
					crop.left *= bounds.width();
					crop.right *= bounds.width();
					crop.top *= bounds.height();
					crop.bottom *= bounds.height();
					
					// The first area that contains the point wins; itemIndex counts the areas in
					// order.
					if (crop.contains(localPt.x, localPt.y)) {
						setPageRange(spreadIndex, itemIndex);
						return;
					}
					++itemIndex;
				}
			}
		}
		// A miss (no spread hit, no pages, or no area containing the point) falls back to onPause,
		// which selects from the spread at the screen centre.
		onPause();
	}

	/**
	 * 指定した領域が画面に収まるようにズームします
	 * 
	 * @param area
	 */
	@SuppressLint("NewApi")
	public void zoomToRegion(PageArea area) {
		// The selection's spread index is converted to a layout spread index. If no layer holds
		// that spread, getPageAt supplies one.
		int spreadIndex = pageList.findSpreadIndex(pageSelection.getSpreadIndex());
		SpreadLayout2 spread = pageList.getSpread(spreadIndex);
		if (spread != null) {
			SpreadLayer layer = findLayer(spread);
			if (layer == null) {
				layer = getPageAt(spreadIndex);
			}
			PageItem[] items = spread.getPages();
			RectF pageRect = null;
			GenericLayerBase pageLayer = null;
			int index = 0;
			for (PageItem item : items) {
				// Keeps the page layer and rectangle whose page index equals the selection's. If
				// several match, the last one wins; if none does, the method does nothing.
				if (pageSelection.getSpreadIndex() == item.getPageIndex()) {
					pageLayer = layer.getPageLayers()[index];
					pageRect = item.getBounds();
				}
				index++;
			}
			if (pageLayer != null && pageRect != null) {
				RectF zoomRect = area.getBounds();
				RectF spreadRect = spread.getEndRect();
				float width = spreadRect.width();
				float height = spreadRect.height();
				float left = spreadRect.left;
				float top = spreadRect.top;
				Point2 size = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd();
				// The fit scale is the smaller of the two screen-to-region ratios, so the whole
				// region fits. Example: screen 1080x1920, region 400 wide (0.5 of 800) and 300
				// tall (0.25 of 1200) give min(2.7, 6.4) = 2.7.
				float scale = Math.min(size.getX() / (zoomRect.width() * pageRect.width()), size.getY() / (zoomRect.height() * pageRect.height()));

				/** 拡大の中心 */
				float pivotX;
				if (width == zoomRect.width() * pageRect.width()) {
					pivotX = 0.0f;
				}
				else {
					// The pivot divides the spread in the same ratio as the gaps left and right of
					// the region: p = a*W/(W-w), where a is the region's left edge. For example, W
					// 1000 and a region 200 wide at 400 give p = 500. A region as wide as the
					// spread falls back to pivot 0, avoiding division by zero.
					pivotX = (zoomRect.left * pageRect.width() + pageRect.left) * width / (width - zoomRect.width() * pageRect.width());
				}
				float pivotY;
				if (height == zoomRect.height() * pageRect.height()) {
					pivotY = 0.0f;
				}
				else {
					pivotY = (zoomRect.top * pageRect.height() + pageRect.top) * height / (height - zoomRect.height() * pageRect.height());
				}

				float centerX = pageRect.left + zoomRect.centerX() * pageRect.width();
				float pageTop = pageRect.top;
				float centerY = zoomRect.centerY() * pageRect.height() + pageTop;
				// Scaling by s about p moves a point c to s*c + (1-s)*p. offsetX is the remaining
				// distance from that image of the region centre to the screen centre.
				float offsetX = size.getX() / 2.0f - (centerX * scale + (1.0f - scale) * pivotX);
				float offsetY = size.getY() / 2.0f - (centerY * scale + (1.0f - scale) * pivotY);

				transform.setIdentity();
				transform.translate(pivotX, pivotY, 0);
				transform.scale(scale, scale);
				transform.translate(-pivotX, -pivotY, 0);
				scene.setTransform(transform);
				zoomer.setScale(scale);
				// The scene and the scroller both get the spread's top-left corner minus the
				// offset in unscaled units.
				scene.applyPosition(left - offsetX / scale, top - offsetY / scale);
				verticalScroller.moveTo(left - offsetX / scale, top - offsetY / scale);

				RectF crop = area.getCropBounds();
				// The crop's top-left corner, in page units, is converted into root-layer
				// coordinates. Its width and height are scaled by the fit scale, giving the
				// on-screen rectangle passed to setViewport.
				Vector2 origin = pageLayer.convertPointInverse(new Vector2(crop.left * pageRect.width(),
						crop.top * pageRect.height()), (DefaultPropertyLayer) scene.getRootLayer());
				float regionX = origin.getX();
				float regionY = origin.getY();
				float regionWidth = crop.width() * pageRect.width() * scale;
				float cropHeight = crop.height();
				float regionHeight = pageRect.height() * cropHeight * scale;
				viewCallback.setViewport(regionX, regionY, regionWidth, regionHeight);

				// This runs after the scene is placed, so scrollToPage reads the new origin when
				// it rebuilds pageOrigin and the bounds.
				scrollToPage(spreadIndex);
				updateLayout();
				viewCallback.refresh();
				viewCallback.setZoom(scale);
				viewCallback.setPageRange(pageSelection.getSpreadIndex(), pageSelection.getItemIndex());
			}
		}
	}

	/**
	 * 指定した見開きに合わせてスクロール範囲と原点を設定します
	 * 
	 * @param spreadIndex
	 */
	protected void scrollToPage(int spreadIndex) {
		// When the index has no spread, nothing changes, not even currentPageIndex.
		SpreadLayout2 page = pageList.getSpread(spreadIndex);
		if (page != null) {
			currentPageIndex = spreadIndex;

			float zoom = zoomer.getScale();
			Point2 size = ((GenericLayerBase)scene.getRootLayer()).getBounds().getEnd();
			RectF bounds = page.getEndRect();
						
			/** 変換用 */
			float offsetLeft = bounds.left;
			float offsetTop = bounds.top;

			/** スケール変更時の最大移動量を抑制します */
			float maxWidth = Math.max((float) bounds.width() - size.getX() / Math.max(zoom, 1f), 0f);
			float maxHeight = Math.max((float) bounds.height() - size.getY() / Math.max(zoom, 1f), 0f);
			verticalScroller.setBounds(maxWidth, maxHeight);

			Vector2 ret = scene.getOrigin();
			float rx = ret.getX();
			float ry = ret.getY();

			// スケール補正と、表示領域の中央を原点とします
			if (zoom > 1) {
				Vector2 local = scene.convertPointInverse(ret, (DefaultPropertyLayer)scene.getRootLayer());
				float localX = local.getX() / zoom;
				float localY = local.getY() / zoom;
				pageOrigin[0] = localX + offsetLeft;
				pageOrigin[1] = localY + offsetTop;
			}
			else {
				pageOrigin[0] = offsetLeft;
				pageOrigin[1] = offsetTop;
			}

			// 移動位置はスケール補正前の値を使用します
			verticalScroller.moveTo(rx - pageOrigin[0], ry - pageOrigin[1]);

		}
	}

	/**
	 * 等倍表示に戻します
	 */
	@Override
	public void cancelAnimation() {
		// オリジナルサイズまで縮小
		if (zoomer.getScale() != 1f) {
			if(pageSelection.isActive()) {
				pageSelection.deactivate();
				viewCallback.onRedraw();
			}

			Point2 size = ((GenericLayerBase)scene.getRootLayer()).getBounds().getEnd();
			float px = size.getX() / 2f;
			float py = size.getY() / 2f;
			// With scale 1, the translate-scale-translate sequence cancels out, so the scene gets
			// an identity transform. The rest follows zoomTo, clamping the position into the new
			// range.
			transform.setIdentity();
			transform.translate(px, py, 0);
			transform.scale(1.0f, 1.0f);
			transform.translate(-px, -py, 0);
			scene.setTransform(transform);

			zoomer.setScale(1f);
			scrollToPage(getCurrentPage());

			Vector2 ret = scene.getOrigin();
			float rx = ret.getX() - pageOrigin[0];
			float ry = ret.getY() - pageOrigin[1];
			Point2 bounds = verticalScroller.getBounds();

			/** 移動範囲を制限します */
			rx = Math.max(0, Math.min(rx, bounds.getX()));
			ry = Math.max(0, Math.min(ry, bounds.getY()));

			verticalScroller.moveTo(rx, ry);
			scene.applyPosition(rx + pageOrigin[0], ry + pageOrigin[1]);

			viewCallback.refresh();
			viewCallback.setZoom(1f);
		}
	}

	@Override
	public void onPause() {
		// Selects from the spread under the screen centre; when seekSpread returns null, nothing
		// happens.
		PageArea arg = pageSelection.seekSpread(getPageAtCenter());
		if (arg != null) {
			zoomToRegion(arg);
		}
	}

	@Override
	public void onResume() {
		// The duration comes from the current area before the selection advances. With no current
		// area nothing happens. With no next area, the view leaves region mode through cancelAnimation.
		final PageArea mode = pageSelection.current();
		if (mode != null) {
			long time = mode.getWidth();
			PageArea arg = pageSelection.next();
			if (arg != null) {
				// The duration is set on a scope begun just before zoomToRegion, and the scope is
				// flushed right after it.
				AnimationScope.begin().duration = time;
				zoomToRegion(arg);
				AnimationScope.flush();
			}
			else {
				cancelAnimation();
			}
		}
	}

	@Override
	public void invalidate() {
		// Mirror of onResume, using the previous-step duration.
		final PageArea mode = pageSelection.current();
		if (mode != null) {
			long time = mode.getHeight();
			PageArea arg = pageSelection.previous();
			if (arg != null) {
				// The duration is set on a scope begun just before zoomToRegion, and the scope is
				// flushed right after it.
				AnimationScope.begin().duration = time;
				zoomToRegion(arg);
				AnimationScope.flush();
			}
			else {
				cancelAnimation();
			}
		}
	}

	@Override
	public void recycle() {
		// Reattaches every layer's page contents, so the pages are drawn again.
		for (Iterator it = layers.iterator(); it.hasNext();) {
			SpreadLayer layer = (SpreadLayer) it.next();
			layer.clearPending();
		}
	}

	protected static int minValue(int[] data) {
		// An empty array returns Integer.MAX_VALUE.
		int value = Integer.MAX_VALUE;
		for (int i = 0; i < data.length; i++) {
			value = Math.min(data[i], value);
		}
		return value;
	}

	/**
	 * 中央に存在するレイヤーのうち、最も手前に位置するものを取得します
	 * 
	 * @return
	 */
	protected SpreadLayer findTopLayerAtCenter() {
		layers.listIterator(layers.size());

		// 見開きが未設定のレイヤーは対象外とします
		for (ListIterator it = layers.listIterator(layers.size()); it.hasPrevious();) {
			SpreadLayer layer = (SpreadLayer) it.previous();
			if (layer.getSpread() == null) {
				continue;
			}
			
			Point2 size = ((GenericLayerBase)scene.getRootLayer()).getBounds().getEnd();
			Vector2 ret = layer.convertPoint(new Vector2(size.getX() / 2f, size.getY() / 2f), (DefaultPropertyLayer)layer.getRootLayer());

			float x = ret.getX();
			float y = ret.getY();
			Segment bounds = layer.getBounds();

			if (x >= 0 && x <= bounds.getEnd().getX() && y >= 0 && y <= bounds.getEnd().getY()) {
				return layer;
			}
		}

		return null;
	}

	/**
	 * A point tagged with page ids and an index. Both finders scan a raw list in order and return
	 * the first match or null; an element that is not a FitPoint throws ClassCastException.
	 */
	protected static class FitPoint extends PointF {

		protected int[] fitPageIds;
		protected int fitPageIndex;
		protected static FitPoint findByPageId(ArrayList c, int arg) {
			for (Object obj : c) {
				FitPoint p = (FitPoint) obj;
				// A point matches when any one of its page ids equals arg.
				for (int i : p.fitPageIds) {
					if(i == arg) {
						return p;
					}
				}
			}
			return null;
		}

		protected static FitPoint findByIndex(ArrayList c, int arg) {
			Iterator it = c.iterator();
			while (it.hasNext()) {
				FitPoint p = (FitPoint) it.next();
				if(p.fitPageIndex == arg) {
					return p;
				}
			}
			return null;
		}

		protected FitPoint(float x, float y) {
			super(x, y);
		}
	}
}
