/*
 * Scrolls a book horizontally and snaps the scene to fit points, with one point per spread when
 * the screen is wider than tall and one per page otherwise, and turns swipes, drags and taps into
 * page moves. layoutPages fills the scroller bounds and the fit point list. The gesture handlers
 * then move the scene through the horizontal scroller or through scrollToNextPoint and
 * scrollToPreviousPoint. Those calls run updateLayout and report the spread under the screen
 * center to the view callback. The flags released, pinching, animating, flipping and snapEnabled
 * are shared by all handlers and decide whether snapping, scroll offsets and drags apply, while
 * codes such as 4, 6, 11, 14 and -1 are returned to the caller.
 */
package jp.co.sydatra.ebook.core.view.container;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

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
import jp.co.sydatra.ebook.core.view.model.PageItem;

public class FlipContainer extends SequentialContainer {

    /**
     * Snap targets in spread order, where each x is the scene origin that centers a spread or
     * page; buildFitPoints rebuilds them and the nearest, next and previous searches and
     * jumpToPage read them.
     */
    private ArrayList<FitPoint> fitPoints = new ArrayList<FitPoint>();
    /**
     * Set by onGesture from the result of viewCallback.canMove; while false, flingToNeighbor,
     * updatePage and endSnap do nothing, and applyScrollOffset does nothing unless zoomed.
     */
    private boolean snapEnabled = true;

    public FlipContainer(ContainerHost host) {
        super(host);
    }

    /**
     * Clears and refills fitPoints from the current spreads, taking the screen size from the end
     * point of the root layer's frame; with no pageList the list stays empty.
     */
    private void buildFitPoints() {
        final Point2 screenSize = ((GenericLayerBase)scene.getRootLayer()).getFrame().getEnd();
        fitPoints.clear();

        if (pageList != null) {
            // wider than tall?
            if (screenSize.getX() > screenSize.getY()) {
                // one fit point per spread
                for (SpreadLayout2 spread : (ArrayList<SpreadLayout2>) pageList.getSpreads()) {
                    // This is the origin x that puts the spread's center at the screen center: a
                    // spread centered at 1500 on a 1000-wide screen gives x = 1000.
                    final float x = spread.getOriginRect().centerX() - screenSize.getX() / 2;
                    final FitPoint point = new FitPoint(x, spread.getUnionBounds().top);
                    point.fitPageIndex = spread.getIndex();
                    // Landscape points carry every page index of their spread, so a page lookup
                    // matches any page in it.
                    point.fitPageIds = spread.getPageIndices();
                    fitPoints.add(point);
                }

            } else {
                // one fit point per page
                for (SpreadLayout2 spread : (ArrayList<SpreadLayout2>) pageList.getSpreads()) {
                    // take each page
                    final PageItem[] pages = spread.getPages();
                    for (PageItem pageItem : pages) {
                        // Portrait points use each page's own center with y fixed at 0, while
                        // fitPageIndex still holds the spread index.
                        final float x = pageItem.getTranslatedBounds().centerX() - screenSize.getX() / 2;
                        final FitPoint point = new FitPoint(x, 0);
                        point.fitPageIndex = spread.getIndex();
                        point.fitPageIds = new int[]{ pageItem.getPageIndex() };
                        fitPoints.add(point);
                    }
                }
            }
        }
    }

    /**
     * Linear scan that stops as soon as the distance to the scene origin x grows, so it relies on
     * fitPoints being ordered by x; equal distances keep scanning. Points 0, 800 and 1600 with
     * origin 900 give distances 900, 100 and 700, so it breaks at index 2 and returns 1. Without a
     * break, index ends at size and the last point is returned.
     */
    private int findNearestPointIndex() {
        final float x = scene.getOrigin().getX();
        float shortest = Float.MAX_VALUE;
        int index = 0;
        for (index = 0; index < fitPoints.size(); ++index) {
            final float dist = Math.abs(fitPoints.get(index).x - x);
            if (dist > shortest) {
                break;
            }
            shortest = dist;
        }
        return index - 1;
    }

