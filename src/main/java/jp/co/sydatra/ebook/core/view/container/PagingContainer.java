/*
 * Runs horizontal page-by-page paging for a book view by turning swipes, drags and edge taps into
 * moves between precomputed fit points. A fit point is a scroll x position that frames one spread
 * or page in the viewport. layoutPages must run first, because it sets the scroller bounds and
 * rebuilds the fit points. Scene, scrollers and view callback are then kept in step through
 * updateLayout and scrollToPage. The released, pinching, animating and flipping flags carry state
 * between gesture callbacks: released hands a fling to the scroller, and pinching blocks further
 * drag and swipe handling until the next drag begins.
 */
package jp.co.sydatra.ebook.core.view.container;

import jp.co.sydatra.ebook.core.view.model.PageItem;
import jp.co.sydatra.ebook.core.gesture.PanEventData;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.DefaultPropertyLayer;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import jp.co.sydatra.ebook.core.gesture.PanRecognizer;
import jp.co.sydatra.ebook.core.gesture.SwipeGesture;
import jp.co.sydatra.ebook.core.gesture.TapRecognizer;
import jp.co.sydatra.ebook.core.view.curl.SpreadLayer;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout2;

public class PagingContainer extends SequentialContainer
{
  /**
   * Holds FitPoint entries in the order buildFitPoints emits them; the nearest, next and previous
   * searches walk this list by index, and jumpToPage looks points up by page id.
   */
  private ArrayList fitPoints = new ArrayList();

  public PagingContainer(ContainerHost paramContainerHost)
  {
    super(paramContainerHost);
  }

  /**
   * Recomputes every fit point from the page list and the root layer's frame end, used as the
   * viewport size; with no page list the list is left empty.
   */
  private void buildFitPoints()
  {
    this.fitPoints.clear();
    if (this.pageList != null)
    {
      Point2 localPoint2 = ((GenericLayerBase)this.scene.getRootLayer()).getFrame().getEnd();
      SpreadLayout2 localSpreadLayout;
      BaseContainer.FitPoint localFitPoint;
      if (this.pageList.isSpreadEnabled())
      {
        Iterator localIterator2 = this.pageList.getSpreads().iterator();
        while (localIterator2.hasNext())
        {
          localSpreadLayout = (SpreadLayout2)localIterator2.next();
          // Centres the spread horizontally: with an origin rect centred at 1200 and a viewport
          // 800 wide, the point is x = 1200 - 400 = 800.
          float f4 = localSpreadLayout.getOriginRect().centerX() - localPoint2.getX() / 2.0F;
          localFitPoint = new BaseContainer.FitPoint(f4, localSpreadLayout.getUnionBounds().top);
          localFitPoint.fitPageIndex = localSpreadLayout.getIndex();
          localFitPoint.fitPageIds = localSpreadLayout.getPageIndices();
          this.fitPoints.add(localFitPoint);
        }
      }
      else
      {
        Iterator localIterator3 = this.pageList.getSpreads().iterator();
        while (localIterator3.hasNext())
        {
          localSpreadLayout = (SpreadLayout2)localIterator3.next();
          for (PageItem localPageItem : localSpreadLayout.getPages())
          {
            RectF localRectF = localPageItem.getTranslatedBounds();
            if (localPageItem.getPage().isTwoPage())
            {
              // A wide page gets one fit point at its left edge and one at its right edge.
              localFitPoint = new BaseContainer.FitPoint(localRectF.left, 0.0F);
              localFitPoint.fitPageIndex = localSpreadLayout.getIndex();
              localFitPoint.fitPageIds = new int[] { localPageItem.getPageIndex() };
              this.fitPoints.add(localFitPoint);
              // The right-edge point puts the page's right edge at the viewport's right edge: a
              // page from 0 to 2000 in an 800-wide view gives 1200.
              float f3 = localRectF.right - localPoint2.getX();
              // A page no wider than the viewport gives a value at or left of its left edge, so no
              // second point is added.
              if (f3 > localRectF.left)
              {
                localFitPoint = new BaseContainer.FitPoint(f3, 0.0F);
                localFitPoint.fitPageIndex = localSpreadLayout.getIndex();
                localFitPoint.fitPageIds = new int[] { localPageItem.getPageIndex() };
                this.fitPoints.add(localFitPoint);
              }
            }
            else
            {
              // A single page is centred in the viewport the same way a spread is.
              float f1 = localRectF.centerX() - localPoint2.getX() / 2.0F;
              localFitPoint = new BaseContainer.FitPoint(f1, 0.0F);
              localFitPoint.fitPageIndex = localSpreadLayout.getIndex();
              localFitPoint.fitPageIds = new int[] { localPageItem.getPageIndex() };
              this.fitPoints.add(localFitPoint);
            }
          }
        }
      }
    }
  }

