/*
 * Builds an Android page view that turns touch gestures and renderer callbacks into notifications
 * on an HBPageViewListener. Pointer events enter through handleEvent into a GestureManager, and
 * each recognizer's listener leads to one of the handle methods. Most of those offer the gesture
 * to the current Container first and notify the listener only when the container returns 0.
 * Renderer callbacks are turned into listener calls, often deferred by attaching finish listeners
 * to the container. setBookForm replaces the initial ContainerHelper with a container chosen by
 * layout type and rebuilds the layer tree that drawing and most public methods depend on; viewMode
 * is shared state that gesture handlers and the viewport methods all update.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.gesture.DoubleTapEventData;
import jp.co.sydatra.ebook.core.gesture.PinchEventData;
import jp.co.sydatra.ebook.core.gesture.PanEventData;
import jp.co.sydatra.ebook.core.view.container.ContainerHost;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.generic.CachedCanvasLayer;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.animation.scheduler.Renderer2;
import jp.co.sydatra.animation.scheduler.Scheduler;
import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.book.ViewerSettings;
import jp.co.sydatra.ebook.core.gesture.DoubleTapRecognizer;
import jp.co.sydatra.ebook.core.gesture.GestureManager;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer;
import jp.co.sydatra.ebook.core.gesture.LongPressGesture;
import jp.co.sydatra.ebook.core.gesture.PanMode;
import jp.co.sydatra.ebook.core.gesture.PanRecognizer;
import jp.co.sydatra.ebook.core.gesture.PinchRecognizer;
import jp.co.sydatra.ebook.core.gesture.PointerEvent;
import jp.co.sydatra.ebook.core.gesture.SwipeGesture;
import jp.co.sydatra.ebook.core.gesture.TapRecognizer;
import jp.co.sydatra.ebook.core.gesture.TouchDispatcher;
import jp.co.sydatra.ebook.core.common.HBPageView;
import jp.co.sydatra.ebook.core.common.HBPageViewException;
import jp.co.sydatra.ebook.core.common.HBPageViewListener;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBViewportGenerator;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer.AnchorResult;
import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;
import jp.co.sydatra.ebook.core.renderer.Renderer.SelectionRange;
import jp.co.sydatra.ebook.core.view.pool.BitmapPool;
import jp.co.sydatra.ebook.core.view.container.Container;
import jp.co.sydatra.ebook.core.view.container.ContainerFactory;
import jp.co.sydatra.ebook.core.view.container.ContainerHelper;
import jp.co.sydatra.ebook.core.view.container.OnFinishListener;
import jp.co.sydatra.ebook.core.view.curl.ClipLayer;
import jp.co.sydatra.ebook.core.view.curl.TextLayer;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout;

final class PageViewImpl
  implements TouchDispatcher.Listener, RenderListener, HBPageView
{
  /**
   * The root layer of this scheduler holds pageLayer; refreshPages marks this root layer for
   * redisplay.
   */
  final Scheduler animator = new Scheduler();
  Renderer2 animationScene;
  /**
   * Holds the form given to setBookForm as a new HBBookForm; getBookForm hands out a further new
   * HBBookForm built from it rather than this field.
   */
  HBBookForm bookForm;
  /**
   * Starts as a ContainerHelper, is replaced on every setBookForm call, and is set to null by
   * dispose; the renderer callbacks check for null for that reason.
   */
  Container container;
  /**
   * Kept here so that setBookForm can apply it to each newly created container through
   * setTouchLocked.
   */
  private boolean bounceEnabled = true;
  Drawable backgroundDrawable;
  PageRenderer renderer;
  /**
   * 0 while the container scale is 1.0, 1 after a zoom leaves it at another scale, and 2 in
   * viewport mode, as set by the gesture handlers and startViewport.
   */
  int viewMode;
  /**
   * Assigned only in the finish listener installed by onPageChanged, from
   * container.getCurrentPage().
   */
  int pageIndex;
  /**
   * Set only by startViewport(int, int); onPageChanged reports it one-based as viewportIndex + 1.
   */
  int viewportIndex;
  /**
   * Supplies the catalog bounds, the layer bounds and the relayout area in setBookForm, and the
   * bounds of a new background drawable.
   */
  final RectF pageBounds = new RectF();
  /**
   * setMinZoomScale keeps this at 0.1 or above; each container built by setBookForm gets it
   * through setScale.
   */
  private float minZoomScale = 0.5F;
  private int filterType = 0;
  HBPageViewListener listener;

  /**
   * Draws the background drawable and then calls drawOverlay; when the drawable is null, neither
   * is drawn.
   */
  final CachedCanvasLayer pageLayer = new CachedCanvasLayer() {
    public void drawContent(Clock clock, Canvas canvas) {
      if (PageViewImpl.this.backgroundDrawable != null) {
        PageViewImpl.this.backgroundDrawable.draw(canvas);
        PageViewImpl.this.drawOverlay(canvas);
      }
    }
  };
  final ClipLayer maskLayer = new ClipLayer();
  final TextLayer shadowLayer = new TextLayer();
  /**
   * Built from the renderer in the constructor; it answers page, spread and viewport questions
   * such as findSpreadIndex, getIndexInSpread and getPage.
   */
  final SpreadLayout pageCatalog;

  final TouchDispatcher touchDispatcher = new TouchDispatcher();
  /**
   * Receives every pointer event from handleEvent; configureGestures registers the six recognizers
   * it dispatches to.
   */
  private final GestureManager gestureDetector = new GestureManager(new GestureRelationPolicy(this));
  final PanRecognizer dragGesture = new PanRecognizer();
  final SwipeGesture flingGesture = new SwipeGesture();
  final PinchRecognizer pinchGesture = new PinchRecognizer();
  private final TapRecognizer tapGesture = new TapRecognizer();
  private final TapRecognizer doubleTapGesture = new TapRecognizer();
  private final LongPressGesture longPressGesture = new LongPressGesture();
  private final DoubleTapRecognizer zoomGesture = new DoubleTapRecognizer();
  /**
   * Passed to ContainerFactory.create in setBookForm, so each container built there uses this
   * host.
   */
  private final ContainerHost containerHost = new ContainerHostAdapter(this)
  {
    public float getRotationScale()
    {
      ViewerSettings settings = PageViewImpl.this.renderer.getBook();
      if (settings.isLandscape())
      {
        // In landscape the value is the one-based index in the spread rounded up to an even
        // number: index 0 gives i = 1 and 1 + 1 = 2, index 1 gives 2 + 0 = 2, index 2 gives 3 + 1
        // = 4.
        int i = PageViewImpl.this.pageCatalog.getIndexInSpread(PageViewImpl.this.pageIndex) + 1;
        return i + (float)(i % 2);
      }
      if (settings.getBinding() == 0) {
        return Float.intBitsToFloat(0xBFFFFFFF);
      }
      return -1.0F;
    }
  };
  private final RenderView viewHolder;

  /**
   * Order matters: viewHolder must exist before configureGestures reads ViewConfiguration from its
   * view's context, and renderer must exist before SpreadLayout is built from it.
   */
  public PageViewImpl(Context context, HBReader creator, HBPageViewListener listener, boolean createGLSurface, boolean translucencySupported)
  {
    backgroundDrawable = new ColorDrawable(-3355444);
    container = new ContainerHelper();    
    viewHolder = RenderViewFactory.create(context, createGLSurface, translucencySupported);
    viewHolder.setListener(new SurfaceListener(this));
    this.listener = listener;
    renderer = new PageRenderer(creator, this);
    pageCatalog = new SpreadLayout(renderer);
    touchDispatcher.setListener(this);
    configureGestures();
    // The root, page and mask layers are anchored at their top-left corner, while shadowLayer is
    // anchored at its centre.
    animator.layer.setAnchorPoint(new Vector2(0.0F, 0.0F));
    pageLayer.setAnchorPoint(new Vector2(0.0F, 0.0F));
    animator.layer.addSublayer(pageLayer);
    maskLayer.setAnchorPoint(new Vector2(0.0F, 0.0F));
    shadowLayer.setAnchorPoint(new Vector2(0.5F, 0.5F));
  }

  /**
   * Reports a drag only when the gesture has ended and the container left it unhandled (result 0).
   * The direction code uses the first nonzero axis, x before y: delta (-30, 5) gives 1, delta (0,
   * -12) gives 8, and a zero delta gives 0.
   */
  final void handleDrag(SwipeGesture sender, SwipeGesture.SwipeEvent event)
  {
    int result = container.onGesture(sender, event);
    if ((event.getState() == GestureRecognizer.GestureState.Ended) && (result == 0))
    {
      int type = 0;
      if (event.getDelta().x > 0.0F) {
        type = 2;
      } else if (event.getDelta().x < 0.0F) {
        type = 1;
      } else if (event.getDelta().y > 0.0F) {
        type = 4;
      } else if (event.getDelta().y < 0.0F) {
        type = 8;
      }
      // result is always 0 at this point, and the reported position is where the swipe started.
      listener.onPageViewDrag(result, type, event.getOrigin().x, event.getOrigin().y);
    }
  }

  /**
   * A null, incomplete or failed event only clears the renderer cache. Otherwise the container
   * gets the press first, and a nonzero result stops handling. The hit point is the press location
   * offset by the movement, so it follows the finger. A move beyond 10 px on either axis counts as
   * moved: movement (12, 3) qualifies, (8, -9) does not.
   */
  final void handleLongPress(LongPressGesture gesture, LongPressGesture.PressEvent event)
  {
    if ((event == null) || (event.getLocation() == null) || (event.getMovement() == null) || (event.getState() == GestureRecognizer.GestureState.Failed))
    {
      renderer.clearCache();
      return;
    }
    int result = container.onTap(gesture, event);
    if (result != 0) {
      return;
    }
    boolean moved = (Math.abs(event.getMovement().x) > 10.0F) || (Math.abs(event.getMovement().y) > 10.0F);
    PointF point = event.getLocation();
    point.offset(event.getMovement().x, event.getMovement().y);
    int page = container.hitTest(point);
    if (page < 0) {
      return;
    }
    PointF pagePoint = container.getPagePoint(page, point);
    // Began and Changed call renderer.hitTest with true, while Ended calls it with false; in every
    // case the listener is asked first and can consume the press by returning true.
    switch (event.getState())
    {
    case Began: 
    case Changed: 
      // For fixed-layout books a moved press is reported as kind 3 instead of kind 1, and falls
      // back to renderer.dispatchTap here or to dispatchLongTap when the press ends.
      if (moved && (renderer.getBook().isFixedLayout()))
      {
        if (!listener.onPageViewLongTap(3, pagePoint.x, pagePoint.y)) {
          renderer.dispatchTap(page, pagePoint);
        }
        return;
      }

      if (!listener.onPageViewLongTap(1, pagePoint.x, pagePoint.y)) {
        handleAnchor(renderer.hitTest(page, pagePoint, true));
      }
      return;
    case Ended: 
      if (moved && (renderer.getBook().isFixedLayout()))
      {
        if (!listener.onPageViewLongTap(3, pagePoint.x, pagePoint.y)) {
          renderer.dispatchLongTap(page, pagePoint);
        }
        return;
      }

      if (!listener.onPageViewLongTap(1, pagePoint.x, pagePoint.y)) {
        handleAnchor(renderer.hitTest(page, pagePoint, false));
      }
      return;
    default: 
      return;
    }
  }

  /**
   * The container sees every pinch state first. The view-mode update uses the scale that results
   * from this event.
   */
  final void handlePinch(PinchRecognizer gesture, PinchEventData event)
  {
    int result = container.onPinch(gesture, event);
    // Any Changed or Ended pinch leaves viewport mode 2: it becomes 1 when the container scale
    // is not 1.0, otherwise 0. The listener hears only of an actual change.
    if ((event.getState() == GestureRecognizer.GestureState.Changed) || (event.getState() == GestureRecognizer.GestureState.Ended)) {
      if ((viewMode != 1) && (container.getScale() != 1.0F))
      {
        viewMode = 1;
        maskLayer.resetRect();
        listener.onPageViewChangeViewMode(viewMode);
      }
      else if ((viewMode != 0) && (container.getScale() == 1.0F))
      {
        viewMode = 0;
        maskLayer.resetRect();
        listener.onPageViewChangeViewMode(viewMode);
      }
    }
    // The listener gets the midpoint of the first two points only when the container returned 0:
    // points (100, 200) and (300, 400) give (200, 300).
    if ((result == 0) && (event.getPoints() != null))
    {
      float f1 = (event.getPoints()[0].x + event.getPoints()[1].x) / 2.0F;
      float f2 = (event.getPoints()[0].y + event.getPoints()[1].y) / 2.0F;
      listener.onPageViewPinch(result, f1, f2);
    }
  }

  /**
   * Null events and events without a delta are dropped; all others go to container.onDrag, and the
   * listener is not notified.
   */
  final void handleFling(PanRecognizer gesture, PanEventData event)
  {
    if ((event == null) || (event.getDelta() == null)) {
      return;
    }
    container.onDrag(gesture, event);
  }

  /**
   * Unlike handlePinch, a Failed event never reaches the container. The view-mode update matches
   * handlePinch, and an unhandled event is reported through onPageViewPinch at its start point.
   */
  final void handleZoom(DoubleTapRecognizer gesture, DoubleTapEventData event)
  {
    if (event.getState() == GestureRecognizer.GestureState.Failed) {
      return;
    }
    int code = container.onSwipe(gesture, event);
    if ((event.getState() == GestureRecognizer.GestureState.Changed) || (event.getState() == GestureRecognizer.GestureState.Ended)) {
      if ((viewMode != 1) && (container.getScale() != 1.0F))
      {
        viewMode = 1;
        maskLayer.resetRect();
        listener.onPageViewChangeViewMode(viewMode);
      }
      else if ((viewMode != 0) && (container.getScale() == 1.0F))
      {
        viewMode = 0;
        maskLayer.resetRect();
        listener.onPageViewChangeViewMode(viewMode);
      }
    }
    if ((code == 0) && (event.getStartPoint() != null))
      listener.onPageViewPinch(code, event.getStartPoint().x, event.getStartPoint().y);
  }

  /**
   * Only Ended taps count. The listener is asked first with kind 1; if it declines, a non-empty
   * anchor under the tap goes to handleAnchor. Otherwise the container gets the tap, and if it
   * returns 0 the listener is called a second time, now with kind 0.
   */
  final void handleTap(TapRecognizer gesture, TapRecognizer.TapResult event)
  {
    if (event.getState() != GestureRecognizer.GestureState.Ended) {
      return;
    }
    // 直接のタップイベントコールバックを試みる
    if (!listener.onPageViewTap(1, event.getPoint().x, event.getPoint().y))
    {
      // Works on a new PointF so the hit test and page mapping receive their own point rather than
      // the event's object.
      PointF point = new PointF(event.getPoint().x, event.getPoint().y);
      int page = container.hitTest(point);
      if (page >= 0) {
        container.getPagePoint(page, point);
        AnchorResult anchor = renderer.hitTest(page, point, false);
        if ((anchor != null) && (!anchor.isEmpty()))
        {
          handleAnchor(anchor);
          return;
        }
      }
    }
    int i = container.onScroll(gesture, event);
    if (i == 0) {
      listener.onPageViewTap(i, event.getPoint().x, event.getPoint().y);
    }
  }

  /**
   * Only Ended double taps count, and a nonzero container result stops handling. When the view is
   * zoomed or not in mode 0, the double tap resets to mode 0 unless the listener consumes kind 10.
   */
  final void handleDoubleTap(TapRecognizer gesture, TapRecognizer.TapResult event)
  {
    if (event.getState() != GestureRecognizer.GestureState.Ended) {
      return;
    }
    int result = container.onScrollEnded(gesture, event);
    if (result != 0) {
      return;
    }
    if ((container.getScale() != 1.0F) || (viewMode != 0))
    {
      if (listener.onPageViewDoubleTap(10, event.getPoint().x, event.getPoint().y))
        return;
      container.cancelAnimation();
      viewMode = 0;
      listener.onPageViewChangeViewMode(viewMode);
      return;
    }
    float f1 = event.getPoint().x;
    float f2 = event.getPoint().y;
    // For OMF books a double tap swaps layout types 0 and 5, and 2 and 4. The listener can veto
    // each swap (kinds 12 and 13), and a veto falls through to the viewport and zoom handling
    // below.
    if (renderer.getBook().getFormat().equals("OMF")) {
      switch (bookForm.getLayoutType())
      {
      case 0: 
        if (!listener.onPageViewDoubleTap(12, f1, f2))
        {
          applyLayoutType(5);
          return;
        }
        break;
      case 2: 
        if (!listener.onPageViewDoubleTap(13, f1, f2))
        {
          applyLayoutType(4);
          return;
        }
        break;
      case 4: 
        if (!listener.onPageViewDoubleTap(12, f1, f2))
        {
          applyLayoutType(2);
          return;
        }
        break;
      case 5: 
        if (!listener.onPageViewDoubleTap(13, f1, f2))
        {
          applyLayoutType(0);
          return;
        }
        break;
      default:
        break;
      }
    }
    // Viewport mode (kind 8) centres on the tap; without a viewport it zooms with an offset at the
    // tap (kind 9). The listener is told of the new mode before viewMode is assigned, so
    // getViewMode still returns the old value during that callback.
    if (canStartViewport())
    {
      if (!listener.onPageViewDoubleTap(8, f1, f2))
      {
        listener.onPageViewChangeViewMode(2);
        container.setPosition(new PointF(f1, f2));
        viewMode = 2;
        return;
      }
    }
    else if (!listener.onPageViewDoubleTap(9, f1, f2))
    {
      listener.onPageViewChangeViewMode(1);
      container.setOffset(f1, f2);
      viewMode = 1;
      return;
    }
    // the listener consumed the double tap
    listener.onPageViewDoubleTap(result, f1, f2);
  }

  /**
   * Does nothing without a form or when the type is unchanged; otherwise it relayouts through
   * setBookForm, starting from the current page's character index.
   */
  private void applyLayoutType(int layoutType)
  {
    if ((bookForm != null) && (bookForm.getLayoutType() != layoutType))
    {
      bookForm.setLayoutType(layoutType);
      setBookForm(bookForm, getCharacterIndex(), 0);
    }
  }

  /**
   * Converts a character index to a page with the renderer and then jumps there like
   * navigatePageIndex.
   */
  private void navigateToCharacter(long characterIndex)
  {
    navigatePageIndex(renderer.getPageIndex(characterIndex));
  }

  private void configureGestures()
  {
    // Touch slop, double-tap slop, the timeouts and the fling velocity limits all come from the
    // platform's ViewConfiguration for this view's context.
    ViewConfiguration configuration = ViewConfiguration.get(viewHolder.setup().getContext());
    dragGesture.setMode(PanMode.Dual);
    dragGesture.setListener(new PanListener(this));
    flingGesture.setDirection(SwipeGesture.SwipeDirection.Dual);
    flingGesture.setListener(new SwipeListener(this));
    pinchGesture.setListener(new PinchListener(this));
    tapGesture.setTapCount(1);
    tapGesture.setListener(new TapListener(this));
    doubleTapGesture.setTapCount(2);
    doubleTapGesture.setListener(new DoubleTapListener(this));
    longPressGesture.setListener(new LongPressListener(this));
    zoomGesture.setListener(new ZoomListener(this));
    tapGesture.setMoveTolerance((float) configuration.getScaledTouchSlop());
    tapGesture.setTapTolerance(configuration.getScaledDoubleTapSlop());
    doubleTapGesture.setTimeout((long) ViewConfiguration.getDoubleTapTimeout());
    doubleTapGesture.setMoveTolerance((float) configuration.getScaledTouchSlop());
    doubleTapGesture.setTapTolerance(configuration.getScaledDoubleTapSlop());
    longPressGesture.setTolerance((float) configuration.getScaledTouchSlop());
    longPressGesture.setDuration(ViewConfiguration.getLongPressTimeout());
    dragGesture.setThreshold(configuration.getScaledTouchSlop());
    flingGesture.setMinDistance(configuration.getScaledTouchSlop());
    // The velocity limits are the system minimum and maximum fling velocities.
    flingGesture.setVelocityLimits(configuration.getScaledMinimumFlingVelocity(), configuration.getScaledMaximumFlingVelocity());
    // Links the single-tap recognizer to the double-tap recognizer, and the double-tap recognizer
    // is registered first.
    tapGesture.setFailureDependency(doubleTapGesture);
    gestureDetector.register(doubleTapGesture);
    gestureDetector.register(tapGesture);
    gestureDetector.register(longPressGesture);
    gestureDetector.register(flingGesture);
    gestureDetector.register(dragGesture);
    gestureDetector.register(pinchGesture);
  }

  /**
   * False when no book is loaded; otherwise true when a viewport generator is set or the book is
   * landscape.
   */
  private boolean canStartViewport()
  {
    ViewerSettings setting = renderer.getBook();
    return (setting != null) && ((pageCatalog.getViewportGenerator() != null) || (setting.isLandscape()));
  }

  /**
   * Hook with no body; pageLayer calls it right after drawing the background.
   */
  void drawOverlay(Canvas canvas)
  {
  }

  
  @Override
  public void onClosed()
  {
    // Only PDF books recycle the container here; other formats are ignored, as in onPrepared.
    if ("PDF".equals(getBookFormat()) && (container != null))
      container.recycle();
  }

  @Override
  public void onPrepared()
  {
    if ("PDF".equals(getBookFormat()) && (container != null))
      container.recycle();
  }

  /**
   * Installs the listener that copies pageIndex from the container when a page
   * animation finishes. Until then pageIndex still holds the old page.
   */
  @Override
  public void onPageChanged(final int doAfter)
  {
    if (container == null) {
      return;
    }
    // The page animation's finish callback reads the state set here, so the layout is refreshed
    // before the listener is attached.
    container.setLayout(pageCatalog);
    container.setFinishListener(new OnFinishListener()
    {
      public void onFinished()
      {
        if (container == null) {
          return;
        }
        pageIndex = container.getCurrentPage();
        if (listener != null)
        {
          int spreadIndex = pageCatalog.findSpreadIndex(pageIndex);
          int indexInSpread = pageCatalog.getIndexInSpread(pageIndex);
          int viewportCount = pageCatalog.getViewportCount(spreadIndex);
          int pageCount = pageCatalog.getBookPageCount();
          // Example with getBookPageCount 10 and spreadIndex 3: currentSpreadIndex is 4 and
          // maxSpreadIndex is 10 (pageCount - 1 + 1), so drawFirst is true (4 > 1) and drawSecond
          // is true (4 < 10).
          int currentAbsIndex = pageCatalog.getAbsoluteIndex(pageIndex) + 1;
          int currentSpreadIndex = spreadIndex + 1;
          int maxSpreadIndex = (pageCount - 1) + 1;
          boolean drawFirst = currentSpreadIndex > 1;
          boolean drawSecond = currentSpreadIndex < maxSpreadIndex;
          // Fixed-layout books with more than two pages report absolute page numbers against the
          // page count instead of spread numbers.
          boolean isIgnoredTwoPage = renderer.getBook().isFixedLayout() && pageCount > 2;
          if (!isIgnoredTwoPage)
          {
            // In viewport mode with several viewports, only the one-based viewport position is
            // reported. Otherwise, on the last page of a spread that is not the final one, the
            // next number is reported: spread size 2, indexInSpread 1 and spread 4 of 10 report 5.
            if ((viewMode == 2) && (viewportCount > 1))
              listener.onPageViewLoadCompleted(HBPageView.INDEX_NOT_SET, HBPageView.INDEX_NOT_SET, viewportIndex + 1, viewportCount, PageViewConstants.VIEW_MODE_VIEWPORT, drawFirst, drawSecond);
            else if ((currentSpreadIndex > 0) && (indexInSpread == pageCatalog.getSpreadSize(spreadIndex) - 1) && (currentSpreadIndex != maxSpreadIndex))
              listener.onPageViewLoadCompleted(currentSpreadIndex + 1, maxSpreadIndex, 0, 0, PageViewConstants.VIEW_MODE_PAGE, drawFirst, drawSecond);
            else
              listener.onPageViewLoadCompleted(currentSpreadIndex, maxSpreadIndex, 0, 0, PageViewConstants.VIEW_MODE_PAGE, drawFirst, drawSecond);
            // Navigation to the pending character happens only after the load report, and only
            // when a listener is set.
            if (doAfter >= 0)
              navigateToCharacter(doAfter);
          }
          else
          {
            if ((viewMode == 2) && (viewportCount > 1))
              listener.onPageViewLoadCompleted(HBPageView.INDEX_NOT_SET, HBPageView.INDEX_NOT_SET, viewportIndex + 1, viewportCount, PageViewConstants.VIEW_MODE_VIEWPORT, drawFirst, drawSecond);
            else if ((currentAbsIndex > 0) && (indexInSpread == pageCatalog.getSpreadSize(spreadIndex) - 1) && (currentAbsIndex != pageCount))
              listener.onPageViewLoadCompleted(currentAbsIndex + 1, pageCount, 0, 0, PageViewConstants.VIEW_MODE_PAGE, drawFirst, drawSecond);
            else
              listener.onPageViewLoadCompleted(currentAbsIndex, pageCount, 0, 0, PageViewConstants.VIEW_MODE_PAGE, drawFirst, drawSecond);
            if (doAfter >= 0)
              navigateToCharacter(doAfter);
          }
        }
      }}
      );
  }

  /**
   * The reload report is deferred to a ReloadFinishListener added to the container; nothing is
   * reported after dispose has cleared the container.
   */
  @Override
  public void onRenderComplete(int pageIndex, final boolean completed)
  {
    if (container != null)
    {
      container.setLayout(pageCatalog);
      container.addListener(new ReloadFinishListener(this, pageIndex, completed));
    }
  }

  @Override
  public void onPageIndexed(long characterIndex)
  {
    // A negative index means no match: the view does not move, but the listener still gets a false
    // search result.
    if (characterIndex >= 0L)
      navigateToCharacter(characterIndex);
    if (listener != null)
      listener.onPageViewSearchResult(characterIndex >= 0L);
  }

  @Override
  public void onHitResolved(SelectionRange selection, boolean startUpdate)
  {
    if ((selection == null) || (container == null))
      return;
    // While the selection is still being updated only a redraw happens. Afterwards both ends are
    // mapped to screen points, the character range is ordered with min and max, and the midpoint
    // is truncated: x values 101 and 300 give (int)401 / 2 = 200.
    if (!startUpdate)
    {
      PointF start = container.mapPoint(selection.getPageIndex(), new PointF(selection.getStart()));
      PointF end = container.mapPoint(selection.getAnchorIndex(), new PointF(selection.getEnd()));     
      listener.onPageViewSelectText(selection.getText(), Math.min(selection.getStartCharIndex(), selection.getEndCharIndex()), Math.max(selection.getStartCharIndex(), selection.getEndCharIndex()), new Point((int)(start.x + end.x) / 2, (int)(start.y + end.y) / 2));
    }
    refreshPages();
  }

  @Override
  public void onRenderError(final RendererException exception)
  {
    if ((exception == null) || (listener == null))
      return;
    // Error codes not listed below become UNSUPPORTED_FILE.
    HBPageViewException.ErrorCode pageerror = HBPageViewException.ErrorCode.UNSUPPORTED_FILE;
    switch (exception.getErrorCode()) {
    case VERSION_ERROR:
      pageerror = HBPageViewException.ErrorCode.DRM_UNSUPPORTED_ACCOUNT;
      break;
    case XMDF_COMICFLOW_ERROR:
      pageerror = HBPageViewException.ErrorCode.DRM_EXPORT_OMF_TYPE;
      break;
    case LOAD_TIMEOUT_ERROR:
      pageerror = HBPageViewException.ErrorCode.DRM_EXPORT_TIMEOUT;
      break;
    default:
      break;
    }
    // A final copy is needed because the anonymous Runnable can capture only effectively final
    // locals.
    final HBPageViewException.ErrorCode code = pageerror;
    // View.post runs the Runnable later on the view's UI thread, so the listener never hears of
    // the error on the renderer's calling thread.
    getPageView().post(new Runnable()
    {
      public void run()
      {
        listener.onPageViewException(new HBPageViewException(code, exception));
      }
    });
  }

  /**
   * Redraws first and then sends the anchor to the listener: URL, MAILTO and DIAL all become
   * onPageViewSelectLink. A null result only redraws, and other types are ignored.
   */
  public final void handleAnchor(AnchorResult result)
  {
    if (container == null)
      return;
    refreshPages();
    if (result != null) {
      result.getType().name();
      switch (result.getType()) {
      case URL:
      case MAILTO:
      case DIAL:
        listener.onPageViewSelectLink(result.getLink());
        break;
      case ANNOTATION:
        listener.onPageViewSelectAnnotation(result.getAnnotation());
        break;
      case INDEX:
        listener.onPageViewSelectIndexLink(result.getIndex());
        break;
      default:
        break;
      }
    }
  }

  @Override
  public void handleEvent(PointerEvent event, Collection pointers)
  {
    // The TouchDispatcher calls this because the constructor registers this object as its
    // listener.
    gestureDetector.dispatch(event, pointers);
  }

  @Override
  public void dismissPageCacheOverlay()
  {
  }

  /**
   * Closes the renderer, resets and drops the container, then clears the shared BitmapPool.
   * Methods that use container without a null check must not run after this.
   */
  @Override
  public void dispose()
  {
    renderer.close();
    if (container != null)
    {
      container.onReset();
      container.refresh();
      container = null;
    }
    BitmapPool.getInstance().clear();
  }

  @Override
  public void cancelSearch() {
    // Refreshes the renderer and redraws, unlike cancelTextSelection, which clears the renderer
    // cache.
    renderer.refresh();
    refreshPages();
  }

  @Override
  public void cancelTextSelection() {
    renderer.clearCache();
    refreshPages();
  }

  public final void refreshPages() {
    animator.layer.setNeedsDisplay();
  }

  public final View getPageView() {
    // Calls setup() on the view holder each time and returns the View it yields.
    return viewHolder.setup();
  }
  
  @Override
  public List getAnnotationList() {
    return renderer.getPageList();
  }

  @Override
  public int getBinding() {
    ViewerSettings setting = renderer.getBook();
    // Returns 0 when no book is loaded.
    return setting != null ? setting.getBinding() : 0;
  }

  @Override
  public HBBookForm getBookForm() {
    return bookForm != null ? new HBBookForm(bookForm) : null;
  }

  @Override
  public String getBookFormat() {
    ViewerSettings setting = renderer.getBook();
    return setting != null ? setting.getFormat() : null;
  }

  /**
   * Needs a loaded book, since the settings are not checked for null. Names and offsets are paired
   * by index, so both arrays need at least getChapterCount entries.
   */
  @Override
  public List getBookIndexList() {
    ViewerSettings setting = renderer.getBook();
    List items = new ArrayList();
    for (int i = 0; i < setting.getChapterCount(); i++) {
      items.add(new BookIndexEntry(setting.getChapterNames()[i],
          setting.getChapterOffsets()[i]));
    }
    return items;
  }

  @Override
  public String getBookTitle() {
    ViewerSettings setting = renderer.getBook();
    return setting != null ? setting.getTitle() : null;
  }

  @Override
  public int getBookType() {
    ViewerSettings setting = renderer.getBook();
    // Returns 1 only for a loaded non-PDF book whose current chapter is 1; any other case gives 0.
    return (setting != null) && (!"PDF".equals(setting.getFormat()))
        && (setting.getCurrentChapter() == 1) ? 1
        : 0;
  }

  @Override
  public long getCharacterCount() {
    // Reads getFileSize from the book settings, so a book must be loaded.
    return renderer.getBook().getFileSize();
  }

  @Override
  public long getCharacterIndex() {
    // Tries the page catalog first, then the renderer; unlike getCharacterIndexAtPageIndex, which
    // returns -1 for an unknown page, this falls back to 0.
    BookLayout layout = pageCatalog.getPage(pageIndex);
    if (layout != null) {
      return layout.getLastModified();
    }
    layout = renderer.getPage(pageIndex);
    return layout != null ? layout.getLastModified() : 0L;
  }

  @Override
  public long getCharacterIndexAtPageIndex(int page) {
    BookLayout layout = pageCatalog.getPage(page);
    if (layout != null) {
      return layout.getLastModified();
    }
    layout = renderer.getPage(page);
    return layout != null ? layout.getLastModified() : -1L;
  }

  @Override
  public int getFilterType() {
    return filterType;
  }

  @Override
  public HBPageViewListener getListener() {
    return listener;
  }

  @Override
  public int getPageIndexAtCharacterIndex(long nchar) {
    // -1 passes through unchanged; any other value is resolved by the renderer.
    return nchar == -1L ? -1 : renderer.getPageIndex(nchar);
  }

  @Override
  public int[] getPageIndexes() {
    int[] spreads = container.getPageSizes();
    // A null array from the container becomes {0}, so callers always get at least one element.
    return spreads == null ? new int[] { 0 } : spreads;
  }

  @Override
  public Point getPageSize(int page) {
    BookLayout layout = pageCatalog.getPage(page);
    // Returns null when the catalog has no layout for the page.
    return layout != null ? new Point(layout.getViewportWidth(), layout.getViewportHeight()) : null;
  }
  
  @Override
  public SurfaceView getPageSurfaceView() {
    return null;
  }

  @Override
  public HBPageThumbnail getPageThumbnail(int page, int width, int height) {
    HBPageThumbnail bitmap = null;
    BookLayout layout = pageCatalog.getPage(page);
    // Returns null for non-positive sizes or an unknown page. The requested box shrinks along one
    // axis to the page's aspect ratio: 200x200 for a 600x800 page gives 200 / 200 = 1.0 > 0.75, so
    // the width becomes 200 * 600 / 800 = 150 and the thumbnail is 150x200.
    if ((layout != null) && (width > 0) && (height > 0)) {
      float thumbWidth = width;
      float thumbHeight = height;
      float pageWidth = layout.getViewportWidth();
      float pageHeight = layout.getViewportHeight();
      // fit the page's aspect ratio into the requested size
      if (thumbWidth / thumbHeight > pageWidth / pageHeight) {
        thumbWidth = thumbHeight * pageWidth / pageHeight;
      } else {
        thumbHeight = thumbWidth * pageHeight / pageWidth;
      }
      bitmap = renderer.createThumbnail(page, (int) thumbWidth,
          (int) thumbHeight);
    }
    return bitmap;
  }

  @Override
  public Rect getScreenPageRect() {
    // The current page needs a layout in the catalog, since a null size cannot be turned into a
    // PointF. The page's origin and far corner are mapped through the container and used as the
    // rectangle's left, top, right and bottom.
    Point size = getPageSize(pageIndex);
    PointF position = container.mapPoint(pageIndex, new PointF(0.0F, 0.0F));
    PointF dimension = container.mapPoint(pageIndex, new PointF(size));
    return new Rect((int) position.x, (int) position.y,
        (int) dimension.x, (int) dimension.y);
  }

  @Override
  public int getShadowMode() {
    return pageCatalog.getFlags();
  }

  @Override
  public int getSupportedFunction() {
    // Stays 0 when no book is loaded. Otherwise some bits depend on the book settings or the
    // animation state, and the getBookType result selects exactly one group of four bits.
    int result = 0;
    ViewerSettings setting = renderer.getBook();
    if (setting != null) {
      if (setting.getChapterCount() > 0) {
        result |= 0x80000;
      }
      
      if (getBookType() == 1) {
        result |= 0x20000;
      }

      if (!setting.isSpreadEnabled()) {
        result |= 0x40000;
      }

      if (setting.getLayoutType() != 0) {
        result |= 0x8000;
      }

      result |= 0x4000;
      
      result |= 0x2000;

      result |= 0x1000;

      if (setting.isLandscape()) {
        result |= 0x10000;
      }

      result |= 0x100;
      
      result |= 0x200;

      if (!viewHolder.isAnimated()) {
        result |= 0x400;

        result |= 0x800;
      }

      if (getBookType() == 1) {
        result |= 8;

        result |= 2;

        result |= 0x40;

        result |= 0x80;
      } else {
        result |= 4;

        result |= 1;

        result |= 0x10;

        result |= 0x20;
      }
      
    }

    return result;
  } 
  
  @Override
  public int getTotalPageCount() {
    return pageCatalog.getBookPageCount();
  }

  @Override
  public int getViewMode() {
    return viewMode;
  }
  
  @Override
  public HBViewportGenerator getViewportGenerator() {
    return pageCatalog.getViewportGenerator();
  }
  
  @Override
  public int getViewportIndex() {
    // Returns -1 whenever canStartViewport is false.
    return canStartViewport() ? container.getPageCount() : -1;
  }

  @Override
  public boolean isNombreEnabled() {
    return pageCatalog.isSpreadEnabled();
  }

  @Override
  public boolean isBounceAndMomentumEnabled() {
    return true;
  }

  @Override
  public boolean isMaskTransparency() {
    return maskLayer.isEnabled();
  }

  @Override
  public void navigatePageIndex(int page) {
    // Stops any running container animation before jumping.
    container.cancelAnimation();
    container.jumpToPage(page);
  }

  @Override
  public void nextPage() {
    // In viewport mode both page steps move by one from pageIndex to viewport 0; outside it the
    // container's own step methods are used.
    if (viewMode == 2)
      container.setPageRange(pageIndex + 1, 0);
    else
      container.goPrevious(true);
  }

  @Override
  public void nextViewport() {
    container.onResume();
  }

  @Override
  public void prevPage() {
    if (viewMode == 2)
      container.setPageRange(pageIndex - 1, 0);
    else
      container.goNext(true);
  }
  
  @Override
  public void prevViewport() {
    // This and nextViewport only forward to the container and leave viewMode and viewportIndex
    // unchanged.
    container.invalidate();
  }

  @Override
  public void redrawPages() {
    container.recycle();
  }

  @Override
  public void searchNext() {
    // The search starts from the largest of pageIndex and the values in the container's array:
    // pageIndex 4 with {4, 5} starts at 5. searchPrev takes the smallest instead.
    int pos = pageIndex;
    int[] spreads = container.getPageSizes();
    for (int i : spreads) {
      if (i > pos) {
        pos = i;
      }
    }
    renderer.searchNext(pos);
  }

  @Override
  public void searchPrev() {
    int pos = pageIndex;
    int[] spreads = container.getPageSizes();
    for (int i : spreads) {
      if (i < pos) {
        pos = i;
      }
    }
    renderer.searchPrev(pos);
  }

  @Override
  public void searchText(String nextString) {
    renderer.searchText(nextString, pageIndex);
  }

  @Override
  public void setAnnotationList(List items) {
    renderer.setPageList(items);
    // Recycles the container so the pages are redrawn with the new list.
    container.recycle();
  }

  @Override
  @Deprecated
  public void setBackCoverImage(Bitmap bitmap) {
  }

  @Override
  public void setBackgroundDrawable(Drawable draw) {
    backgroundDrawable = draw;
    // A null drawable is stored, and pageLayer then draws nothing; a non-null one gets bounds from
    // pageBounds rounded to whole pixels.
    if (backgroundDrawable != null) {
      Rect bounds = new Rect();
      pageBounds.round(bounds);
      backgroundDrawable.setBounds(bounds);
      pageLayer.hasPendingUpdates();
    }
  }

  @Override
  public boolean setBookForm(HBBookForm form, long characterIndex,
      int event) {
    // A null form changes nothing and returns false; otherwise the result is whatever
    // renderer.relayout returns.
    if (form == null) {
      return false;
    }
    bookForm = new HBBookForm(form);
    pageCatalog.setBounds(pageBounds);
    pageCatalog.setBookForm(bookForm);
    
    // The layer changes from here up to AnimationScope.flush are made inside a scope whose active
    // flag is false.
    AnimationScope.begin().active = false;
    // Clears every sublayer of pageLayer, including the old container's layer and the mask, before
    // the new ones are added.
    for (GenericLayerBase sublayer : (List<GenericLayerBase>) pageLayer.getSublayers())
    {
      sublayer.removeFromSuperlayer();
    }
    if (container != null)
    {
      container.onReset();
      container.refresh();
    }
    container = ContainerFactory.create(containerHost, form.getLayoutType());
    // Layout types 4 and 5 use flag and direction 2; every other type uses 0.
    if ((form.getLayoutType() != 5) && (form.getLayoutType() != 4))
    {
      pageCatalog.setFlags(0);
      container.setDirection(0);
    }
    else
    {
      pageCatalog.setFlags(2);
      container.setDirection(2);
    }
    // The new container inherits the stored zoom minimum and bounce setting.
    container.setScale(minZoomScale);
    container.setTouchLocked(bounceEnabled);
    pageLayer.addSublayer(container.getPageInfo());
    container.getPageInfo().setBoundsOnly(new Segment(0.0F, 0.0F, pageBounds.width(), pageBounds.height()));

    // The mask is added after the container's layer, so it sits above it.
    pageLayer.addSublayer(maskLayer);
    maskLayer.setBoundsOnly(new Segment(0.0F, 0.0F, pageBounds.width(), pageBounds.height()));
    maskLayer.resetRect();

    AnimationScope.flush();

    // A zoomed view (mode 1) drops back to 0 with a notification, while viewport mode 2 is kept.
    if (viewMode == 1) {
      viewMode = 0;
      if (listener != null) {
        listener.onPageViewChangeViewMode(viewMode);
      }
    }
    if (listener != null) {
      listener.onPageViewReflowStart();
    }
    return renderer.relayout(bookForm, characterIndex, pageBounds);
  }

  @Override
  @Deprecated
  public void setCoverImage(Bitmap bitmap) {
  }

  @Override
  @Deprecated
  public void setEdgeImage(Bitmap bitmap) {
  }

  @Override
  public void setBounceAndMomentumEnabled(boolean enabled) {
    // Stored as well so containers built later by setBookForm get the same setting.
    bounceEnabled = enabled;
    container.setTouchLocked(enabled);
  }

  @Override
  public void setFilterType(int type) {
    // Does nothing for an unchanged type; otherwise the type goes to the renderer, the catalog,
    // the container and the shadow layer before the redraw.
    if (filterType != type) {
      filterType = type;
      renderer.setColorMode(type);      
      pageCatalog.setColorMode(type);
      container.setPageIndex(type);      
      shadowLayer.setStyle(type);
      redrawPages();
    }
  }

  @Override
  public void setListener(HBPageViewListener listener) {
    this.listener = listener;
  }

  @Override
  public void setMaskTransparency(boolean enabled) {
    maskLayer.setEnabled(enabled);
  }

  @Override
  public void setMinZoomScale(float scale) {
    // Values below 0.1 are raised: 0.05 becomes 0.1.
    minZoomScale = Math.max(scale, 0.1F);
    container.setScale(minZoomScale);
  }

  @Override
  public void setNombreEnabled(boolean basis) {
    pageCatalog.setSpreadEnabled(basis);
    container.setScrollable(basis);
  }

  @Override
  @Deprecated
  public void setPageAnimationType(int type) {
  }

  @Override
  public void setShadowMode(int mode) {
    pageCatalog.setFlags(mode);
    container.setDirection(mode);
    // A PageRefreshListener is added only when the catalog already has spreads.
    if (pageCatalog.getSpreadCount() > 0) {
      container.addListener(new PageRefreshListener(this));
    }
  }

  @Override
  public void setViewportGenerator(HBViewportGenerator generator) {
    pageCatalog.setViewportGenerator(generator);
  }
  
  @Override
  public void showPageCacheOverlay() {      
  }
  
  @Override
  public boolean startViewport() {
    // The listener must be set, since it is called without a null check; here viewMode is set
    // before the listener hears of the change.
    if (canStartViewport()) {
      container.onPause();
      viewMode = 2;
      listener.onPageViewChangeViewMode(2);
      return true;
    }
    return false;
  }

  @Override
  public boolean startViewport(int page, int viewport) {
    if (canStartViewport()) {
      container.setPageRange(page, viewport);
      viewMode = 2;
      // Records the viewport so that onPageChanged can report it one-based.
      viewportIndex = viewport;
      listener.onPageViewChangeViewMode(2);
      return true;
    }
    return false;
  }

  @Override
  public void zoomToDefault() {
    // Only cancels the container animation; viewMode is not changed.
    container.cancelAnimation();
  }
  
}
