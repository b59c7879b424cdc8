/*
 * Lays spreads side by side and scrolls the scene across them. A horizontal scroller and a
 * vertical scroller are both driven by each drag, and the vertical one also carries zoomed panning
 * relative to pageOrigin. Taps and page moves pick a target spread by comparing origin-rect
 * centres with the content x at the view centre, then move the scene and both scrollers there.
 * updateLayout reloads visible items in a band three view widths wide around the scene origin, and
 * most moves call it before reporting pages through viewCallback.layoutPages. The pinching flag,
 * set by page moves and edge hand-offs, makes the rest of a drag ignored until the next Began.
 */
package jp.co.sydatra.ebook.core.view.container;

import android.graphics.PointF;
import android.graphics.RectF;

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

public class SlideContainer extends SequentialContainer
{

	public SlideContainer(ContainerHost host) {
		super(host);
	}


	@Override
    public int onGesture(SwipeGesture sender, SwipeEvent event)
    {
		int classify = super.onGesture(sender, event);
		if(classify == 0) {
			// Horizontal delta takes priority over vertical delta. Only swipe values 1 and 2
			// change the result; vertical swipes leave classify at 0.
			int swipe = 0;
			if( event.getDelta().x > 0 ) {
				swipe = 2;
			}
			else if( event.getDelta().x < 0 ) {
				swipe = 1;
			}
			else if( event.getDelta().y > 0 ) {
				swipe = 4;
			}
			else if( event.getDelta().y < 0 ) {
				swipe = 8;
			}
			// Horizontal swipes are left to the scroller
			if(swipe == 2 || swipe == 1) {
				classify = -1;
			}
		}
		return classify;
    }

    @Override
    public int onDrag(PanRecognizer sender, PanEventData event)
    {
		int classify = super.onDrag(sender, event);
    	if(classify != 0) {
    		return classify;
    	}

    	classify = 0;
    	PointF delta = event.getDelta();
		float px = event.getPreviousPoint().x;
		float py = event.getPreviousPoint().y;

    	float dx = -delta.x / ((float)(zoomer.getScale()));
    	// When not zoomed, dy is forced to 0, so unzoomed drags move only horizontally. At scale 1
    	// the delta (-40, 25) gives dx = 40, dy = 0 and drag = 1.
    	float dy = isZoomed() ? -delta.y / ((float)(zoomer.getScale())) : 0;

		int drag = 0;
		if(dx > 0) drag |= 1;
		else if(dx < 0) drag |= 2;
		if(dy > 0) drag |= 4;
		else if(dy < 0) drag |= 8;

		switch(event.getState())
		{
		case Began:
			// Began always clears pinching and starts both scrollers without asking checkMove.
			pinching = false;
			horizontalScroller.startDrag(dx, dy, event.getTime());
			verticalScroller.startDrag(dx, dy, event.getTime());
			classify = 11;
			break;
		case Changed:
			if(pinching == false)
			{
				if(!isZoomed()) {
					// The scene origin x is the scroll position; layoutPages bounds both scrollers
					// by getOverflow()[0], which is treated as the right end here.
					float x = scene.getOrigin().getX();
					// At the left end (x <= 0) dragging further left, or at
					// pageList.getOverflow()[0] dragging right, checkMove can hand the drag to
					// onStart or onStop, chosen by reading direction. pinching then makes the rest
					// of this drag do nothing.
					if(x <= 0 && dx < 0) {
						if(viewCallback.checkMove(0, drag, px, py)) {
							if(pageList.isRightBinding()){
								viewCallback.onStart();
							}
							else{
								viewCallback.onStop();
							}
							pinching = true;
							// Both scrollers end their drag with dragTo before the hand-off, and
							// -1 is returned.
							horizontalScroller.dragTo(dx, dy, event.getTime());
							verticalScroller.dragTo(dx, dy, event.getTime());
							classify = -1;
							break;
						}
					}
					else if(x >= pageList.getOverflow()[0] && dx > 0) {
						if(viewCallback.checkMove(0, drag, px, py)) {
							if(pageList.isRightBinding()){
								viewCallback.onStop();
							}
							else{
								viewCallback.onStart();
							}
							pinching = true;
							horizontalScroller.dragTo(dx, dy, event.getTime());
							verticalScroller.dragTo(dx, dy, event.getTime());
							classify = -1;
							break;
						}
					}
				}

				// For an ordinary drag, checkMove(11, ...) must approve before both scrollers
				// follow; if it refuses, 0 is returned.
				if(viewCallback.checkMove(11, drag, px, py))
				{
					horizontalScroller.dragMove(dx, dy, event.getTime());
					verticalScroller.dragMove(dx, dy, event.getTime());
					classify = 11;
					break;
				}
			}
			break;
		case Ended:
			// Pages are reported on every Ended, even when pinching is set or checkMove refuses.
			viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
			if(pinching == false)
			{
				if(viewCallback.checkMove(11, drag, px, py)){
					horizontalScroller.dragTo(dx, dy, event.getTime());
					verticalScroller.dragTo(dx, dy, event.getTime());
					classify = 11;
					break;
				}
			}
			break;
		}
    	return classify;
    }