  /**
   * Scans from the start while the distance to the scene origin does not grow and stops at the
   * first increase, so the result is only the true nearest when points run in ascending x.
   * Example: points 0, 400, 800 and origin 350 give distances 350, 50, 450, so index 1. On a tie
   * the later point wins, because equal distances keep the scan going.
   */
  private int findNearestFitIndex()
  {
    float f1 = this.scene.getOrigin().getX();
    float f2 = 3.4028235E+38F;
    int i = 0;
    while (i < this.fitPoints.size())
    {
      float f3 = Math.abs(((BaseContainer.FitPoint)this.fitPoints.get(i)).x - f1);
      if (f3 > f2)
        break;
      i++;
      f2 = f3;
    }
    // Returns -1 when the list is empty.
    return i - 1;
  }

  /**
   * Returns the index of the spread whose origin rect contains the viewport centre, or else the
   * spread with the smallest horizontal gap to it; 0 when there is no page list or no spread.
   */
  private int findCenterPageIndex()
  {
    int i = 0;
    if (this.pageList != null)
    {
      Point2 localPoint2 = ((GenericLayerBase)this.scene.getRootLayer()).getFrame().getEnd();
      Vector2 localVector2 = new Vector2(localPoint2.getX() / 2.0F, localPoint2.getY() / 2.0F);
      // Converts the viewport centre into scene coordinates so it can be compared with the
      // spreads' origin rects.
      float f1 = this.scene.convertPoint(localVector2, (DefaultPropertyLayer)this.scene.getRootLayer()).getX();
      float f2 = 3.4028235E+38F;
      Iterator localIterator = this.pageList.getSpreads().iterator();
      while (localIterator.hasNext())
      {
        SpreadLayout2 localSpreadLayout = (SpreadLayout2)localIterator.next();
        RectF localRectF = localSpreadLayout.getOriginRect();
        if ((localRectF.left <= f1) && (f1 <= localRectF.right))
          return localSpreadLayout.getIndex();
        float f4;
        if (f1 < localRectF.left)
          f4 = localRectF.left - f1;
        else
          f4 = f1 - localRectF.right;
        // Strict comparison keeps the earlier spread when two gaps are equal.
        if (f4 < f2)
        {
          i = localSpreadLayout.getIndex();
          f2 = f4;
        }
      }
      return i;
    }
    return i;
  }

  private void scrollByPage(float paramFloat)
  {
    // Steps one spread in the direction of the velocity's sign and clamps to the valid range:
    // current 3 and velocity -2.1 give spread 2, and at the last spread a positive velocity stays
    // there.
    int i = Math.max(0, Math.min(getCurrentPage() + (int)Math.signum(paramFloat) * 1, -1 + this.pageList.getSpreadCount()));
    this.horizontalScroller.prepareFling(this.pageList.getSpread(i).getOrigin().x, 0.0F);
  }

  /**
   * Moves the scene straight to the fit point nearest the current origin, cancelling running
   * animations, then reports the centre spread's pages to the callback.
   */
  private void snapToPage()
  {
    int i = findCenterPageIndex();
    if (i < 0)
      return;
    this.released = false;
    this.scene.removeAllAnimations();
    int j = findNearestFitIndex();
    // With no fit points nothing moves and no layout is reported.
    if (j >= 0)
    {
      float f = ((BaseContainer.FitPoint)this.fitPoints.get(j)).x;
      this.scene.applyPosition(f, 0.0F);
      this.horizontalScroller.moveTo(f, 0.0F);
      updateLayout();
      SpreadLayout2 localSpreadLayout = this.pageList.getSpread(i);
      scrollToPage(i);
      this.viewCallback.layoutPages(localSpreadLayout.getPageIndices(), getPageAtCenter());
    }
  }

