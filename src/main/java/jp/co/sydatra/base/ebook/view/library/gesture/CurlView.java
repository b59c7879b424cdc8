/*
 * Hosts a horizontally scrolled row of pages (a PageFlow) in one cell, with a ShadowPage strip and
 * an optional overlay placed on the pageHeight line, and lets a page be lifted out, dragged and
 * dropped into another slot. Two indexes carry a drag: pendingIndex is where childAt lifted a
 * page, and curlIndex is where an EmptyPage placeholder is reserved. Both are -1 when unused, and
 * each insert or removal shifts the other. dropChild moves the placeholder, dragChild puts the
 * page into it, and addChild puts the page back where it came from. Instances are pooled through
 * obtain and recycle.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.LinkedList;

import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;
import jp.co.sydatra.base.ebook.view.library.drawing.PositionHolder;
import jp.co.sydatra.ebook.animation.AnimatedProperty;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.Matrix4;
import jp.co.sydatra.ebook.animation.MultiPointKeyframe;
import jp.co.sydatra.ebook.animation.PooledAnimator;
import jp.co.sydatra.ebook.animation.TimedValue;
import jp.co.sydatra.ebook.animation.TransformInterpolator;
import jp.co.sydatra.ebook.gesture.GestureState;

public final class CurlView implements CellView {
    /**
     * When true, the highlight shows textures[1] instead of textures[0].
     */
    public boolean backSide;
    private final Layer spareScene;
    public final Layer scene;

    public final ShadowPage shadow;
    public final PageFlow pageStack;
    public final FlingScroller animator;
    /**
     * Bounds last given to setBounds, in cell coordinates.
     */
    final RectF pageBounds;
    /**
     * pageBounds shifted by the scroll offset; this is the window of the flow that updatePageRange
     * lays out.
     */
    final RectF offsetBounds;
    /**
     * Set up in the constructor as a 250 ms transform animation that rotates about Z through the
     * three shared keyframes.
     */
    private final MultiPointKeyframe flipAnimation;
    public Host overlay;
    /**
     * Flow index of the reserved EmptyPage slot, or -1 when no slot is reserved.
     */
    int curlIndex;
    /**
     * Flow index a page was lifted from by childAt, or -1; addChild puts the page back there.
     */
    int pendingIndex;

    public Object tag;
    public Bitmap[] textures;
    /**
     * The placeholder shown at curlIndex; showPage copies the dragged page's size onto it.
     */
    final EmptyPage emptyPage;
    /**
     * A CurlPageAdapter over pageAdapter that hides the lifted page and counts the placeholder;
     * dropChild uses its count to find the end of the row.
     */
    public final PageSource slotAdapter;
    public PageSource pageAdapter;

    public CurlListener listener;
    public float pageHeight;
    public float pageGap;

    /**
     * Shared by every instance and locked on itself: recycle offers instances to it and obtain
     * polls them.
     */
    private static final LinkedList pool = new LinkedList();

    /**
     * One linear interpolator for each of the two segments between the three keyframes.
     */
    private static final Interpolator[] interpolators = {
            new LinearInterpolator(),
            new LinearInterpolator()
    };

    private static final TimedValue[] keyframes;

    static {
        // The keyframes at times 0, 0.5 and 1 rotate by 2, then -2, then back to 2, so the
        // transform swings one way and returns.
        Matrix4 matrix1 = new Matrix4();
        Matrix4 matrix2 = new Matrix4();

        matrix1.rotateZ(2.0F);
        matrix2.rotateZ(-2.0F);

        keyframes = new TimedValue[3];
        keyframes[0] = new TimedValue(0.0F, matrix1);
        keyframes[1] = new TimedValue(0.5F, matrix2);
        keyframes[2] = new TimedValue(1.0F, matrix1);
    }

    /**
     * Bitmap layer centered on the page area while touch is locked; setBounds adds and removes it.
     */
    private final BitmapDrawer highlight;

    public CurlView() {
        this.scene = new CurlScene(this);
        this.spareScene = new Layer();
        this.highlight = new BitmapDrawer();

        this.shadow = new ShadowPage();
        this.pageStack = new PageFlow();

        this.pageBounds = new RectF();
        this.offsetBounds = new RectF();

        this.overlay = null;
        this.curlIndex = -1;
        this.pendingIndex = -1;

        this.textures = null;

        this.emptyPage = new EmptyPage((byte) 0);
        this.slotAdapter = new CurlPageAdapter(this);

        this.pageStack.mode = CurlMode.DEFAULT;
        this.pageStack.gap = 30.0F;

        this.animator = new FlingScroller();
        // Every scroll change goes to FlipCallback.onChanged, which rebuilds offsetBounds and
        // moves the page group.
        this.animator.listener = new FlipCallback(this);

        this.flipAnimation = new MultiPointKeyframe(
                AnimatedProperty.TRANSFORM,
                TransformInterpolator.factory
        );

        this.flipAnimation.duration = 250L;
        this.flipAnimation.scale = 1000000.0F;
        this.flipAnimation.setKeyframes(keyframes);
        this.flipAnimation.setInterpolators(interpolators);
    }

    // Reserves an empty slot at index sized like the dragged page.
    private void showPage(int index, PageTouchEvent event) {
        PageView item = event.getPage();
        // The width comes from the page's getSize and the height from its getMargin;
        // updatePageRange widens the laid-out window by the width plus twice the height.
        this.emptyPage.width = item.getSize();
        this.emptyPage.height = item.getMargin();
        // The placeholder is inserted at index, so a lifted-page index at or after it moves right.
        // For example, pendingIndex 4 with index 2 becomes 5.
        if (this.pendingIndex >= index) {
            this.pendingIndex += 1;
        }
        this.curlIndex = index;
        this.pageStack.onItemInserted(index);
        updatePageRange();
    }

    /**
     * Shared by all instances. While true, hitTest and childAt return null, presses and drags go
     * to onDrag and onRelease, and setBounds shows the highlight.
     */
    static boolean touchLocked = false;

    public static void setTouchLocked(boolean flag) {
        touchLocked = flag;
    }

    private PageView findPageAt(float x, float y) {
        PageSlot slot = this.pageStack.itemAt(x, y);
        if (slot != null) {
            return slot.getView();
        } else {
            return null;
        }
    }

    /**
     * Returns a pooled instance if one is free, else a new one; pooled instances were cleared by
     * recycle.
     */
    public static CurlView obtain() {
        CurlView cell;
        LinkedList poolRef = pool;
        synchronized (poolRef) {
            if (poolRef.isEmpty()) {
                cell = new CurlView();
            } else {
                cell = (CurlView) poolRef.poll();
            }
            return cell;
        }
    }

    /**
     * Undoes showPage: it removes the placeholder slot and moves a later pendingIndex back. For
     * example, curlIndex 2 and pendingIndex 5 leave pendingIndex 4. Does nothing when no slot is
     * reserved.
     */
    private void cancelCurl() {
        int originalIndex = this.curlIndex;
        if (originalIndex >= 0) {
            if (this.pendingIndex > originalIndex) {
                this.pendingIndex -= 1;
            }
            this.curlIndex = -1;
            this.pageStack.onItemRemoved(originalIndex);
            updatePageRange();
        }
    }

    public final int indexOf(PageView page) {
        return this.pageStack.indexOf(page);
    }

    /**
     * The x of the page group's point, which scrollTo and FlipCallback set from the scroll offset.
     */
    public final float getCurlX() {
        return this.pageStack.pageGroup.fillPoint(new float[3])[0];
    }

    /**
     * Finds the page under a point without changing the flow. The point is shifted by the floored
     * scroll offset into flow coordinates. The placeholder slot gives null, and so does the
     * shadowHeight band just above pageHeight, where ShadowPage draws its label and line. With
     * pageHeight 200 and shadowHeight 32, any y of 168 or more misses.
     */
    @Override
    public final CellItem hitTest(float x, float y) {
        CellItem childRef = null;
        if ((!touchLocked) && (y < this.pageHeight - this.shadow.shadowHeight)) {
            float[] offsets = this.animator.offset;
            float offsetX = (float) Math.floor(offsets[0]);
            float offsetY = (float) Math.floor(offsets[1]);
            PageSlot slot = this.pageStack.itemAt(offsetX + x, offsetY + y);
            if (slot != null) {
                PageView item = slot.getView();
                if (item != null) {
                    int index = slot.getIndex();
                    if (index != this.curlIndex) {
                        return new PageTouch(item, index);
                    }
                }
            }
        }
        return (CellItem) childRef;
    }

    // Takes the page at the given point out of the flow and marks its slot as pending.
    @Override
    public final CellItem childAt(float x, float y) {
        if ((!touchLocked) && (y < this.pageHeight - this.shadow.shadowHeight)) {
            float[] offsets = this.animator.offset;
            float offsetX = (float) Math.floor(offsets[0]);
            float offsetY = (float) Math.floor(offsets[1]);
            PageSlot slot = this.pageStack.itemAt(offsetX + x, offsetY + y);
            if (slot != null) {
                PageView item = slot.getView();
                if (item != null) {
                    int index = slot.getIndex();
                    if (index != this.curlIndex) {
                        // Removing the touched slot shifts a later placeholder left: curlIndex 3
                        // with a touch at 1 becomes 2.
                        if (this.curlIndex >= index) {
                            this.curlIndex -= 1;
                        }
                        this.pendingIndex = index;
                        this.pageStack.removeView(index);
                        updatePageRange();
                        return new PageTouch(item, index);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final float getMargin() {
        return this.pageGap;
    }

    /**
     * Height of the whole cell: pageHeight plus pageGap, plus the overlay's height when one is
     * set, e.g. 200 + 10 + 40 = 250.
     */
    @Override
    public final float getSize() {
        float height;
        if (this.overlay != null) {
            height = this.pageHeight + this.pageGap + this.overlay.getHeight();
        } else {
            height = this.pageHeight + this.pageGap;
        }
        return height;
    }

    /**
     * Returns a lifted page to the slot it came from; does nothing unless childAt recorded a
     * pendingIndex.
     */
    @Override
    public final void addChild(CellItem cell) {
        if (this.pendingIndex >= 0) {
            Layer controller = cell.getController();
            float[] bounds = {0.0F, 0.0F, 0.0F, 0.0F};
            controller.getBounds(bounds);
            float[] anchor = {0.0F, 0.0F, 0.0F};
            controller.getAnchorInto(anchor);
            PageFlow section = this.pageStack;
            PositionHolder holder = section.pageGroup;
            float[] point = new float[2];
            // This is the anchor point inside the controller's [x, y, width, height] bounds. For
            // example, bounds 10, 20, 100, 50 with anchor 0.5, 0.5 give 60, 45. Converted into the
            // page group's coordinates, it becomes the page's new position, set while the shared
            // PooledAnimator is inactive.
            point[0] = (bounds[0] + bounds[2] * anchor[0]);
            point[1] = (bounds[1] + bounds[3] * anchor[1]);
            controller.convertPointTo(point, holder);
            PooledAnimator pooled = PooledAnimator.obtain();
            pooled.active = false;
            controller.setPosition(point[0], point[1], 0.0F);
            PooledAnimator.release();
            int index = this.pendingIndex;
            // Reinserting the page at or before the placeholder moves the placeholder right by
            // one.
            if (this.curlIndex >= index) {
                this.curlIndex += 1;
            }
            this.pendingIndex = -1;
            PageTouch touch = (PageTouch) cell;
            // If the flow does not take the page, active makes PageTouch.recycle recycle the page
            // itself.
            if (!section.insertView(index, touch.page)) {
                touch.active = true;
            }
            updatePageRange();
        }
    }

    /**
     * Moves the placeholder to follow a dragged page at a cell point. Over another slot, the
     * placeholder moves to that slot. Past the last slot, with y at least 8 inside the page area,
     * it goes to the end. Otherwise it is removed.
     */
    @Override
    public final void dropChild(CellItem cell, float x, float y) {
        float[] offset = this.animator.offset;
        float pointX = (float) Math.floor(offset[0]) + x;
        float pointY = (float) Math.floor(offset[1]) + y;
        PageSlot slot = this.pageStack.itemAt(pointX, pointY);
        if (slot != null) {
            int index = slot.getIndex();
            if (index != this.curlIndex) {
                cancelCurl();
                showPage(index, (PageTouchEvent) cell);
            }
        } else if (this.pageAdapter != null) {
            if ((y >= 8.0F) && (y <= this.pageHeight - 8.0F)) {
                // The count includes a reserved placeholder. With 5 adapter pages, one lifted and
                // none reserved, the count is 4 and the placeholder goes to 4. If one is reserved
                // at 1, the count is 5 and the placeholder moves to 4, the last slot.
                int index = this.slotAdapter.getCount();
                if (this.curlIndex < 0) {
                    showPage(index, (PageTouchEvent) cell);
                } else if (this.curlIndex != index - 1) {
                    cancelCurl();
                    showPage(index - 1, (PageTouchEvent) cell);
                }
            } else {
                cancelCurl();
            }
        } else {
            cancelCurl();
        }
    }

    /**
     * Completes a drop. It places the placeholder for the point, then replaces it with the dragged
     * page, positioned as in addChild. It records the slot in toIndex and clears curlIndex.
     * Returns false when dropChild leaves no slot reserved.
     */
    @Override
    public final boolean dragChild(CellItem cell, float x, float y) {
        dropChild(cell, x, y);
        boolean dragged = false;
        int index = this.curlIndex;
        if (index >= 0) {
            dragged = true;
            Layer controller = cell.getController();
            float[] bounds = {0.0F, 0.0F, 0.0F, 0.0F};
            controller.getBounds(bounds);
            float[] anchor = {0.0F, 0.0F, 0.0F};
            controller.getAnchorInto(anchor);
            PageFlow section = this.pageStack;
            PositionHolder holder = section.pageGroup;
            float[] point = new float[2];
            point[0] = (bounds[0] + bounds[2] * anchor[0]);
            point[1] = (bounds[1] + bounds[3] * anchor[1]);
            controller.convertPointTo(point, holder);
            PooledAnimator pooled = PooledAnimator.obtain();
            pooled.active = false;
            controller.setPosition(point[0], point[1], 0.0F);
            PooledAnimator.release();
            PageTouch touch = (PageTouch) cell;
            if (!section.replaceView(index, touch.page)) {
                touch.active = true;
            }
            // Runs while curlIndex is still set, so this layout uses the widened window.
            updatePageRange();
            this.curlIndex = -1;
            touch.toIndex = index;
        }
        return dragged;
    }

    @Override
    public final boolean scrollBy(float y) {
        return y > pageHeight;
    }

    @Override
    public final Layer getElement() {
        return this.scene;
    }

    @Override
    public final FlingScroller getState() {
        return this.animator;
    }

    /**
     * The highlight bitmap is swapped only when at least two textures are set.
     */
    public final void setBackSide(boolean backSide) {
        this.backSide = backSide;
        if ((this.textures != null) && (this.textures.length >= 2)) {
            this.highlight.bitmap = (this.backSide ? this.textures[1] : this.textures[0]);
        }
    }

    /**
     * Records the page area and derives offsetBounds from the floored scroll offset. It then
     * places the shadow and the overlay at the area's left edge on the pageHeight line. These
     * layer changes run with the shared PooledAnimator inactive.
     */
    @Override
    public final void setBounds(float left, float top, float right, float bottom) {
        float[] offset = this.animator.offset;
        float offsetX = (float) Math.floor(offset[0]);
        float offsetY = (float) Math.floor(offset[1]);

        pageBounds.set(left, top, right, bottom);
        offsetBounds.set(pageBounds);
        offsetBounds.offset(offsetX, offsetY);

        PooledAnimator animator = PooledAnimator.obtain();
        animator.active = false;

        this.shadow.setPosition(
                pageBounds.left,
                pageHeight,
                0.0F
        );
        // The shadow strip spans the page width.
        this.shadow.setCurlPosition(pageBounds.width());

        Host overlay = this.overlay;
        if (overlay != null) {
            Layer overlayLayer = overlay.getNode();
            overlayLayer.setPosition(
                    pageBounds.left,
                    pageHeight,
                    0.0F
            );
        }

        if (touchLocked) {
            BitmapDrawer drawer = this.highlight;
            // The highlight is added once and its bitmap is picked when it is added; later
            // setBackSide calls change it.
            if (drawer.superlayer == null) {
                scene.addSublayer(drawer);
                if (this.textures != null && this.textures.length >= 2) {
                    drawer.bitmap = backSide ? textures[1] : textures[0];
                }
            }
            drawer.setAnchorPoint(0.5F, 0.5F, 0.0F);
            // A square a quarter of pageHeight on each side, centered: pageHeight 200 gives 50 by
            // 50 at x = width / 2, y = 100.
            drawer.setSize(pageHeight / 4.0F, pageHeight / 4.0F);
            drawer.setPosition(
                    pageBounds.width() / 2.0F,
                    pageHeight / 2.0F,
                    0.0F
            );
        } else {
            this.highlight.removeFromSuperlayer();
        }

        updatePageRange();
        PooledAnimator.release();
    }

    @Override
    public final void placeChild(CellItem cell, float x, float y) {
        dropChild(cell, x, y);
    }

    public final void setLabelText(String text) {
        this.shadow.setLabelText(text);
    }

    /**
     * Feeds horizontal gesture phases to the scroller with x negated; other states are ignored.
     */
    @Override
    public final void animateTo(int state, float x, long duration) {
        switch (state) {
            case GestureState.BEGAN:
                this.animator.beginDrag(-x, -0.0F, duration);
                return;
            case GestureState.CHANGED:
                this.animator.updateDrag(-x, -0.0F, duration);
                return;
            case GestureState.RECOGNIZED:
                this.animator.dragTo(-x, -0.0F, duration);
                return;
            default:
        }
    }

    @Override
    public final Object getValue() {
        return this.tag;
    }

    /**
     * Notifies onStart first, because the listener is cleared later. It then detaches the scene,
     * empties the flow, zeroes the offset and limit, drops the adapter, listener and tag, and
     * returns the view to the pool.
     */
    @Override
    public final void recycle() {
        if (this.listener != null) this.listener.onStart(this);
        PooledAnimator animator = PooledAnimator.obtain();
        animator.active = false;

        Layer scene = this.scene;
        scene.removeFromSuperlayer();
        scene.removeAllSublayers();
        scene.removeAllAnimations();

        ShadowPage shadow = this.shadow;
        shadow.setPageDrawable(null);
        shadow.removeAllAnimations();

        PositionHolder group = this.pageStack.pageGroup;
        group.setPoint(0.0F, 0.0F);
        group.removeAllAnimations();

        this.pageStack.recycleAll();
        PooledAnimator.release();

        this.animator.setOffset(0.0F, 0.0F);
        this.animator.setLimit(0.0F, 0.0F);

        this.pageStack.setSource(null);
        this.pageAdapter = null;
        this.listener = null;
        this.tag = null;

        LinkedList poolRef = pool;
        synchronized (poolRef) {
            poolRef.offer(this);
        }
    }

    /**
     * Sets the scroller offset and moves the page group and offsetBounds to x directly.
     */
    public final void scrollTo(float x) {
        this.animator.setOffsetClamped(x, 0.0F);
        this.pageStack.pageGroup.setPoint(x, 0.0F);
        this.offsetBounds.set(this.pageBounds);
        this.offsetBounds.offset(x, 0.0F);
    }

    /**
     * Clears pendingIndex, so a later addChild does nothing.
     */
    @Override
    public final void onAttach() {
        if (pendingIndex >= 0) {
            pendingIndex = -1;
        }
    }

    /**
     * Removes a reserved placeholder, if any, through cancelCurl.
     */
    @Override
    public final void onDetach() {
        cancelCurl();
    }

    /**
     * With touch locked, this reports onRelease. Below pageHeight, over the overlay area, it
     * reports nothing. Otherwise the page under the point, in flow coordinates, goes to
     * onPageSelect.
     */
    @Override
    public final void onDrag(float x, float y) {
        if (touchLocked) {
            if (this.listener != null) this.listener.onRelease(this);
        } else if (y > pageHeight) {
            if (overlay != null) {
            }
        } else {
            float[] offset = this.animator.offset;
            float revX = x + (float) Math.floor(offset[0]);
            float revY = y + (float) Math.floor(offset[1]);
            PageView page = findPageAt(revX, revY);
            if (page != null && listener != null) {
                listener.onPageSelect(this, page);
            }
        }
    }

    /**
     * Same routing as onDrag, but locked presses report onDrag and page presses report onPageFlip.
     */
    @Override
    public final void onPress(float x, float y) {
        if (touchLocked) {
            if (this.listener != null) this.listener.onDrag(this);
        } else if (y > pageHeight) {
            if (this.overlay != null) {
            }
        } else {
            float[] offset = this.animator.offset;
            float revX = x + (float) Math.floor(offset[0]);
            float revY = y + (float) Math.floor(offset[1]);
            PageView page = findPageAt(revX, revY);
            if (page != null) {
                if (this.listener != null) {
                    this.listener.onPageFlip(this, page);
                }
            }
        }
    }

    public final void scrollX(float x) {
        this.animator.setLimit(x, 0.0F);
    }

    /**
     * Visits each slot through ExcludeEmptyFilter, so the placeholder slot answers false without
     * reaching visitor.
     */
    public final void setHitFilter(SlotVisitor visitor) {
        this.pageStack.forEachSlot(new ExcludeEmptyFilter(this, visitor));
    }

    /**
     * The old overlay is detached and released only if it has a node. The new one is measured to
     * the page width and placed at the left edge on the pageHeight line with zero height while the
     * PooledAnimator is inactive. It is then given its full height after release.
     */
    public final void setOverlay(Host overlay) {
        Host currentOverlay = this.overlay;
        if (currentOverlay != null) {
            if (currentOverlay.getNode() != null) {
                currentOverlay.getNode().removeFromSuperlayer();
                currentOverlay.release();
            }
        }

        this.overlay = overlay;
        currentOverlay = this.overlay;
        if (currentOverlay != null) {
            Layer overlayLayer = currentOverlay.getNode();
            if (overlayLayer != null) {
                PooledAnimator animator = PooledAnimator.obtain();
                animator.active = false;

                overlay.measure(pageBounds.width());

                overlayLayer.setAnchorPoint(0.0F, 0.0F, 0.0F);
                overlayLayer.setPosition(
                        pageBounds.left,
                        pageHeight,
                        0.0F
                );
                overlayLayer.setSize(pageBounds.width(), 0.0F);
                scene.addSublayer(overlayLayer);
                PooledAnimator.release();

                overlayLayer.setSize(pageBounds.width(), overlay.getHeight());
            }
        }
    }

    // While a slot is reserved, the visible range is widened by the placeholder's extent.
    public final void updatePageRange() {
        int index = this.curlIndex;
        if (index < 0) {
            this.pageStack.layoutVisible(
                    this.offsetBounds.left,
                    this.offsetBounds.top,
                    this.offsetBounds.right,
                    this.offsetBounds.bottom
            );
        } else {
            // For example, a placeholder width of 120 and height of 10 give 140, so offsetBounds 0
            // to 800 lays out -140 to 940.
            float emptySize = this.emptyPage.width + this.emptyPage.height * 2.0F;
            this.pageStack.layoutVisible(
                    this.offsetBounds.left - emptySize,
                    this.offsetBounds.top,
                    emptySize + this.offsetBounds.right,
                    this.offsetBounds.bottom
            );
        }
    }
}