    @Override
    public int onScroll(TapRecognizer sender, TapResult result)
    {
		int classify = super.onScroll(sender, result);
    	if(classify != 0) {
    		return classify;
    	}

    	// Taps are ignored while zoomed, while a scroller still has momentum, and when they are
    	// stamped before lastPageTime.
    	if(!isZoomed() && !hasMomentum()) {
	    	if(result.getTime() >= lastPageTime)
	    	{
	    		if(result.getState() == GestureState.Ended)
	    		{
	    			// The same thirds rule applies as for page turns: the left or right third
	    			// turns the page depending on binding, and the middle third returns 0.
	    			float direction = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd().getX() / 3.0f;
	    			float px = result.getPoint().x;
	    			float py = result.getPoint().y;
	    			if(px < direction)
	    			{
	    				if(!pageList.isRightBinding())
	    				{
	    					if(viewCallback.checkSwipe(6, px, py) == false || goNext(true)) {
	    						classify = 6;
	    					}
	    					else {
	    						classify = -1;
	    					}
	    				}
	    				else
	    				{
	    					if(viewCallback.checkSwipe(4, px, py) == false || goPrevious(true)) {
	    						classify = 4;
	    					}
	    					else {
	    						classify = -1;
	    					}
	    				}
	    			}
	    			else if(px > direction * 2.0f)
	    			{
	    				if(pageList.isRightBinding())
	    				{
	    					if(viewCallback.checkSwipe(6, px, py) == false || goNext(true)) {
	    						classify = 6;
	    					}
	    					else {
	    						classify = -1;
	    					}
	    				}
	    				else
	    				{
	    					if(viewCallback.checkSwipe(4, px, py) == false || goPrevious(true)) {
	    						classify = 4;
	    					}
	    					else {
	    						classify = -1;
	    					}
	    				}
	    			}
	    		}
	    	}
    	}
    	return classify;
    }

	@Override
	public boolean goPrevious(boolean animated)
	{
		boolean handled = false;

		if(pageList != null) {
			if(pageList.isRightBinding()) {
				if(moveToPreviousPage(animated) == true) {
					handled = true;
				}
			}
			else {
				if(moveToNextPage(animated) == true) {
					handled = true;
				}
			}
			if(handled == false) {
				viewCallback.onStart();
			}
		}

		return handled;
	}

	@Override
	public boolean goNext(boolean animated)
	{
		boolean handled = false;

		if(pageList != null) {
			if(pageList.isRightBinding()) {
				if(moveToNextPage(animated) == true) {
					handled = true;
				}
			}
			else {
				if(moveToPreviousPage(animated) == true) {
					handled = true;
				}
			}
			if(handled == false) {
				viewCallback.onStop();
			}
		}

		return handled;
	}