  /**
   * Handles swipe end events. It returns 14 when a fling is released to the scroller, 6 after
   * goNext, 4 after goPrevious, -1 when blocked and 0 otherwise.
   */
  @Override
  public int onGesture(SwipeGesture paramSwipeGesture, SwipeGesture.SwipeEvent paramSwipeEvent)
  {
    int i = super.onGesture(paramSwipeGesture, paramSwipeEvent);
    if (i != 0)
      return i;
    // Swipes are ignored after a release, while pinching is set, or while zoomed.
    if ((this.released) || (this.pinching) || (isZoomed()))
      return -1;
    switch (paramSwipeEvent.getState())
    {
    case Ended:
    {
      float f1 = paramSwipeEvent.getOrigin().x;
      float f2 = paramSwipeEvent.getOrigin().y;
      // Direction flags: 1 left, 2 right, 4 down, 8 up
      int j;
      if (paramSwipeEvent.getDelta().x > 0.0F)
        j = 2;
      else if (paramSwipeEvent.getDelta().x < 0.0F)
        j = 1;
      else if (paramSwipeEvent.getDelta().y > 0.0F)
        j = 4;
      else if (paramSwipeEvent.getDelta().y < 0.0F)
        j = 8;
      else
        j = 0;
      float f3 = paramSwipeEvent.getVelocity().x;
      // Releases the page to the scroller when the speed reaches maxFlingSpeed, or when the drag
      // was latched in one direction and the velocity still exceeds flingThreshold that way; the
      // callback may veto this.
      if ((Math.abs(f3) >= this.maxFlingSpeed) || ((this.animating) && (f3 >= this.flingThreshold)) || ((this.flipping) && (f3 <= -this.flingThreshold)))
      {
        if (this.viewCallback.checkMove(14, j, f1, f2))
        {
          this.released = true;
          return 14;
        }
        this.released = false;
      }
      // Which swipe direction counts as next depends on binding: a leftward swipe means next for
      // right binding and previous otherwise, and a rightward swipe means the reverse.
      if (j == 1)
      {
        if (this.pageList.isRightBinding())
        {
          if (this.viewCallback.canMove(6, j, f1, f2))
          {
            goNext(true);
            return 6;
          }
          return 0;
        }
        if (this.viewCallback.canMove(4, j, f1, f2))
        {
          goPrevious(true);
          return 4;
        }
        return 0;
      }
      if (j == 2)
      {
        if (this.pageList.isRightBinding())
        {
          if (this.viewCallback.canMove(4, j, f1, f2))
          {
            goPrevious(true);
            return 4;
          }
          return 0;
        }
        if (this.viewCallback.canMove(6, j, f1, f2))
        {
          goNext(true);
          return 6;
        }
      }
      return 0;
    }
    default:
      return 0;
    }
  }

