/*
 * A SurfaceView that shows a vertically scrolling list of rows drawn as a layer tree. Touches pass
 * from onTouchEvent to the pointer tracker and then the dispatcher. The dispatcher drives the
 * vertical drag gesture into the fling scroller and the two tap gestures into drag begin and move
 * on the row hit. Scroller changes re-lay out the visible rows and move the page group. Redraw
 * requests schedule the frame ticker only while the surface is valid, and each frame advances
 * animations and draws the root layer. Surface resizes update the root layer, background and row
 * bounds, then notify the size listener.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collection;

import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlMode;
import jp.co.sydatra.base.ebook.view.library.gesture.FlingScroller;
import jp.co.sydatra.base.ebook.view.library.gesture.PageFlow;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;
import jp.co.sydatra.ebook.gesture.DragGesture;
import jp.co.sydatra.ebook.gesture.GestureDispatcher;
import jp.co.sydatra.ebook.gesture.TapGesture;
import jp.co.sydatra.ebook.gesture.TouchInput;
import jp.co.sydatra.ebook.gesture.PointerTracker;
import jp.co.sydatra.ebook.gesture.PointerListener;
import jp.co.sydatra.ebook.gesture.Axis;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.PooledAnimator;
import jp.co.sydatra.ebook.animation.frame.ScheduledCallback;

public class LibraryCloudListView extends SurfaceView implements SurfaceHolder.Callback, PointerListener {

    /**
     * Drives CloudListFrameCallback. It is cancelled once animations finish or the surface is
     * destroyed.
     */
    private final ScheduledCallback frameTicker = new ScheduledCallback(new CloudListFrameCallback(this));
    /**
     * Paints the background; the page group is its sublayer.
     */
    private final Layer rootLayer = new CloudListBackgroundLayer(this);
    final PageFlow itemList = new PageFlow();
    final FlingScroller scroller = new FlingScroller();
    /**
     * A shared buffer written by getOffset, getVelocity and fillPoint here and in the listeners.
     * Its contents hold only until the next such call.
     */
    final float[] scratch = new float[4];
    private final Rect visibleRect = new Rect();
    private final Rect boundsRect = new Rect();
    /**
     * When null, the background is flat gray.
     */
    Drawable backgroundDrawable = null;
    private final PointerTracker touchHandler = new PointerTracker();
    private final GestureDispatcher dispatcher = new GestureDispatcher();
    /**
     * Enabled in onTouchEvent only while the scroller is moving, and disabled when scrolling
     * stops.
     */
    final DragGesture touchState = new DragGesture();
    private final TapGesture primaryLayer = new TapGesture();
    private final TapGesture secondaryLayer = new TapGesture();

    private CloudListSizeListener listener;

    public LibraryCloudListView(Context context) {
        super(context);
        initialize();
    }

    public LibraryCloudListView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize();
    }

    public LibraryCloudListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initialize();
    }

    /**
     * Takes list coordinates, meaning the view point plus the page group point. Returns null when
     * no slot is hit or its view is not draggable.
     */
    CloudItemDraggable hitTest(float hitX, float hitY) {
        PageSlot slot = itemList.itemAt(hitX, hitY);
        if (slot == null) {
            return null;
        }
        PageView view = slot.getView();
        if (view instanceof CloudItemDraggable) {
            return (CloudItemDraggable) view;
        }
        return null;
    }

    /**
     * While animations continue, each frame schedules the next; once they end, the ticker is
     * cancelled. Reached from the frame callback and from dispatchDraw.
     */
    final void drawFrame(Canvas canvas) {
        boolean animating = rootLayer.advanceAnimations();
        if (animating) {
            requestRedraw();
        } else {
            frameTicker.cancel();
        }
        // Bitmap filtering only while nothing animates or scrolls
        BitmapDrawer.setFilterEnabled(!animating && (scroller.velocity[0] == 0 && scroller.velocity[1] == 0));
        rootLayer.drawContents(canvas);
    }

    /**
     * Wires the input chain: surface callback, pointer tracker, three gestures and their
     * listeners, then the dispatcher. The page group joins the root layer with the animator
     * inactive. The scroll listener is attached last.
     */
    private void initialize() {
        getHolder().addCallback(this);
        touchHandler.listener = this;
        touchState.direction = Axis.VERTICAL;
        touchState.listener = new CloudListFlingListener(this);
        primaryLayer.maxTapGap = 1;
        primaryLayer.listener = new CloudListTouchDownListener(this);
        secondaryLayer.maxTapGap = 2;
        secondaryLayer.listener = new CloudListTouchMoveListener(this);
        primaryLayer.owner = secondaryLayer;
        dispatcher.register(touchState);
        dispatcher.register(secondaryLayer);
        dispatcher.register(primaryLayer);
        dispatcher.hook = new CloudListEventListener(this);
        PooledAnimator.obtain().active = false;
        rootLayer.setAnchorPoint(0.0F, 0.0F, 0.0F);
        itemList.mode = CurlMode.LIST;
        rootLayer.addSublayer(itemList.pageGroup);
        PooledAnimator.release();
        scroller.listener = new CloudListScrollListener(this);
    }

    /**
     * The background bounds match the visible rect, which stays empty until the first
     * surfaceChanged.
     */
    private void updateBackgroundBounds() {
        if (backgroundDrawable != null) {
            boundsRect.set(visibleRect);
            backgroundDrawable.setBounds(boundsRect);
        }
    }

    /**
     * Zeroes the x offset and keeps y; (12, 400) becomes (0, 400).
     */
    public final void resetScroll() {
        scroller.setOffset(0.0F, scroller.offset[1]);
    }

    @Override
    public final void onPointers(TouchInput touchInput, Collection collection) {
        dispatcher.dispatchPointers(touchInput, collection);
    }

    /**
     * The row bounds are the viewport shifted by the page group point. Example: point (0, 300) in
     * a 720×1280 view gives (0, 300, 720, 1580).
     */
    public final void updateBounds() {
        float pageFlowOffset[] = scratch;
        itemList.pageGroup.fillPoint(pageFlowOffset);
        itemList.updateBounds(
                pageFlowOffset[0],
                pageFlowOffset[1],
                pageFlowOffset[0] + getWidth(),
                pageFlowOffset[1] + getHeight());
        requestRedraw();
    }

    /**
     * Calls made before the surface is valid, or after it is destroyed, are dropped. Drawing then
     * starts with the surfaceChanged call.
     */
    public final void requestRedraw() {
        Surface surface = getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            frameTicker.schedule();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When the drawing cache is enabled, the frame is drawn into the given canvas instead of
        // through the surface.
        if (isDrawingCacheEnabled()) {
            drawFrame(canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public PageSource getAdapter() {
        return this.adapter;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public Layer getLayer() {
        return rootLayer;
    }

    public CloudListSizeListener getListener() {
        return listener;
    }

    /**
     * The scroll point is the y offset; the range returned below is the y limit.
     */
    public float getScrollPoint() {
        return scroller.offset[1];
    }

    public float getScrollRange() {
        return scroller.limit[1];
    }

    public int getTopItemIndex() {
        return itemList.getCenteredIndex();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float velocity[] = scroller.getVelocity(scratch);
        float speedSq = (velocity[0] * velocity[0]) + (velocity[1] * velocity[1]);
        touchState.enabled = speedSq > 0.01F;
        touchHandler.onTouchEvent(motionEvent);
        return true;
    }

    public void setAdapter(PageSource adapter) {
        this.adapter = adapter;
        itemList.setSource(adapter);
    }

    public void setBackgroundImage(Drawable drawable) {
        // A null drawable reverts to the gray fill.
        backgroundDrawable = drawable;
        updateBackgroundBounds();
        requestRedraw();
    }

    public void setListener(CloudListSizeListener l) {
        listener = l;
    }

    /**
     * The scroller stores the offset through setOffsetClamped, while the page group is set to f
     * exactly as passed.
     */
    public void setScrollPoint(float f) {
        scroller.setOffsetClamped(0.0F, f);
        itemList.pageGroup.setPoint(0.0F, f);
    }

    public void setScrollRange(float f) {
        // Negative ranges become 0, so -50 sets a limit of 0.
        scroller.setLimit(0.0F, Math.max(0.0F, f));
    }

    private PageSource adapter;

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Re-layout happens only when the size really changes, and the first change from the empty
        // rect always qualifies. Example: y offset 400 at 720×1280 gives bounds (0, 400, 720,
        // 1680). The size listener hears about it after the layout; the redraw request runs either
        // way.
        if ((width != visibleRect.width()) || (height != visibleRect.height())) {
            PooledAnimator.obtain().active = false;
            visibleRect.set(0, 0, width, height);
            rootLayer.setSize(width, height);
            updateBackgroundBounds();
            float[] velocity = scratch;
            scroller.getOffset(velocity);
            itemList.pageGroup.setPoint(0.0F, velocity[1]);
            itemList.updateBounds(0.0F, velocity[1], width, height + velocity[1]);
            itemList.layoutVisible(0.0F, velocity[1], width, velocity[1] + height);
            PooledAnimator.release();
            if (listener != null) {
                listener.onSizeChanged();
            }
        }
        requestRedraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        DebugLog.logInfo(getClass(), "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        DebugLog.logInfo(getClass(), "surfaceDestroyed");
        // Cancelling stops any further frame from trying to lock the destroyed surface.
        frameTicker.cancel();
    }

}