	@Override
	public boolean jumpToPage(int page)
	{
		boolean handled = false;
		if(pageList != null && page >= 0 && page < pageList.getBookPageCount())
		{
			horizontalScroller.stop();
			verticalScroller.stop();
			pinching = true;
			int index = pageList.findSpreadIndex(page);
			SpreadLayout2 spread = pageList.getSpread(index);

			AnimationScope.begin().active = false;
			// The layer currently at the centre is taken out of layers before refresh() and handed
			// to prepareView as the view to replace.
			SpreadLayer replace = findTopLayerAtCenter();
			if(replace != null) {
				layers.remove(replace);
			}
			SpreadLayer layer = pageList.prepareView(index, replace, this);
			refresh();
			getPageInfo().addSublayer(layer);
			layers.add(layer);
			AnimationScope.flush();

			// The horizontal scroller is placed at the spread's origin x, while the scene and the
			// vertical scroller go to its end x.
			float position = spread.getOrigin().x;
			float positionX = spread.getEnd().x;
			scene.applyPosition(positionX, 0);
			horizontalScroller.moveTo(position, 0);
			verticalScroller.moveTo(positionX, 0);
			updateLayout();
			viewCallback.layoutPages(spread.getPageIndices(), getPageAtCenter());
			handled = true;
		}
		return handled;
	}

	@Override
	protected void scrollToPage(int page)
	{
		float zoom = zoomer.getScale();
		Point2 size = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd();
		// The bounds grow by size * (1 - 1/zoom) so a zoomed view can reach the far edge. With
		// overflow 3000, width 1000 and zoom 2, the bound is 3500; zoom below 1 is clamped so
		// nothing is added.
		float minX = pageList.getOverflow()[0] + size.getX() * (1 - 1 / Math.max(zoom, 1));
		float maxY = pageList.getOverflow()[1] + size.getY() * (1 - 1 / Math.max(zoom, 1));
		verticalScroller.setBounds(minX, maxY);

		Vector2 position = scene.getOrigin();
		// When zoomed, pageOrigin stores the scene origin in root-layer coordinates divided by
		// zoom. The scroller is set relative to that origin, and applyScrollOffset adds it back.
		if(zoom > 1)
		{
			Vector2 origin = scene.convertPointInverse(position, (DefaultPropertyLayer) scene.getRootLayer());
			float ox = origin.getX() / zoom;
			float oy = origin.getY() / zoom;

			pageOrigin[0] = ox;
			pageOrigin[1] = oy;
		}
		else
		{
			pageOrigin[0] = 0;
			pageOrigin[1] = 0;
		}
		verticalScroller.moveTo(position.getX() - pageOrigin[0], position.getY() - pageOrigin[1]);
	}

	/**
	 * @param animated アニメーション動作にするか
	 * @return 正常にスクロールできたか
	 */
	public boolean moveToNextPage(boolean animated)
	{
		if(pageList == null) return false;

		// px is the content x at the view centre. The scan starts at spread 1 and takes the first
		// spread whose origin-rect centre is strictly right of px.
		float mid = 0.5f * ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd().getX();
		float px = scene.getOrigin().getX() + mid;
		for(int i = 1; i < pageList.getSpreadCount(); i++)
		{
			SpreadLayout2 spread = pageList.getSpread(i);
			if(spread.getOriginRect().centerX() > px)
			{
				// nextX puts the spread's end-rect centre at the view centre. With mid 500, origin
				// x 1000 (px 1500) and centres 500, 1500, 2500, spread 2 is chosen.
				float offX = spread.getOriginRect().centerX() - mid;
				float nextX = spread.getEndRect().centerX() - mid;
				if(animated) {
					scene.moveTo(nextX, 0);
				} else {
					scene.applyPosition(nextX, 0);
				}
				pinching = true;
				horizontalScroller.moveTo(offX, 0);
				verticalScroller.moveTo(nextX, 0);
				updateLayout();
				viewCallback.layoutPages(spread.getPageIndices(), getPageAtCenter());
				return true;
			}
		}

		return false;
	}