  /**
   * Drives both scrollers from pan events. It returns 11 when the drag is accepted and -1 when an
   * edge stops it at the first or last spread.
   */
  @Override
  public int onDrag(PanRecognizer paramPanRecognizer, PanEventData paramPanEventData)
  {
    int i = 0;
    int j = super.onDrag(paramPanRecognizer, paramPanEventData);
    if (j != 0)
    {
      i = j;
    }
    else
    {
      PointF localPointF = paramPanEventData.getDelta();
      int k;
      // The vertical component is used only when the scale exceeds 1.
      if (getScale() > 1.0F)
        k = 1;
      else
        k = 0;
      float f1 = paramPanEventData.getPreviousPoint().x;
      float f2 = paramPanEventData.getPreviousPoint().y;
      // Converts the finger delta into a scroll offset in content units, opposite to the finger:
      // moving 30 px right at zoom 2 gives -15.
      float f3 = -localPointF.x / this.zoomer.getScale();
      float f4;
      if (k != 0)
        f4 = -localPointF.y / this.zoomer.getScale();
      else
        f4 = 0.0F;
      int m;
      // Direction flags here come from the scroll offset, so a finger moving left yields 1,
      // matching the swipe flags.
      if (f3 > 0.0F)
        m = 1;
      else if (f3 < 0.0F)
        m = 2;
      else
        m = 0;
      if (f4 > 0.0F)
        m |= 4;
      else if (f4 < 0.0F)
        m |= 8;
      switch (paramPanEventData.getState())
      {
      case Ended:
        if (!this.pinching)
        {
          if (!isZoomed())
          {
            float f5 = paramPanEventData.getVelocity().x;
            // On release, the same latch-and-threshold test as for swipes may mark the page
            // released, which stops the snap below.
            if ((((this.animating) && (f5 >= this.flingThreshold)) || ((this.flipping) && (f5 <= -this.flingThreshold))) && (this.viewCallback.checkMove(14, m, f1, f2)))
              this.released = true;
          }
          if (this.viewCallback.checkMove(11, m, f1, f2))
          {
            this.horizontalScroller.dragTo(f3, f4, paramPanEventData.getTime());
            this.verticalScroller.dragTo(f3, f4, paramPanEventData.getTime());
            // Snaps only when nothing was released and the scroller has almost no speed left,
            // under 5 in either direction.
            if ((!this.released) && (Math.abs(this.verticalScroller.getVelocity().getX()) < 5.0F))
              endSnap();
          }
        }
        break;
      // Each new drag clears all latches, which also lifts the block set by pinching.
      case Began:
        this.pinching = false;
        this.flipping = false;
        this.animating = false;
        this.horizontalScroller.startDrag(f3, f4, paramPanEventData.getTime());
        this.verticalScroller.startDrag(f3, f4, paramPanEventData.getTime());
        i = 11;
        break;
      case Changed:
        // The first delta past swipeThreshold latches one direction for the rest of the drag;
        // later events cannot switch it.
        if ((!this.animating) && (!this.flipping))
        {
          if (paramPanEventData.getDelta().x <= -this.swipeThreshold)
            this.animating = true;
          else if (paramPanEventData.getDelta().x >= this.swipeThreshold)
            this.flipping = true;
        }
        if (!this.pinching)
        {
          if (k == 0)
          {
            // Projects the scroller position after this move, so running past either end can be
            // detected before it happens.
            float f6 = this.verticalScroller.getPosition().getX() + f3;
            // Dragging before the first spread notifies the callback (onStart for right binding,
            // onStop otherwise) and snaps back; if the callback refuses, the drag continues
            // normally.
            if ((f6 < 0.0F) && (this.currentPageIndex == 0))
            {
              if (this.viewCallback.checkMove(0, m, f1, f2))
              {
                if (this.pageList.isRightBinding())
                  this.viewCallback.onStart();
                else
                  this.viewCallback.onStop();
                snapToPage();
                // Setting pinching here makes the rest of this drag and any following swipe be
                // ignored until the next Began.
                this.pinching = true;
                i = -1;
                break;
              }
            }
            else if ((f6 > this.verticalScroller.getBounds().getX()) && (this.currentPageIndex == -1 + this.pageList.getSpreadCount()) && (this.viewCallback.checkMove(0, m, f1, f2)))
            {
              if (this.pageList.isRightBinding())
                this.viewCallback.onStop();
              else
                this.viewCallback.onStart();
              snapToPage();
              this.pinching = true;
              i = -1;
              break;
            }
          }
          // Moves both scrollers with the same offset once the callback accepts the move.
          if (this.viewCallback.checkMove(11, m, f1, f2))
          {
            this.horizontalScroller.dragMove(f3, f4, paramPanEventData.getTime());
            this.verticalScroller.dragMove(f3, f4, paramPanEventData.getTime());
            i = 11;
          }
        }
        break;
      default:
        break;
      }
    }
    return i;
  }

  /**
   * Turns a finished tap in an outer third of the view into a page turn; the middle third leaves
   * the result unchanged.
   */
  @Override
  public int onScroll(TapRecognizer paramTapRecognizer, TapRecognizer.TapResult paramTapResult)
  {
    int j = super.onScroll(paramTapRecognizer, paramTapResult);
    // Taps are ignored while zoomed, while the scroller still has momentum, or when stamped
    // earlier than the last snap recorded in lastPageTime.
    if ((j == 0) && (!isZoomed()) && (!hasMomentum()) && (paramTapResult.getTime() >= this.lastPageTime) && (paramTapResult.getState() == GestureState.Ended))
    {
      // The view is split into thirds; the outer thirds turn pages.
      float f1 = ((GenericLayerBase)this.scene.getRootLayer()).getFrame().getEnd().getX() / 3.0F;
      float f2 = paramTapResult.getPoint().x;
      float f3 = paramTapResult.getPoint().y;
      if (f2 < f1)
      {
        if (!this.pageList.isRightBinding())
        {
          if ((this.viewCallback.checkSwipe(6, f2, f3)) && (!goNext(true)))
            return -1;
          return 6;
        }
        if ((this.viewCallback.checkSwipe(4, f2, f3)) && (!goPrevious(true)))
          return -1;
        j = 4;
      }
      else if (f2 > f1 * 2.0F)
      {
        if (this.pageList.isRightBinding())
        {
          if ((this.viewCallback.checkSwipe(6, f2, f3)) && (!goNext(true)))
            return -1;
          return 6;
        }
        if ((this.viewCallback.checkSwipe(4, f2, f3)) && (!goPrevious(true)))
          return -1;
        j = 4;
      }
    }
    return j;
  }