    /**
     * Starts a horizontal fling to the point one step from the nearest one, in the direction of
     * the velocity's sign, clamped to the list. Zero velocity targets the nearest point itself,
     * and nearest 0 with negative velocity stays at max(0, -1) = 0.
     */
    private void flingToNeighbor(float velocity) {
        if (!snapEnabled) {
            return;
        }
        final int index = findNearestPointIndex();
        // move neighbor.
        final int newIndex = Math.max(0, Math.min(
                index + (int) Math.signum(velocity) * 1, fitPoints.size() - 1));
        horizontalScroller.prepareFling(fitPoints.get(newIndex).x, 0);
    }

    /**
     * Snaps only when the spread under the screen center differs from currentPageIndex. It clears
     * released so later snaps are not blocked, moves the scene and the scroller to the nearest fit
     * point, reloads the visible items and reports the new spread's pages.
     */
    private void updatePage() {
        if (!snapEnabled) {
            return;
        }
        final int currentPage = getCurrentPage();
        if (currentPageIndex != currentPage) {
            released = false;

            // update paper.
            scene.beginTransaction();

            // Scene and horizontal scroller receive the same x, so the scroller's next drag or
            // fling starts from what the scene shows.
            final float x = fitPoints.get(findNearestPointIndex()).x;
            scene.applyPosition(x, 0);
            horizontalScroller.moveTo(x, 0);
            updateLayout();

            final SpreadLayout2 spread = pageList.getSpread(currentPage);
            if (currentPageIndex != currentPage) {
                setPageIndex(currentPage);
                viewCallback.layoutPages(spread.getPageIndices(), getPageAtCenter());
            }
        }
    }

    /**
     * Adds handling only when the base returns 0; during a release, pinch or zoom it returns -1.
     * On Ended with horizontal movement it either claims a fast flick as 14 or asks canMove for a
     * page turn coded 4 or 6 by binding. Other states, and Ended with zero horizontal delta,
     * return base.
     */
    @Override
    public int onGesture(SwipeGesture gesture, SwipeEvent e) {
        int result = 4;
        int direction = 0;
        final int base  = super.onGesture(gesture, e);
        if (base == 0) {
            if (released || pinching || isZoomed()) {
                // touch event already handled
                return -1;
            } else {
                final PointF delta = e.getDelta();
                switch (e.getState()) {
                case Ended:
                        if (delta.x != 0) {

                            // X,Y座標の取得
                            float touch_pointX = e.getOrigin().x;
                            float touch_pointY = e.getOrigin().y;
                            // Within this branch delta.x is nonzero, so direction is 2 for a
                            // rightward swipe and 1 for a leftward one.
                            if (e.getDelta().x > 0) {
                                direction = 2;
                            }else if(e.getDelta().x < 0){
                                direction = 1;
                            }else if(e.getDelta().y > 0){
                                direction = 4;
                            }else if(e.getDelta().y < 0){
                                direction = 8;
                            }

                            // A flick counts when its speed reaches maxFlingSpeed, or when the
                            // drag already locked animating or flipping and the velocity passes
                            // flingThreshold in the matching sign; if checkMove refuses code 14,
                            // the normal page turn below runs.
                            float velocityX = e.getVelocity().x;

                            //急スクロール（フリック）の有無チェック
                            if (Math.abs(velocityX) >= maxFlingSpeed
                                    || (animating && velocityX >= flingThreshold)
                                    || (flipping && velocityX <= -flingThreshold)) {

                                if( viewCallback.checkMove(14, direction, touch_pointX, touch_pointY) ){
                                    released = true;
                                    result = 14;
                                    break;
                                } else {
                                    released = false;
                                }
                            }

                            // A leftward swipe goes to the next fit point and returns 6 under
                            // right binding or 4 otherwise; a refused move disables snapping and
                            // returns -1.
                            if (delta.x < 0) {
                                final int page = pageList.isRightBinding() ? 6 : 4;
                                if( viewCallback.canMove(page, direction, touch_pointX, touch_pointY) ){
                                    snapEnabled = true;
                                    result = page;
                                    scrollToNextPoint(true);
                                } else {
                                    snapEnabled = false;
                                    result = -1;
                                }
                            } else {
                                final int page = pageList.isRightBinding() ? 4 : 6;
                                if( viewCallback.canMove(page, direction, touch_pointX, touch_pointY) ){
                                    snapEnabled = true;
                                    result = page;
                                    scrollToPreviousPoint(true);
                                } else {
                                    snapEnabled = false;
                                    result = -1;
                                }
                            }
                            break;
                        }
                        // no horizontal movement: fall through
                default:
                        result = base;
                        break;
                }
            }
        } else {
            return base;
        }

        return result;
    }

