/*
 * Draws a vertically scrolling flow of library cells on a render surface and turns touch input
 * into scrolling, pinch scaling, taps and drag-to-reorder. Pointer events go from the pointer
 * tracker through the gesture dispatcher to the registered gestures, whose listener objects pass
 * them to the static handle methods here. Those handlers change the shared drag state (dragged
 * child, pressed view, origin and hover views, and the drag and hover indices) and then call
 * relayoutPages or requestFrame. Each frame advances the layer animations and draws the root
 * layer, and keeps scheduling itself only while animations are still running.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collection;

import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;
import jp.co.sydatra.base.ebook.view.library.drawing.PositionHolder;
import jp.co.sydatra.base.ebook.view.library.drawing.RectLayer;
import jp.co.sydatra.base.ebook.view.library.view.RenderSurface;
import jp.co.sydatra.base.ebook.view.library.view.SurfaceRenderSurface;
import jp.co.sydatra.base.ebook.view.library.view.TextureRenderSurface;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.PooledAnimator;
import jp.co.sydatra.ebook.animation.frame.ScheduledCallback;
import jp.co.sydatra.ebook.gesture.Axis;
import jp.co.sydatra.ebook.gesture.DragEventSource;
import jp.co.sydatra.ebook.gesture.DragGesture;
import jp.co.sydatra.ebook.gesture.GestureDispatcher;
import jp.co.sydatra.ebook.gesture.GestureState;
import jp.co.sydatra.ebook.gesture.PinchEventSource;
import jp.co.sydatra.ebook.gesture.PinchGesture;
import jp.co.sydatra.ebook.gesture.PointerListener;
import jp.co.sydatra.ebook.gesture.PointerTracker;
import jp.co.sydatra.ebook.gesture.PressAndDragGesture;
import jp.co.sydatra.ebook.gesture.PointedGestureEvent;
import jp.co.sydatra.ebook.gesture.TapEventSource;
import jp.co.sydatra.ebook.gesture.TapGesture;
import jp.co.sydatra.ebook.gesture.TouchInput;

public final class LibraryPresenter implements PointerListener {
    /**
     * Shadow gradient colours: black at alpha 0x40 fading to fully transparent black, applied to
     * the rect layer's paint in the constructor.
     */
    public static final int SHADOW_START_COLOR = Color.argb(0x40, 0, 0, 0);
    public static final int SHADOW_END_COLOR = Color.argb(0x00, 0, 0, 0);

    PageSource pageSource;
    public CellContainer cellContainer;

    /**
     * Drag state for the press-and-drag gesture: draggedChild is set when an item inside a cell is
     * dragged, and pressedView when a whole cell is dragged; both are null when no drag is
     * running.
     */
    CellItem draggedChild;
    CellView pressedView;
    CellView originView;
    CellView hoverView;
    /**
     * Drives drawFrame; requestFrame schedules it and drawFrame cancels it once no animation
     * advanced.
     */
    final ScheduledCallback frameCallback;
    final Layer rootLayer;
    public final PageFlow pageFlow;
    final FlingScroller flingScroller;
    /**
     * Scroller of the last cell that took a horizontal drag, taken from that cell's getState().
     */
    FlingScroller activeScroller;
    final RectLayer rectLayer;
    final CurlState curlState;
    final RenderSurface surface;
    /**
     * Shared four-float buffer that fillPoint writes the page group's point into; callers read it
     * right after filling it, before anything else can reuse it.
     */
    final float[] scratchCoords;
    /**
     * layoutBounds is the area the background must cover; drawBounds is the rectangle the
     * background is actually drawn into after scaling.
     */
    final Rect layoutBounds;
    final Rect drawBounds;
    Drawable background;
    boolean tiledBackground;
    public Host host;
    /**
     * Empty cell inserted into the page flow where a dragged cell would land; its size is copied
     * from the dragged cell before each insert.
     */
    EmptyCell placeholder;
    /**
     * Indices into the page flow, with -1 meaning none: dragIndex tracks where the dragged cell
     * came from and hoverIndex where the placeholder currently sits; both shift as items are
     * inserted or removed before them.
     */
    int downIndex;
    int dragIndex;
    int hoverIndex;
    /**
     * Touch point at press time and the dragged layer's position in root-layer coordinates; drag
     * moves add the gesture's translation to these.
     */
    final PointF touchDownPoint;
    final PointF viewOrigin;
    private final PageSource itemSource;
    final PointerTracker pointerTracker;
    private final GestureDispatcher dispatcher;
    final DragGesture horizontalDrag;
    final DragGesture verticalDrag;
    private final PinchGesture pinchGesture;
    private final TapGesture firstTap;
    private final TapGesture secondTap;
    private final PressAndDragGesture pressAndDrag;

    /**
     * コンストラクタ。
     */
    public LibraryPresenter(Context context) {
        frameCallback = new ScheduledCallback(new FrameListener(this));
        rootLayer = new ContentOverlay(this);
        pageFlow = new PageFlow();
        flingScroller = new FlingScroller();
        rectLayer = new RectLayer();
        curlState = new CurlState();
        scratchCoords = new float[4];

        layoutBounds = new Rect();
        drawBounds = new Rect();
        background = null;
        tiledBackground = false;
        host = null;
        placeholder = new EmptyCell((byte) 0);
        downIndex = -1;
        dragIndex = -1;
        hoverIndex = -1;
        touchDownPoint = new PointF();
        viewOrigin = new PointF();
        this.itemSource = new ItemAdapter(this);
        pointerTracker = new PointerTracker();
        dispatcher = new GestureDispatcher();
        horizontalDrag = new DragGesture();
        verticalDrag = new DragGesture();
        pinchGesture = new PinchGesture();
        firstTap = new TapGesture();
        secondTap = new TapGesture();
        pressAndDrag = new PressAndDragGesture();
        // Above API level 19 a texture-backed surface is used, otherwise a surface-view-backed
        // one.
        surface = Build.VERSION.SDK_INT > 19 ? new TextureRenderSurface(context) : new SurfaceRenderSurface(context);
        surface.setListener(new SurfaceTextureHandler(this));
        pointerTracker.listener = this;
        horizontalDrag.direction = Axis.HORIZONTAL;
        horizontalDrag.listener = new DragListener(this);
        verticalDrag.direction = Axis.VERTICAL;
        verticalDrag.listener = new DragEndListener(this);
        pinchGesture.listener = new PinchListener(this);
        // The two tap gestures differ in maxTapGap (1 and 2), and only the second gets a
        // double-tap timeout.
        firstTap.maxTapGap = 1;
        firstTap.listener = new TapListener(this);
        secondTap.maxTapGap = 2;
        secondTap.listener = new TapEndListener(this);
        pressAndDrag.listener = new PointedEventListener(this);
        // All touch slops and timeouts come from the platform ViewConfiguration of the surface
        // view's context, so thresholds scale with screen density.
        final ViewConfiguration config = ViewConfiguration.get(surface.getView().getContext());
        pointerTracker.touchRadius = config.getScaledTouchSlop();
        pointerTracker.candidateTimeout = ViewConfiguration.getDoubleTapTimeout();
        firstTap.tapSlop = config.getScaledTouchSlop();
        firstTap.doubleTapSlop = config.getScaledDoubleTapSlop();
        secondTap.doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        secondTap.tapSlop = config.getScaledTouchSlop();
        secondTap.doubleTapSlop = config.getScaledDoubleTapSlop();
        pressAndDrag.touchSlop = config.getScaledTouchSlop();
        pressAndDrag.longPressDelay = ViewConfiguration.getLongPressTimeout();
        verticalDrag.touchSlop = config.getScaledTouchSlop();
        horizontalDrag.touchSlop = config.getScaledTouchSlop();
        // Links the single tap to the double tap and the vertical drag to the horizontal drag
        // through their owner fields.
        firstTap.owner = secondTap;
        verticalDrag.owner = horizontalDrag;
        // Gestures are registered in this fixed order; the hook listener is set after
        // registration.
        dispatcher.register(secondTap);
        dispatcher.register(firstTap);
        dispatcher.register(pressAndDrag);
        dispatcher.register(horizontalDrag);
        dispatcher.register(verticalDrag);
        dispatcher.register(pinchGesture);
        dispatcher.hook = new EmptyListener(this);
        // Layer setup runs between obtain and release with the pooled animator marked inactive;
        // every later repositioning of a layer in this class uses the same bracket.
        final PooledAnimator animator = PooledAnimator.obtain();
        animator.active = false;
        rootLayer.setAnchorPoint(0.0f, 0.0f, 0.0f);
        rectLayer.setAnchorPoint(0.0f, 0.0f, 0.0f);
        final int startColor = SHADOW_START_COLOR;
        final int endColor = SHADOW_END_COLOR;
        // The gradient runs from y 0 to y 100 in the layer's own space; CLAMP keeps the end colour
        // beyond that range.
        final Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, 100.0f, startColor, endColor, Shader.TileMode.CLAMP);
        rectLayer.paint.setShader(shader);
        rootLayer.addSublayer(rectLayer);
        pageFlow.mode = CurlMode.VERTICAL;
        // The rect layer is added to the root before the page group, which puts the shadow first
        // in the root's sublayer list.
        rootLayer.addSublayer(pageFlow.pageGroup);
        PooledAnimator.release();
        flingScroller.listener = new LayoutUpdater(this);
        curlState.listener = new ScaleListener(this);
    }

    /**
     * Returns the cell view of the flow slot at the given content point, or null when there is no
     * slot or its view is not a CellView.
     */
    private final CellView findViewAt(final float x, final float y) {
        final PageSlot slot = pageFlow.itemAt(x, y);
        if (slot != null) {
            final PageView view = slot.getView();
            if (view instanceof CellView) {
                return (CellView) view;
            }
        }
        return null;
    }

    /**
     * Sets the placeholder size from the cell, then records it at insertIndex. A dragIndex at or
     * after insertIndex is moved up by one, so it still points at the same item: with dragIndex 3
     * and insertIndex 3, dragIndex becomes 4 and hoverIndex 3.
     */
    private void insertPlaceholder(final int insertIndex, final CellView cellView) {
        placeholder.width = cellView.getSize();
        placeholder.height = cellView.getMargin();
        if (this.dragIndex >= insertIndex) {
            ++this.dragIndex;
        }
        this.hoverIndex = insertIndex;
        this.pageFlow.onItemInserted(insertIndex);
        this.relayoutPages();
    }

    private final void drawFrame(final Canvas canvas) {
        // When advanceAnimations reports work left, another frame is scheduled; otherwise the
        // pending callback is cancelled so idle frames stop.
        if (rootLayer.advanceAnimations()) {
            this.requestFrame();
        } else {
            frameCallback.cancel();
        }
        BitmapDrawer.setFilterEnabled(false);
        rootLayer.drawContents(canvas);
    }

    /**
     * Draws straight onto the surface; if lockCanvas returns null nothing is drawn and nothing is
     * posted.
     */
    static void drawNow(LibraryPresenter presenter) {
        Canvas canvas = presenter.surface.lockCanvas();
        if (canvas != null) {
            presenter.drawFrame(canvas);
            presenter.surface.unlockCanvasAndPost(canvas);
        }
    }

    static void drawOnto(LibraryPresenter presenter, Canvas canvas) {
        presenter.drawFrame(canvas);
    }

    /**
     * Pinch handling on the curl state. Both points must be present, and indices 0 and 1 are read.
     * The branch comes from GestureStateMap: 1 records start values, 2 follows the fingers, 3
     * settles the result.
     */
    static void handlePinch(LibraryPresenter presenter, PinchEventSource event) {
        if (event.getPoints() != null) {
            PointF first = event.getPoints()[0];
            PointF second = event.getPoints()[1];
            switch (GestureStateMap.cases[event.getType() - 1]) {
                case 1:
                    {
                        CurlState state = presenter.curlState;
                        float x1 = first.x;
                        float y1 = first.y;
                        float x2 = second.x;
                        float y2 = second.y;
                        float dx = x2 - x1;
                        float dy = y2 - y1;
                        // Start distance between the fingers and the scale at that moment form the
                        // base for every later ratio in branch 2.
                        state.startDistance = (float) Math.sqrt(dx * dx + dy * dy);
                        state.center[0] = (x1 + x2) / 2.0F;
                        state.center[1] = (y1 + y2) / 2.0F;
                        state.startCenter[0] = state.center[0];
                        state.startCenter[1] = state.center[1];
                        state.startScale = state.scaleY;
                        state.pinching = true;
                        break;
                    }
                case 2:
                    {
                        CurlState state = presenter.curlState;
                        float x1 = first.x;
                        float y1 = first.y;
                        float x2 = second.x;
                        float y2 = second.y;
                        float dx = x2 - x1;
                        float dy = y2 - y1;
                        float distance = (float) Math.sqrt(dx * dx + dy * dy);
                        state.center[0] = (x1 + x2) / 2.0F;
                        state.center[1] = (y1 + y2) / 2.0F;
                        // Scale is the distance ratio times the starting scale: with a start
                        // distance of 100, a start scale of 1 and a current distance of 150,
                        // scaleY is 1.5.
                        state.scaleY = distance / state.startDistance * state.startScale;
                        // beyond the limits the scale follows the fingers only by a third
                        if (state.scaleY < state.minScale) {
                            // Worked example: with maxScale 1.2 and a raw scale of 1.5, the result
                            // is 1.2 + 0.3 × 0.33 = 1.299.
                            state.scaleY = state.minScale + (state.scaleY - state.minScale) * 0.33F;
                        } else if (state.scaleY > state.maxScale) {
                            state.scaleY = state.maxScale + (state.scaleY - state.maxScale) * 0.33F;
                        }
                        float startX = state.startCenter[0];
                        float startY = state.startCenter[1];
                        float focusX = state.restFocus[0];
                        float focusY = state.restFocus[1];
                        // Above scale 1 the focus mirrors the finger movement around the start
                        // centre: a start centre of (100, 200) and a current centre of (110, 190)
                        // give a shift of (-10, 10) and a focus of (90, 210). At or below 1 the
                        // rest focus is used.
                        float shiftX = startX - state.center[0];
                        float shiftY = startY - state.center[1];
                        if (state.scaleY > 1.0F) {
                            focusX = startX + shiftX;
                            focusY = startY + shiftY;
                        }
                        state.focus[0] = focusX;
                        state.focus[1] = focusY;
                        if (state.listener != null) {
                            state.listener.onProgress(state.scaleY);
                        }
                        state.pinching = true;
                        break;
                    }
                case 3:
                    {
                        CurlState state = presenter.curlState;
                        float x1 = first.x;
                        float y1 = first.y;
                        float x2 = second.x;
                        float y2 = second.y;
                        // On release the scale, which may have overshot in branch 2, is clamped
                        // into [minScale, maxScale] before being passed to the container.
                        state.pinching = false;
                        float scale = presenter.curlState.scaleY;
                        if (scale < presenter.curlState.minScale) {
                            presenter.curlState.scaleY = presenter.curlState.minScale;
                        } else if (scale > presenter.curlState.maxScale) {
                            presenter.curlState.scaleY = presenter.curlState.maxScale;
                        }
                        if (presenter.cellContainer != null) {
                            presenter.cellContainer.setScrollOffset(presenter.curlState.scaleY);
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Vertical scrolling. The y of the event's vector is negated and fed to the fling scroller
     * with x fixed at 0, so only the vertical offset ever moves.
     */
    static void handleVerticalDrag(LibraryPresenter presenter, DragEventSource event) {
        if (event.getVelocity() != null) {
            float offset = -event.getVelocity().y;
            switch (GestureStateMap.cases[event.getType() - 1]) {
                case 1:
                    if (presenter.cellContainer != null) {
                        // The container relayouts before the scroller starts a new drag.
                        presenter.cellContainer.relayout();
                    }
                    presenter.flingScroller.beginDrag(0.0F, offset, event.getTime());
                    break;
                case 2:
                    presenter.flingScroller.updateDrag(0.0F, offset, event.getTime());
                    break;
                case 3:
                    presenter.flingScroller.dragTo(0.0F, offset, event.getTime());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns a recognised tap into a press on the cell under it. Adding the page group's point
     * converts view coordinates into content coordinates, and subtracting the cell's position
     * makes them cell-local: with a group point of (0, 300), a tap at (40, 50) and a cell at (0,
     * 320), onPress gets (40, 30).
     */
    static void handleTap(LibraryPresenter presenter, TapEventSource event) {
        if (event.getType() == GestureState.RECOGNIZED) {
            presenter.pageFlow.pageGroup.fillPoint(presenter.scratchCoords);
            PointF location = event.getPoint();
            float x = presenter.scratchCoords[0] + location.x;
            float top = presenter.scratchCoords[1];
            float y = location.y + top;
            CellView view = presenter.findViewAt(x, y);
            if (view != null) {
                float[] origin = view.getElement().getPosition();
                view.onPress(x - origin[0], y - origin[1]);
            }
        }
    }

    /**
     * Press-and-drag reordering. Branch 1 picks up either an item inside a cell or the whole cell.
     * Branch 2 moves it and updates hover targets. Branch 3 drops it. Branch 4 puts everything
     * back. All four branches share the drag fields and indices, and branches 3 and 4 reset them
     * to none.
     */
    static void handlePressDrag(LibraryPresenter presenter, PointedGestureEvent event) {
        switch (GestureStateMap.cases[event.getType() - 1]) {
            case 1:
                {
                    PointF location = event.getStart();
                    float x = location.x;
                    float y = location.y;
                    PositionHolder pageGroup = presenter.pageFlow.pageGroup;
                    float[] point = {0.0F, 0.0F, 0.0F};
                    pageGroup.fillPoint(point);
                    float contentX = point[0] + x;
                    float contentY = point[1] + y;
                    PageSlot slot = presenter.findViewSlot(contentX, contentY);
                    if (slot != null) {
                        CellView view = (CellView) slot.getView();
                        float[] origin = view.getElement().getPosition();
                        float localX = contentX - origin[0];
                        float localY = contentY - origin[1];
                        // A hit on an item inside the cell starts an item drag; otherwise the cell
                        // may consume the press as a scroll, and failing that the whole cell is
                        // dragged.
                        CellItem child = view.hitTest(localX, localY);
                        if (child != null) {
                            // The item drag starts only when a container is set and its
                            // removeChild returns false.
                            if (presenter.cellContainer != null && !presenter.cellContainer.removeChild(child)) {
                                CellItem detached = view.childAt(localX, localY);
                                presenter.draggedChild = detached;
                                presenter.originView = view;
                                presenter.downIndex = slot.getIndex();
                                Layer layer = detached.getController();
                                float[] position = {0.0F, 0.0F, 0.0F};
                                layer.getPositionInto(position);
                                // The layer's position is converted into root-layer coordinates
                                // before it is moved under the root, so it keeps its place on
                                // screen while it floats above the pages.
                                float[] rootPoint = {position[0], position[1]};
                                layer.superlayer.convertPointTo(rootPoint, presenter.rootLayer);
                                float[] bounds = {0.0F, 0.0F, 0.0F, 0.0F};
                                layer.getBounds(bounds);
                                // Top-left of the layer's bounds expressed in the cell's
                                // coordinates, used as the point where placeChild first puts the
                                // item back into its own cell.
                                float[] enterPoint = {bounds[0], bounds[1]};
                                layer.convertPointTo(enterPoint, view.getElement());
                                presenter.touchDownPoint.set(x, y);
                                presenter.viewOrigin.set(rootPoint[0], rootPoint[1]);
                                PooledAnimator.obtain().active = false;
                                presenter.rootLayer.addSublayer(layer);
                                layer.setPosition(rootPoint[0], rootPoint[1], position[2]);
                                PooledAnimator.release();
                                presenter.hoverView = view;
                                presenter.hoverView.placeChild(detached, enterPoint[0], enterPoint[1]);
                            }
                            presenter.requestFrame();
                            break;
                        }
                        if (view.scrollBy(localY)) {
                            if (presenter.cellContainer != null) {}
                            break;
                        }
                        // Whole-cell drag, entered only when a container is set and its removeView
                        // returns false; the cell layer is lifted to the root in the same way as
                        // an item.
                        if (presenter.cellContainer != null && !presenter.cellContainer.removeView(view)) {
                            presenter.pressedView = view;
                            Layer layer = view.getElement();
                            float[] position = {0.0F, 0.0F, 0.0F};
                            layer.getPositionInto(position);
                            float[] rootPoint = {position[0], position[1]};
                            layer.superlayer.convertPointTo(rootPoint, presenter.rootLayer);
                            presenter.touchDownPoint.set(x, y);
                            presenter.viewOrigin.set(rootPoint[0], rootPoint[1]);
                            PooledAnimator.obtain().active = false;
                            presenter.rootLayer.addSublayer(layer);
                            layer.setPosition(rootPoint[0], rootPoint[1], position[2]);
                            PooledAnimator.release();
                            // The cell leaves the flow and a placeholder takes its index, so the
                            // gap stays. insertPlaceholder bumps dragIndex: from index 3,
                            // dragIndex ends at 4 and hoverIndex at 3.
                            int index = slot.getIndex();
                            presenter.dragIndex = index;
                            presenter.pageFlow.removeView(index);
                            presenter.insertPlaceholder(index, view);
                        }
                        presenter.relayoutPages();
                        presenter.requestFrame();
                    }
                    break;
                }
            case 2:
                {
                    PointF translation = event.getEnd();
                    float dx = translation.x;
                    float dy = translation.y;
                    // A dragged item follows the finger on both axes from its root-layer origin,
                    // and the touch point is turned into content coordinates to find the cell
                    // under it.
                    if (presenter.draggedChild != null) {
                        Layer layer = presenter.draggedChild.getController();
                        PooledAnimator.obtain().active = false;
                        layer.setPosition(presenter.viewOrigin.x + dx, presenter.viewOrigin.y + dy, 0.0F);
                        PooledAnimator.release();
                        float touchX = presenter.touchDownPoint.x + dx;
                        float touchY = presenter.touchDownPoint.y + dy;
                        PositionHolder pageGroup = presenter.pageFlow.pageGroup;
                        float[] point = {0.0F, 0.0F, 0.0F};
                        pageGroup.fillPoint(point);
                        float contentX = touchX + point[0];
                        float contentY = touchY + point[1];
                        CellView view = presenter.findViewAt(contentX, contentY);
                        if (view != null) {
                            float[] origin = view.getElement().getPosition();
                            float localX = contentX - origin[0];
                            float localY = contentY - origin[1];
                            // Entering a different cell detaches the old hover cell, places the
                            // item into the new one, tells the container, relayouts and logs;
                            // dropChild then runs on every move, including moves within the same
                            // cell.
                            if (presenter.hoverView != view) {
                                if (presenter.hoverView != null) {
                                    presenter.hoverView.onDetach();
                                }
                                presenter.hoverView = view;
                                presenter.hoverView.placeChild(presenter.draggedChild, localX, localY);
                                if (presenter.cellContainer != null) {
                                    presenter.cellContainer.insertBetween(presenter.draggedChild, presenter.originView, view);
                                }
                                presenter.relayoutPages();
                                DebugLog.logInfo(presenter.getClass(), "dragMotion");
                            }
                            presenter.hoverView.dropChild(presenter.draggedChild, localX, localY);
                        } else if (presenter.hoverView != null) {
                            presenter.hoverView.onDetach();
                            presenter.hoverView = null;
                        }
                        presenter.requestFrame();
                    }
                    if (presenter.pressedView != null) {
                        Layer layer = presenter.pressedView.getElement();
                        PooledAnimator.obtain().active = false;
                        // A dragged cell moves only vertically: x stays at its original root
                        // position and only dy is applied.
                        layer.setPosition(presenter.viewOrigin.x, presenter.viewOrigin.y + dy, 0.0F);
                        PooledAnimator.release();
                        float touchX = dx + presenter.touchDownPoint.x;
                        float touchY = dy + presenter.touchDownPoint.y;
                        PositionHolder pageGroup = presenter.pageFlow.pageGroup;
                        float[] point = {0.0F, 0.0F, 0.0F};
                        pageGroup.fillPoint(point);
                        PageSlot slot = presenter.findViewSlot(touchX + point[0], touchY + point[1]);
                        if (slot != null) {
                            int index = slot.getIndex();
                            // The placeholder is moved only when the finger reaches a slot with a
                            // different index, and it is removed entirely while no cell slot is
                            // under the finger.
                            if (index != presenter.hoverIndex) {
                                presenter.removePlaceholder();
                                presenter.insertPlaceholder(index, presenter.pressedView);
                            }
                        } else {
                            presenter.removePlaceholder();
                        }
                        presenter.requestFrame();
                    }
                    break;
                }
            case 3:
                {
                    PointF translation = event.getEnd();
                    float dx = translation.x;
                    float dy = translation.y;
                    // Dropping an item: over a cell, dragChild decides the outcome. When it
                    // returns true the item counts as moved, so the origin cell is reattached and
                    // the container swaps it between cells. When it returns false, or when no cell
                    // is under the finger, the item goes back to its origin cell.
                    if (presenter.draggedChild != null) {
                        float touchX = dx + presenter.touchDownPoint.x;
                        float touchY = dy + presenter.touchDownPoint.y;
                        PositionHolder pageGroup = presenter.pageFlow.pageGroup;
                        float[] point = {0.0F, 0.0F, 0.0F};
                        pageGroup.fillPoint(point);
                        float contentX = touchX + point[0];
                        float contentY = point[1] + touchY;
                        PageSlot slot = presenter.findViewSlot(contentX, contentY);
                        if (slot != null) {
                            CellView view = (CellView) slot.getView();
                            float[] origin = view.getElement().getPosition();
                            float localX = contentX - origin[0];
                            float localY = contentY - origin[1];
                            if (presenter.hoverView != view) {
                                if (presenter.hoverView != null) {
                                    presenter.hoverView.onDetach();
                                }
                                presenter.hoverView = view;
                                presenter.hoverView.placeChild(presenter.draggedChild, localX, localY);
                            }
                            if (presenter.hoverView.dragChild(presenter.draggedChild, localX, localY)) {
                                presenter.hoverView.onDetach();
                                if (presenter.originView != null) {
                                    presenter.originView.onAttach();
                                }
                                if (presenter.cellContainer != null) {
                                    presenter.cellContainer.addChild(presenter.draggedChild);
                                    presenter.cellContainer.swapChildren(presenter.draggedChild, presenter.originView, view);
                                }
                            } else {
                                presenter.hoverView.onDetach();
                                if (presenter.originView != null) {
                                    presenter.originView.addChild(presenter.draggedChild);
                                }
                                if (presenter.cellContainer != null) {
                                    presenter.cellContainer.addChild(presenter.draggedChild);
                                }
                            }
                        } else {
                            if (presenter.hoverView != null) {
                                presenter.hoverView.onDetach();
                            }
                            if (presenter.originView != null) {
                                presenter.originView.addChild(presenter.draggedChild);
                            }
                            if (presenter.cellContainer != null) {
                                presenter.cellContainer.addChild(presenter.draggedChild);
                            }
                        }
                        // recycle runs for every outcome before the reference is cleared.
                        presenter.draggedChild.recycle();
                        presenter.draggedChild = null;
                    }
                    if (presenter.pressedView != null) {
                        Layer layer = presenter.pressedView.getElement();
                        float[] position = {0.0F, 0.0F, 0.0F};
                        // The cell's root-layer position is converted back into page-group
                        // coordinates, so the layer keeps its spot on screen when it rejoins the
                        // flow.
                        layer.getPositionInto(position);
                        PositionHolder pageGroup = presenter.pageFlow.pageGroup;
                        float[] groupPoint = {position[0], position[1]};
                        pageGroup.convertPointFromLayer(groupPoint, presenter.rootLayer);
                        PooledAnimator.obtain().active = false;
                        layer.setPosition(groupPoint[0], groupPoint[1], position[2]);
                        PooledAnimator.release();
                        // With no placeholder left, it is restored at dragIndex, which was already
                        // lowered by removePlaceholder, so the cell returns to its original index.
                        // If replaceView fails, the view is recycled.
                        if (presenter.hoverIndex < 0) {
                            presenter.insertPlaceholder(presenter.dragIndex, presenter.pressedView);
                            if (!presenter.pageFlow.replaceView(presenter.hoverIndex, presenter.pressedView)) {
                                presenter.pressedView.recycle();
                            }
                            presenter.relayoutPages();
                            if (presenter.cellContainer != null) {
                                presenter.cellContainer.addView(presenter.pressedView);
                            }
                        } else {
                            if (!presenter.pageFlow.replaceView(presenter.hoverIndex, presenter.pressedView)) {
                                presenter.pressedView.recycle();
                            }
                            // Once the placeholder is replaced by the cell, a dragIndex above the
                            // landing index drops by one, because the placeholder no longer counts
                            // as an extra item; the container then gets both indices.
                            if (presenter.dragIndex > presenter.hoverIndex) {
                                presenter.dragIndex--;
                            }
                            presenter.relayoutPages();
                            if (presenter.cellContainer != null) {
                                presenter.cellContainer.addView(presenter.pressedView);
                                presenter.cellContainer.layoutInGrid(presenter.pressedView, presenter.dragIndex, presenter.hoverIndex);
                            }
                        }
                        presenter.pressedView = null;
                        presenter.requestFrame();
                    }
                    // Clears the shared drag state whichever path was taken, so the next press
                    // starts from none.
                    presenter.originView = null;
                    presenter.hoverView = null;
                    presenter.downIndex = -1;
                    presenter.dragIndex = -1;
                    presenter.hoverIndex = -1;
                    break;
                }
            // Undoes the drag: an item returns to its origin cell. A cell returns to its start
            // index: from dragIndex 4 and hoverIndex 3, removePlaceholder gives dragIndex 3,
            // insertPlaceholder puts the placeholder at 3 and raises dragIndex to 4 again, and the
            // cell replaces the placeholder at 3.
            case 4:
                if (presenter.draggedChild != null) {
                    if (presenter.hoverView != null) {
                        presenter.hoverView.onDetach();
                    }
                    if (presenter.originView != null) {
                        presenter.originView.addChild(presenter.draggedChild);
                    }
                    if (presenter.cellContainer != null) {
                        presenter.cellContainer.addChild(presenter.draggedChild);
                    }
                    presenter.draggedChild.recycle();
                    presenter.draggedChild = null;
                }
                if (presenter.pressedView != null) {
                    Layer layer = presenter.pressedView.getElement();
                    float[] position = {0.0F, 0.0F, 0.0F};
                    layer.getPositionInto(position);
                    PositionHolder pageGroup = presenter.pageFlow.pageGroup;
                    float[] groupPoint = {position[0], position[1]};
                    pageGroup.convertPointFromLayer(groupPoint, presenter.rootLayer);
                    PooledAnimator.obtain().active = false;
                    layer.setPosition(groupPoint[0], groupPoint[1], position[2]);
                    PooledAnimator.release();
                    presenter.removePlaceholder();
                    presenter.insertPlaceholder(presenter.dragIndex, presenter.pressedView);
                    if (!presenter.pageFlow.replaceView(presenter.hoverIndex, presenter.pressedView)) {
                        presenter.pressedView.recycle();
                    }
                    presenter.relayoutPages();
                    if (presenter.cellContainer != null) {
                        presenter.cellContainer.addView(presenter.pressedView);
                    }
                    presenter.pressedView = null;
                    presenter.requestFrame();
                }
                presenter.originView = null;
                presenter.hoverView = null;
                presenter.downIndex = -1;
                presenter.dragIndex = -1;
                presenter.hoverIndex = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Like findViewAt but returns the slot itself, so callers can read its index; slots whose view
     * is not a CellView count as misses.
     */
    final PageSlot findViewSlot(final float x, final float y) {
        final PageSlot slot = pageFlow.itemAt(x, y);
        return (slot != null && slot.getView() instanceof CellView) ? slot : null;
    }

    /**
     * Horizontal swipes go to the cell under the touch point. Branch 1 first relayouts the
     * container and then runs the same code as branches 2 and 3. The cell animates with the event
     * type, the x of the event's vector and the time, and its scroller becomes activeScroller. A
     * frame is requested for every event type.
     */
    static void handleHorizontalDrag(LibraryPresenter presenter, DragEventSource event) {
        switch (GestureStateMap.cases[event.getType() - 1]) {
            case 1:
                if (presenter.cellContainer != null) {
                    presenter.cellContainer.relayout();
                }
                // falls through
            case 2:
            case 3:
                {
                    presenter.pageFlow.pageGroup.fillPoint(presenter.scratchCoords);
                    PointF location = event.getPoint();
                    float x = presenter.scratchCoords[0] + location.x;
                    float top = presenter.scratchCoords[1];
                    CellView view = presenter.findViewAt(x, location.y + top);
                    if (view != null) {
                        PointF translation = event.getVelocity();
                        view.animateTo(event.getType(), translation.x, event.getTime());
                        presenter.activeScroller = view.getState();
                    }
                    break;
                }
            default:
                break;
        }
        presenter.requestFrame();
    }

    /**
     * Same coordinate conversion as handleTap, but a recognised double tap calls onDrag on the
     * cell with the cell-local point.
     */
    static void handleDoubleTap(LibraryPresenter presenter, TapEventSource event) {
        if (event.getType() == GestureState.RECOGNIZED) {
            PositionHolder pageGroup = presenter.pageFlow.pageGroup;
            float[] point = {0.0F, 0.0F, 0.0F};
            pageGroup.fillPoint(point);
            PointF location = event.getPoint();
            float x = point[0] + location.x;
            float top = point[1];
            float y = location.y + top;
            CellView view = presenter.findViewAt(x, y);
            if (view != null) {
                float[] origin = view.getElement().getPosition();
                view.onDrag(x - origin[0], y - origin[1]);
            }
        }
    }

    /**
     * Fits the background to layoutBounds. A tiled or non-bitmap drawable fills the bounds
     * directly. A bitmap is scaled by the larger of the two axis ratios so that it covers the
     * whole area, and is centred: a 1000×1000 bitmap in 1080×1920 gives a scale of 1.92, so it
     * becomes 1920×1920 at (-420, 0, 1500, 1920).
     */
    final void updateBackgroundBounds() {
        if (this.background != null) {
            this.drawBounds.set(this.layoutBounds);
            if (!this.tiledBackground && this.background instanceof BitmapDrawable) {
                final int bw = ((BitmapDrawable) this.background).getBitmap().getWidth();
                final int bh = ((BitmapDrawable) this.background).getBitmap().getHeight();
                final float wk = this.layoutBounds.width() / (float) bw;
                final float hk = this.layoutBounds.height() / (float) bh;
                final float ak = Math.max(wk, hk);
                final float x = -(float) (bw * ak - layoutBounds.width()) / 2.0f;
                final float y = -(float) (bh * ak - layoutBounds.height()) / 2.0f;
                this.drawBounds.set((int) x, (int) y, (int) (x + bw * ak), (int) (y + bh * ak));
            }
            this.background.setBounds(this.drawBounds);
        }
    }

    /**
     * Does nothing when no placeholder is in the flow. Otherwise it removes the placeholder and
     * lowers a dragIndex that lies after it, so dragIndex keeps pointing at the same item.
     */
    final void removePlaceholder() {
        if (this.hoverIndex >= 0) {
            final int index = this.hoverIndex;
            if (this.dragIndex > index) {
                --this.dragIndex;
            }
            this.hoverIndex = -1;
            this.pageFlow.onItemRemoved(index);
            this.relayoutPages();
        }
    }

    public final int indexOf(final PageView item) {
        return this.pageFlow.indexOf(item);
    }

    public final View getView() {
        return this.surface.getView();
    }

    public final void setScrollLimit(final float y) {
        this.flingScroller.setLimit(0.0f, Math.max(0.0f, y));
    }

    /**
     * Maps source index n to a flow index while a drag changes the flow: the dragged cell's
     * removal counts as -1 and the placeholder as +1 for items at or past their indices, and
     * indices past n are raised instead. With dragIndex 4, hoverIndex 2 and n 3, dragIndex becomes
     * 5 and the flow is told about index 4.
     */
    public final void onItemInserted(int n) {
        int shift = 0;
        if (this.dragIndex >= 0) {
            if (n < this.dragIndex) {
                this.dragIndex++;
            } else {
                shift = -1;
            }
        }
        if (this.hoverIndex >= 0) {
            if (n < this.hoverIndex) {
                this.hoverIndex++;
            } else {
                shift++;
            }
        }
        this.pageFlow.onItemInserted(shift + n);
        this.relayoutPages();
    }

    @Override
    public final void onPointers(final TouchInput touchInput, final Collection collection) {
        this.dispatcher.dispatchPointers(touchInput, collection);
    }

    public final float getScrollLimit() {
        // Vertical scroll limit, the second component of the scroller's limit pair.
        return this.flingScroller.limit[1];
    }

    public final void setBackground(final Drawable background) {
        this.background = background;
        if (this.background instanceof BitmapDrawable) {
            // A bitmap counts as tiled only when its vertical tile mode is REPEAT; tiled
            // backgrounds skip cover scaling in updateBackgroundBounds.
            this.tiledBackground = (((BitmapDrawable) this.background).getTileModeY() == Shader.TileMode.REPEAT);
        } else {
            this.tiledBackground = false;
        }
        this.updateBackgroundBounds();
        this.requestFrame();
    }

    public final void setScrollOffset(final float y) {
        // The scroller clamps the offset first, and the page group is then moved to the clamped
        // value, so the group never goes beyond the scroll limits.
        this.flingScroller.setOffsetClamped(0.0f, y);
        this.pageFlow.pageGroup.setPoint(0.0f, this.flingScroller.offset[1]);
    }

    /**
     * The flow is given the internal adapter rather than the source passed in; a null source
     * detaches the flow from any source.
     */
    public final void setPageSource(final PageSource pageSource) {
        this.pageSource = pageSource;
        if (pageSource != null) {
            this.pageFlow.setSource(this.itemSource);
        } else {
            this.pageFlow.setSource(null);
        }
    }

    /**
     * Mirror of onItemInserted: indices past n are lowered, and n is corrected by -1 for the
     * dragged cell and +1 for the placeholder when it lies at or past their indices.
     */
    public final void onItemRemoved(int n) {
        int shift = 0;
        if (this.dragIndex >= 0) {
            if (n < this.dragIndex) {
                this.dragIndex--;
            } else {
                shift = -1;
            }
        }
        if (this.hoverIndex >= 0) {
            if (n < this.hoverIndex) {
                this.hoverIndex--;
            } else {
                shift++;
            }
        }
        this.pageFlow.onItemRemoved(shift + n);
        this.relayoutPages();
    }

    public final float getScrollOffset() {
        return this.flingScroller.offset[1];
    }

    public final void visitSlots(final SlotVisitor slotVisitor) {
        // The visitor is wrapped in an ExcludingFilter tied to this presenter before the flow
        // walks its slots.
        this.pageFlow.forEachSlot(new ExcludingFilter(this, slotVisitor));
    }

    public final void setPageScale(final float scaleY) {
        // Sets the curl scale directly, with no clamping to the min and max scale, no listener
        // call and no new frame.
        this.curlState.scaleY = scaleY;
    }

    // Stops a running fling where it is.
    public final void stopScrolling() {
        // Calls setOffset with the scroller's current position.
        this.flingScroller.setOffset(this.flingScroller.offset[0], this.flingScroller.offset[1]);
    }

    public final void resetScroll() {
        // Sets the horizontal offset to 0 and keeps the vertical one.
        this.flingScroller.setOffset(0.0f, this.flingScroller.offset[1]);
    }

    /**
     * The visible area in content coordinates is the page group's point plus the surface view's
     * size, and only slots in that rectangle are laid out before a frame is requested.
     */
    public final void relayoutPages() {
        final int width = surface.getView().getWidth();
        final int height = surface.getView().getHeight();
        final float[] coords = this.scratchCoords;
        this.pageFlow.pageGroup.fillPoint(coords);
        this.pageFlow.layoutVisible(coords[0], coords[1], coords[0] + width, coords[1] + height);
        this.requestFrame();
    }

    /**
     * Same visible rectangle as relayoutPages, passed to updateBounds instead of layoutVisible.
     */
    public final void updatePageBounds() {
        final int width = surface.getView().getWidth();
        final int height = surface.getView().getHeight();
        final float[] coords = this.scratchCoords;
        this.pageFlow.pageGroup.fillPoint(coords);
        this.pageFlow.updateBounds(coords[0], coords[1], coords[0] + width, coords[1] + height);
        this.requestFrame();
    }

    public final void clearShadow() {
        // Hides the shadow by setting the rect layer's opacity to zero; the layer stays in the
        // tree.
        this.rectLayer.setOpacity(0.0f);
    }

    public final void requestFrame() {
        // Frames are scheduled only while the surface reports itself available, so requests made
        // before then draw nothing.
        if (surface.isAvailable2()) {
            frameCallback.schedule();
        }
    }
}