  /**
   * For right binding the previous page is the next-lower fit point, and otherwise the next-higher
   * one; when no such point exists, the callback gets onStart and false is returned.
   */
  @Override
  public boolean goPrevious(boolean paramBoolean)
  {
    boolean bool = false;
    if (this.pageList != null)
    {
      if (this.pageList.isRightBinding())
      {
        if (scrollToPreviousFitPoint(paramBoolean))
          return true;
      }
      else if (scrollToNextFitPoint(paramBoolean))
      {
        return true;
      }
      this.viewCallback.onStart();
    }
    return bool;
  }

  /**
   * Mirrors goPrevious with the search directions swapped and onStop reported at the end.
   */
  @Override
  public boolean goNext(boolean paramBoolean)
  {
    boolean bool = false;
    if (this.pageList != null)
    {
      if (this.pageList.isRightBinding())
      {
        if (scrollToNextFitPoint(paramBoolean))
          return true;
      }
      else if (scrollToPreviousFitPoint(paramBoolean))
      {
        return true;
      }
      this.viewCallback.onStop();
    }
    return bool;
  }

  /**
   * Jumps without animation to the spread holding the given book page; indexes outside [0, page
   * count) return false.
   */
  @Override
  public boolean jumpToPage(int paramInt)
  {
    boolean bool = false;
    if ((this.pageList != null) && (paramInt >= 0) && (paramInt < this.pageList.getBookPageCount()))
    {
      this.verticalScroller.stop();
      this.pinching = true;
      int i = this.pageList.findSpreadIndex(paramInt);
      SpreadLayout2 localSpreadLayout = this.pageList.getSpread(i);
      // Deactivating the animation scope until the flush below makes the layer swap and the scene
      // move take effect at once.
      AnimationScope.begin().active = false;
      SpreadLayer localSpreadLayer1 = findTopLayerAtCenter();
      // The layer at the centre is taken out of the layers list and handed to prepareView, which
      // returns the layer added afterwards.
      if (localSpreadLayer1 != null)
        this.layers.remove(localSpreadLayer1);
      SpreadLayer localSpreadLayer2 = this.pageList.prepareView(i, localSpreadLayer1, this);
      refresh();
      getPageInfo().addSublayer(localSpreadLayer2);
      this.layers.add(localSpreadLayer2);
      BaseContainer.FitPoint localFitPoint = BaseContainer.FitPoint.findByPageId(this.fitPoints, paramInt);
      float f;
      // A page with no fit point scrolls to x 0.
      if (localFitPoint == null)
        f = 0.0F;
      else
        f = localFitPoint.x;
      this.scene.moveTo(f, 0.0F);
      this.horizontalScroller.moveTo(f, 0.0F);
      // When zoomed and no page selection is active, the running animation is cancelled.
      if ((isZoomed()) && (!this.pageSelection.isActive()))
        cancelAnimation();
      updateLayout();
      scrollToPage(i);
      AnimationScope.flush();
      this.viewCallback.layoutPages(localSpreadLayout.getPageIndices(), paramInt);
      bool = true;
    }
    return bool;
  }

  /**
   * Moves to the first fit point whose x is greater than the scene origin, searching from index 1.
   * With the flag set it calls applyPosition, otherwise moveTo.
   */
  public boolean scrollToNextFitPoint(boolean paramBoolean)
  {
    boolean bool = true;
    if (this.pageList != null)
    {
      float f = this.scene.getOrigin().getX();
      for (int i = 1; i < this.fitPoints.size(); i++)
        if (((BaseContainer.FitPoint)this.fitPoints.get(i)).x > f)
        {
          float f2 = ((BaseContainer.FitPoint)this.fitPoints.get(i)).x;
          if (paramBoolean)
            this.scene.applyPosition(f2, 0.0F);
          else
            this.scene.moveTo(f2, 0.0F);
          this.pinching = true;
          this.horizontalScroller.moveTo(f2, 0.0F);
          updateLayout();
          scrollToPage(findCenterPageIndex());
          this.viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
          return bool;
        }
      return false;
    }
    return false;
  }