    /**
     * Turns the pan delta into scroller movement, inverted and divided by the zoom scale, and
     * counts vertical movement only when getScale() exceeds 1. direction holds 1 or 2 for
     * horizontal movement and ORs in 4 or 8 for vertical: delta (-30, 0) at scale 1 gives vx = 30
     * and direction 1.
     */
    @Override
    public int onDrag(PanRecognizer recognizer, PanEventData eventData) {
        int result = 0;
        final int base = super.onDrag(recognizer, eventData);
        if (base != 0) {
            return base;
        }

        int direction = 0;
        final PointF delta = eventData.getDelta();
        float touch_pointX = eventData.getPreviousPoint().x;
        float touch_pointY = eventData.getPreviousPoint().y;

        boolean isVretical = (getScale() > 1.0f);
        float vx = -delta.x / zoomer.getScale();
        float vy = isVretical ?
                   -delta.y / zoomer.getScale() :
                   0.0f;

        if (vx > 0) {
            direction = 1;
        }else if( vx < 0 ){
            direction = 2;
        }
        if (vy > 0) {
            direction |= 4;
        }else if( vy < 0 ){
            direction |= 8;
        }

        switch (eventData.getState()) {
        case Began:
            // A new drag clears the per-gesture flags, so an earlier edge hit or point scroll that
            // set pinching no longer blocks movement.
            pinching = flipping = animating = false;
            verticalScroller.startDrag(vx, vy, eventData.getTime());
            horizontalScroller.startDrag(vx, vy, eventData.getTime());
            result = 11;
            break;
        case Changed:
            // The first horizontal delta past swipeThreshold locks animating when leftward or
            // flipping when rightward for the rest of the gesture; Ended here and onGesture use
            // these locks to decide on a flick.
            if (!animating && !flipping) {
                if (eventData.getDelta().x <= -swipeThreshold) {
                    animating = true;
                } else if (eventData.getDelta().x >= swipeThreshold) {
                    flipping = true;
                }
            }

            if (!pinching) {
                // check horizontal page end
                if (!isVretical) {
                    final float pointX = scene.getOrigin().getX();
                    // At a horizontal bound while still moving outward, the callback gets onStart
                    // or onStop by binding. pinching is set so the rest of this drag is ignored
                    // until the next Began.
                    if (pointX <= 0 && vx < 0) {
                        // reached the left end
                        if (pageList.isRightBinding()) {
                            viewCallback.onStart();
                        } else {
                            viewCallback.onStop();
                        }
                        pinching = true;
                        verticalScroller.dragTo(vx, vy, eventData.getTime());
                        horizontalScroller.dragTo(vx, vy, eventData.getTime());
                        result = -1;
                        break;
                    } else if (pointX >= horizontalScroller.getBounds().getX() && vx > 0) {
                        // reached the right end
                        if (pageList.isRightBinding()) {
                            viewCallback.onStop();
                        } else {
                            viewCallback.onStart();
                        }
                        pinching = true;
                        verticalScroller.dragTo(vx, vy, eventData.getTime());
                        horizontalScroller.dragTo(vx, vy, eventData.getTime());
                        result = -1;
                        break;
                    }
                }

                // The scrollers move only when the callback accepts move code 11 at the previous
                // touch point.
                if( viewCallback.checkMove(11, direction, touch_pointX, touch_pointY) ){
                    verticalScroller.dragMove(vx, vy, eventData.getTime());
                    horizontalScroller.dragMove(vx, vy, eventData.getTime());
                    result = 11;
                }
            }
            break;
        case Ended:
            if (!pinching) {
                // force to fling skim movement
                if (!isZoomed()) {
                    // When the locked direction ends with a fast release in the same sense and
                    // code 14 is accepted, released is set, which makes endSnap and
                    // applyScrollOffset return early.
                    float velocityX = eventData.getVelocity().x;
                    if ((animating && velocityX >= flingThreshold)
                        || (flipping && velocityX <= -flingThreshold)) {
                        if (viewCallback.checkMove(14, direction, touch_pointX, touch_pointY)) {
                            released = true;
                        }
                    }
                }
                // The scroller finishes at the release point, and a snap runs here only if no
                // flick was released and the vertical scroller's x velocity is below 5.
                if (viewCallback.checkMove(11, direction, eventData.getPreviousPoint().x, eventData.getPreviousPoint().y)) {
                    verticalScroller.dragTo(vx, vy, eventData.getTime());
                    horizontalScroller.dragTo(vx, vy, eventData.getTime());

                    // snap when the scroll has almost stopped
                    if (!released
                        && Math.abs(verticalScroller.getVelocity().getX()) < 5.0f) {
                        endSnap();
                    }
                    result = 11;
                }
            }
            break;
        }
        return result;
    }