	/**
	 * @param animated アニメーション動作にするか
	 * @return 正常にスクロールできたか
	 */
	public boolean moveToPreviousPage(boolean animated)
	{
		if(pageList == null) return false;

		float mid = 0.5f * ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd().getX();
		float px = scene.getOrigin().getX() + mid;
		// The scan runs downward from the second-to-last spread and takes the first spread whose
		// centre is left of px; in the same example, spread 0 (centre 500) is chosen.
		for(int i = pageList.getSpreadCount() - 2; i >= 0; i--)
		{
			SpreadLayout2 spread = pageList.getSpread(i);
			if(spread.getOriginRect().centerX() < px)
			{
				float offX = spread.getOriginRect().centerX() - mid;
				float nextX = spread.getEndRect().centerX() - mid;
				if(animated) {
					scene.moveTo(nextX, 0);
				} else {
					scene.applyPosition(nextX, 0);
				}
				pinching = true;
				horizontalScroller.moveTo(offX, 0);
				verticalScroller.moveTo(nextX, 0);
				updateLayout();
				viewCallback.layoutPages(spread.getPageIndices(), getPageAtCenter());
				return true;
			}
		}

		return false;
	}

    @Override
    public void layoutPages()
    {
    	// Both scrollers get getOverflow()[0] horizontally and 0 vertically.
    	horizontalScroller.setBounds(pageList.getOverflow()[0], 0);
		verticalScroller.setBounds(pageList.getOverflow()[0], 0);
    }

    @Override
    public int getCurrentPage()
	{
		if(pageList != null) {
			// The view centre is converted into content coordinates before the spreads are
			// compared, so the scroll position and zoom are accounted for.
			Point2 size = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd();
			Vector2 center = new Vector2(size.getX() / 2, size.getY() / 2);
			center = scene.convertPoint(center, (DefaultPropertyLayer) scene.getRootLayer());
			float px = center.getX();
			float dist = Float.MAX_VALUE;
			int nearIndex = 0;
			// Spread containing the view center, or else the nearest one
			for(SpreadLayout2 spread: pageList.getSpreads())
			{
				RectF rect = spread.getOriginRect();
				if(rect.left <= px && px <= rect.right) {
					return spread.getIndex();
				}
				float d;
				if(px < rect.left) {
					d = rect.left - px;
				}
				else {
					d = px - rect.right;
				}
				// On a tie the earlier spread is kept, because the comparison is strict. With
				// rects [0, 1000] and [1200, 2200] and px 1100, both gaps are 100 and the first
				// spread wins.
				if(d < dist) {
					nearIndex = spread.getIndex();
					dist = d;
				}
			}
			return nearIndex;
		}

		return 0;
	}

	@Override
	public void stopScroll() {
		// When not zoomed, the scene snaps to the horizontal scroller's position, then visible
		// items and pages are refreshed.
		if(isZoomed() == false) {
			Vector2 position = horizontalScroller.getPosition();
			scene.applyPosition(position.getX(), position.getY());
			updateLayout();
			viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
		}
	}

	@Override
	public void beginSnap() {
	}

	@Override
    public void applyScrollOffset() {
		if(isZoomed()) {
			Vector2 position = verticalScroller.getPosition();
			float px = position.getX() + pageOrigin[0];
			float py = position.getY() + pageOrigin[1];
			scene.applyPosition(px, py);
	        updateLayout();
		}
	}

    @Override
    public void endSnap() {
		viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
    }

	@Override
	public void updateLayout() {
		Point2 size = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd();
		float width = size.getX();
		float height = size.getY();
		Vector2 position = scene.getOrigin();
		// The band runs from one width left of the origin to two widths right of it: with origin x
		// 2000 and width 1000, it spans 1000 to 4000. Items are loaded before
		// viewCallback.refresh.
		pageBounds.set(position.getX() - width,
				position.getY(),
				position.getX() + width * 2,
				position.getY() + height);
		super.loadVisibleItems(pageBounds);
		viewCallback.refresh();
	}

}