  /**
   * Moves to the last fit point whose x is below the scene origin, searching down from the
   * second-to-last point. Example: points 0, 400, 800 with origin 800 go to 400.
   */
  public boolean scrollToPreviousFitPoint(boolean paramBoolean)
  {
    if (this.pageList != null)
    {
      float f = this.scene.getOrigin().getX();
      for (int i = -2 + this.fitPoints.size(); i >= 0; i--)
        if (((BaseContainer.FitPoint)this.fitPoints.get(i)).x < f)
        {
          float f2 = ((BaseContainer.FitPoint)this.fitPoints.get(i)).x;
          if (paramBoolean)
            this.scene.applyPosition(f2, 0.0F);
          else
            this.scene.moveTo(f2, 0.0F);
          this.pinching = true;
          this.horizontalScroller.moveTo(f2, 0.0F);
          updateLayout();
          scrollToPage(findCenterPageIndex());
          this.viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
          return true;
        }
      return false;
    }
    return false;
  }

  /**
   * Must run whenever the page list changes, since fit-point navigation reads the list rebuilt
   * here.
   */
  @Override
  public void layoutPages()
  {
    this.horizontalScroller.setBounds(this.pageList.getOverflow()[0], 0.0F);
    buildFitPoints();
  }

  /**
   * The current page is the spread under the viewport centre, not a stored index.
   */
  @Override
  public int getCurrentPage()
  {
    return findCenterPageIndex();
  }

  /**
   * After a release, syncs the scene to the scroller. A slow, non-flinging release within the
   * distance range is turned into a one-spread step.
   */
  @Override
  public void stopScroll()
  {
    if (this.released)
    {
      Vector2 localVector2 = this.horizontalScroller.getPosition();
      float f1 = localVector2.getX();
      float f2 = localVector2.getY();
      float f3 = this.horizontalScroller.getVelocity().getX();
      if (!isZoomed())
      {
        // The velocity is scaled by 1000 before the minDragDistance and edgeThreshold range check.
        float f4 = Math.abs(f3) * 1000.0F;
        if ((!this.horizontalScroller.isFlinging()) && (this.minDragDistance <= f4) && (f4 <= this.edgeThreshold))
          scrollByPage(f3);
      }
      this.scene.moveTo(f1, f2);
      updateLayout();
    }
  }

  /**
   * Records the snap time so that taps stamped before it are ignored by onScroll.
   */
  @Override
  public void beginSnap()
  {
    snapToPage();
    this.lastPageTime = SystemClock.uptimeMillis();
  }

  /**
   * Follows the scroller during a drag, offset by pageOrigin; does nothing after a release, when
   * stopScroll drives the scene instead.
   */
  @Override
  public void applyScrollOffset()
  {
    if (!this.released)
    {
      Vector2 localVector2 = this.verticalScroller.getPosition();
      float f1 = localVector2.getX() + this.pageOrigin[0];
      float f2 = localVector2.getY() + this.pageOrigin[1];
      this.scene.moveTo(f1, f2);
      updateLayout();
    }
  }

  /**
   * Same as beginSnap, but skipped after a release so a fling can finish.
   */
  @Override
  public void endSnap()
  {
    if (!this.released)
    {
      snapToPage();
      this.lastPageTime = SystemClock.uptimeMillis();
    }
  }

  /**
   * Loads items in a band one viewport wide on each side of the visible area, then refreshes the
   * callback.
   */
  @Override
  public void updateLayout()
  {
    Point2 localPoint2 = ((GenericLayerBase)this.scene.getRootLayer()).getFrame().getEnd();
    float f1 = localPoint2.getX();
    float f2 = localPoint2.getY();
    Vector2 localVector2 = this.scene.getOrigin();
    RectF localRectF = this.pageBounds;
    // Example: origin x 1000 and width 800 give a band from 200 to 2600 horizontally, one viewport
    // tall.
    localRectF.set(localVector2.getX() - f1, localVector2.getY(), f1 * 2.0F + localVector2.getX(), f2 + localVector2.getY());
    super.loadVisibleItems(localRectF);
    this.viewCallback.refresh();
  }
}