    /**
     * Handles a finished tap only when unzoomed, that is when the scale is not above 1. The screen
     * is split into thirds: the outer thirds turn pages and the middle third returns base. A width
     * of 1080 gives width3 = 360, so x = 200 falls in the left third and x = 900 in the right.
     */
    @Override
    public int onScroll(TapRecognizer gesture, TapResult result) {
        final int base = super.onScroll(gesture, result);
        if (base != 0) {
            return base;
        }
        if (getScale() > 1.0f) {
            // not allow tap at vertical(crop) mode.
            return base;
        }

        if (result.getState() != GestureState.Ended) {
            return base;
        }

        int ret = base;
        final Point2 screenSize = ((GenericLayerBase)scene.getRootLayer()).getFrame().getEnd();
        {
            final float width3 = screenSize.getX() / 3;
            final float pointX = result.getPoint().x;            // X座標の取得
            final float pointY = result.getPoint().y;            // Y座標の取得

            if (pointX < width3) {
                // The page move runs only when checkSwipe allows it. -1 comes only when it is
                // allowed and no target exists; otherwise the code 4 or 6 is returned, including
                // when checkSwipe declines.
                if (pageList.isRightBinding()) {
                    // right is advance direction.
                    if (viewCallback.checkSwipe(4, pointX, pointY) && !goPrevious(true)) {
                        ret = -1;
                    } else {
                        ret = 4;
                    }
                } else {
                    // left is advance direction.
                    if (viewCallback.checkSwipe(6, pointX, pointY) && !goNext(true)) {
                        ret = -1;
                    } else {
                        ret = 6;
                    }
                }
            } else if (pointX > 2 * width3) {
                if (pageList.isRightBinding()) {
                    // right is advance direction.
                    if (viewCallback.checkSwipe(6, pointX, pointY) && !goNext(true)) {
                        ret = -1;
                    } else {
                        ret = 6;
                    }
                } else {
                    // left is advance direction.
                    if (viewCallback.checkSwipe(4, pointX, pointY) && !goPrevious(true)) {
                        ret = -1;
                    } else {
                        ret = 4;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Under right binding "previous" is the lower fit point, otherwise the higher one. When no
     * target exists, onStart is called and false returned; without a pageList it returns false
     * with no callback.
     */
    @Override
    public boolean goPrevious(boolean animated) {
        if (pageList != null) {
            if (pageList.isRightBinding()) {
                if (scrollToPreviousPoint(animated)) {
                    return true;
                }
            } else {
                if (scrollToNextPoint(animated)) {
                    return true;
                }
            }
            viewCallback.onStart();
        }
        return false;
    }

    /**
     * Mirrors goPrevious with the directions swapped and onStop reported when no target exists.
     */
    @Override
    public boolean goNext(boolean animated) {
        if (pageList != null) {
            if (pageList.isRightBinding()) {
                if (scrollToNextPoint(animated)) {
                    return true;
                }
            } else {
                if (scrollToPreviousPoint(animated)) {
                    return true;
                }
            }
            viewCallback.onStop();
        }
        return false;

    }

    /**
     * Rebuilds the spread layer around the target page. It removes the layer at the center, lets
     * pageList prepare the spread holding the page, reattaches it and moves scene and scroller to
     * the page's fit point. If no fit point lists the page, x = 0 is used.
     */
    @Override
    public boolean jumpToPage(int index) {
        // index is a page index (findSpreadIndex maps it below), so it is checked against the
        // book's pages, as the other containers do.
        if (pageList != null && (index >= 0 && index < pageList.getBookPageCount())) {
            // The animation scope is opened and marked inactive before the layer and position
            // changes, and flushed once they are done.
            final AnimationScope meter = AnimationScope.begin();
            meter.active = false;

            final int spreadindex = pageList.findSpreadIndex(index);

            SpreadLayer relatedSpread = findTopLayerAtCenter();
            if (relatedSpread != null) {
                layers.remove(relatedSpread);
            }

            relatedSpread = pageList.prepareView(spreadindex, relatedSpread, this);

            refresh();

            getPageInfo().addSublayer(relatedSpread);
            layers.add(relatedSpread);

            final FitPoint point = FitPoint.findByPageId(fitPoints, index);
            float x = 0;
            if (point != null) {
                x = point.x;
            }
            scene.moveTo(x, 0);
            horizontalScroller.moveTo(x, 0);
            updateLayout();

            // setPageIndex receives the spread index found above, not the page index passed in.
            setPageIndex(spreadindex);

            AnimationScope.flush();

            viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
            return true;
        }

        return false;
    }

    /**
     * Moves to the first fit point, scanning from index 1, whose x exceeds the scene origin;
     * animated uses applyPosition, otherwise moveTo. Points 0, 800 and 1600 with origin 800 choose
     * 1600. Returns false when no point is greater or there is no pageList.
     */
    public boolean scrollToNextPoint(boolean animated) {
        if (pageList != null) {
            final float x = scene.getOrigin().getX();
            for (int i = 1; i < fitPoints.size(); ++i) {
                if (fitPoints.get(i).x > x) {
                    // next position
                    final float point = fitPoints.get(i).x;
                    if (animated) {
                        scene.applyPosition(point, 0);
                    } else {
                        scene.moveTo(point, 0);
                    }

                    // sync
                    pinching = true; // stay pinching mode
                    // Setting pinching makes onDrag ignore movement until the next Began, so a
                    // drag in progress cannot pull the scene off the new point.
                    horizontalScroller.moveTo(point, 0);
                    updateLayout();

                    // The spread is recomputed from the screen center after updateLayout, and its
                    // page indices go to layoutPages before the refresh.
                    final int currentPage = getCurrentPage();
                    setPageIndex(currentPage);
                    viewCallback.layoutPages(pageList.getSpread(currentPage).getPageIndices(), getPageAtCenter());

                    viewCallback.refresh();
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Scans backward from the second-to-last point for the first x below the origin. With points
     * 0, 800 and 1600 and origin 800, index 1 fails the strict test, so 0 is chosen.
     */
    public boolean scrollToPreviousPoint(boolean animated) {
        if (pageList != null) {
            final float x = scene.getOrigin().getX();
            for (int i = fitPoints.size() - 2 ; i >= 0; --i) {
                if (fitPoints.get(i).x < x) {
                    // previous position
                    final float point = fitPoints.get(i).x;
                    if (animated) {
                        scene.applyPosition(point, 0);
                    } else {
                        scene.moveTo(point, 0);
                    }

                    // sync
                    pinching = true; // stay pinching mode
                    horizontalScroller.moveTo(point, 0);
                    updateLayout();

                    final int currentPage = getCurrentPage();
                    setPageIndex(currentPage);
                    viewCallback.layoutPages(pageList.getSpread(currentPage).getPageIndices(), getPageAtCenter());
                    viewCallback.refresh();
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Must run after the spreads change: it sets the scroller bounds from the overflow and then
     * rebuilds fitPoints, which every snap and point search reads.
     */
    @Override
    public void layoutPages() {
        horizontalScroller.setBoundsArray(pageList.getOverflow());
        buildFitPoints();
    }

    /**
     * Maps the screen center into scene coordinates and returns the spread whose origin rect
     * contains that x, or else the one with the nearest edge. Rects [0,800] and [800,1600] with x
     * = 1700 give distances 1700 and 100, so the second spread wins. Returns 0 without a pageList.
     */
    @Override
    public int getCurrentPage() {
        int page = 0;
        if (pageList != null) {
            final Point2 screenSize = ((GenericLayerBase)scene.getRootLayer()).getFrame().getEnd();
            final Vector2 pos = new Vector2(screenSize.getX() / 2.0f, screenSize.getY() / 2.0f);
            final float x =
                    scene.convertPoint(pos, (DefaultPropertyLayer)scene.getRootLayer()).getX(); //the scene position
            float shortest = Float.MAX_VALUE;
            for (SpreadLayout2 spread : (ArrayList<SpreadLayout2>) pageList.getSpreads()) {
                final RectF rect = spread.getOriginRect();
                // Both edges are inclusive and the loop breaks on the first match, so an x on a
                // shared edge belongs to the earlier spread.
                if (rect.left <= x && x <= rect.right) {
                    page = spread.getIndex();
                    break;
                } else {
                    final float dist = (x < rect.left) ? rect.left - x : x - rect.right;
                    if (dist < shortest) {
                        shortest = dist;
                        page = spread.getIndex();
                    }
                }
            }
        }
        return page;
    }

    /**
     * Proceeds only when released is set, or when neither zoomed nor snapping. It then syncs the
     * scene to the scroller position, reloads visible items and reports the visible pages.
     */
    @Override
    public void stopScroll() {
        if (!released && (isZoomed() || snapEnabled)) {
            return;
        }
        final Vector2 pos = horizontalScroller.getPosition();
        final float velocity = horizontalScroller.getVelocity().getX();
        if (!isZoomed()) {
            // Velocity is scaled by 1000 for comparison with per-second limits. A speed within
            // [minDragDistance, edgeThreshold] while not flinging asks for a neighbor fling, which
            // itself runs only when snapEnabled.
            final float speed = Math.abs(velocity) * 1000.0f; // per second
            if (!horizontalScroller.isFlinging()
                && minDragDistance <= speed
                && speed <= edgeThreshold) {
                flingToNeighbor(velocity);
            }
        }
        scene.moveTo(pos.getX(), pos.getY());
        // sync
        updateLayout();
        // sync
        viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
    }

    /**
     * Unlike endSnap this snaps even after a released flick; lastPageTime records when the snap
     * ran.
     */
    @Override
    public void beginSnap() {
        updatePage();
        lastPageTime = SystemClock.uptimeMillis();
    }

    /**
     * The scene position is the vertical scroller position plus pageOrigin; it is skipped after a
     * released flick, and also when unzoomed with snapping disabled.
     */
    @Override
    public void applyScrollOffset() {
        if (released || (!isZoomed() && !snapEnabled)) {
            return;
        }
        final Vector2 scroll = verticalScroller.getPosition();
        final float x = scroll.getX() + pageOrigin[0];
        final float y = scroll.getY() + pageOrigin[1];
        scene.moveTo(x, y);
    }

    /**
     * Same as beginSnap, but skipped after a released flick or when unzoomed with snapping
     * disabled.
     */
    @Override
    public void endSnap() {
        if (released || (!isZoomed() && !snapEnabled)) {
            return;
        }
        updatePage();
        lastPageTime = SystemClock.uptimeMillis();
    }

    @Override
    public void updateLayout() {
        final Point2 screenSize = ((GenericLayerBase)scene.getRootLayer()).getFrame().getEnd();
        final float screenWidth = screenSize.getX();
        final float screenHeight = screenSize.getY();
        final Vector2 pos = scene.getOrigin();
        final float x = pos.getX();
        final float y = pos.getY();
        // The load box is three screens wide, from one screen left of the origin to two screens
        // right: width 1000 and origin x 2000 give 1000 to 4000.
        pageBounds.set(x - screenWidth, y, x + screenWidth * 2, y + screenHeight);
        super.loadVisibleItems(pageBounds);
    }
}
