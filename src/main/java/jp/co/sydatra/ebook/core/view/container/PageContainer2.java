/*
 * Shows one spread at a time as stacked layers and changes spread by switching which layer is
 * visible, not by scrolling across spreads. Each gesture handler first defers to the base class
 * and acts only when it returns 0. Horizontal swipes and taps on the outer thirds of the view
 * become page moves, and drags move the vertical scroller only while zoomed. Page moves go through
 * moveToNextPage, moveToPreviousPage or jumpToPage, which call getPageAt inside an AnimationScope
 * and then report the new pages through viewCallback.layoutPages. getPageAt keeps the current
 * spread at the front of layers, and getCurrentPage reads that entry, so the head of layers is the
 * state every other method depends on.
 */
package jp.co.sydatra.ebook.core.view.container;

import android.graphics.PointF;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
import jp.co.sydatra.ebook.core.gesture.PanRecognizer;
import jp.co.sydatra.ebook.core.gesture.PanEventData;
import jp.co.sydatra.ebook.core.gesture.SwipeGesture;
import jp.co.sydatra.ebook.core.gesture.TapRecognizer;
import jp.co.sydatra.ebook.core.gesture.TapRecognizer.TapResult;
import jp.co.sydatra.ebook.core.view.curl.SpreadLayer;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout2;

public class PageContainer2 extends BaseContainer
{
	public PageContainer2(ContainerHost host) {
		super(host);
	}

    /**
     * Linear search by getSpread().getIndex(). Returns -1 when no layer matches.
     */
    private static int indexOfPage(List<SpreadLayer> list, int page) {
    	for(int i = 0; i < list.size(); i++) {
    		if(list.get(i).getSpread().getIndex() == page) {
    			return i;
    		}
    	}
    	return -1;
    }


	@Override
	public int onGesture(SwipeGesture sender, SwipeGesture.SwipeEvent event)
    {
		int classify = super.onGesture(sender, event);
		// A nonzero result from the base class means the swipe was already classified, so it is
		// returned unchanged.
		if(classify == 0)
		{
			switch(event.getState())
			{
			case Ended:
				PointF delta = event.getDelta();
				if(delta.x != 0)
				{
					// While zoomed in, or while pinching is still set from a page move or
					// jumpToPage, a finished horizontal swipe returns -1 and turns no page.
					if(zoomer.getScale() > 1 || pinching){
						classify = -1;
						break;
					}
					// The direction code depends on binding and is both passed to canMove and
					// returned: with right binding, delta.x = -120 gives dir 6 and calls
					// moveToNextPage.
					if(delta.x < 0)
					{
						int dir = pageList.isRightBinding() ? 6 : 4;
						if(viewCallback.canMove(dir, 2, event.getOrigin().x, event.getOrigin().y)){
							moveToNextPage(true);
							classify = dir;
						}
						else {
							classify = -1;
						}
					}
					else
					{
						// This branch mirrors the one above: with right binding, a positive
						// delta.x gives 4 and moves to the previous spread index.
						int dir = pageList.isRightBinding() ? 4 : 6;
						if(viewCallback.canMove(dir, 1, event.getOrigin().x, event.getOrigin().y)){
							moveToPreviousPage(true);
							classify = dir;
						}
						else {
							classify = -1;
						}
					}
				}
				break;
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
		// The zoom state here comes from getScale() > 1, not from isZoomed().
		boolean isZoomed = getScale() > 1;
		float px = event.getPreviousPoint().x;
		float py = event.getPreviousPoint().y;

    	// The delta is negated and divided by the zoom scale, so the scroller moves in unscaled
    	// content units against the finger. A +30 px move at scale 2 gives dx = -15.
    	float dx = -delta.x / ((float)(zoomer.getScale()));
    	float dy = -delta.y / ((float)(zoomer.getScale()));

		// The bitmask for checkMove is 1 for dx > 0, 2 for dx < 0, 4 for dy > 0 and 8 for dy < 0,
		// so dx = -15 and dy = 0 give 2.
		int drag = 0;
		if(dx > 0) drag |= 1;
		else if(dx < 0) drag |= 2;
		if(dy > 0) drag |= 4;
		else if(dy < 0) drag |= 8;

		switch(event.getState())
		{
		case Began:
			// When not zoomed, a drag past the first or last spread may be handed to onStart or
			// onStop, depending on binding. If checkMove refuses, the break still runs and
			// pinching keeps its old value.
			if(isZoomed == false) {
				int page = getCurrentPage();
				if(page == 0 && dx < 0) {
					if(viewCallback.checkMove(0, drag, px, py)) {
						if(pageList.isRightBinding()){
							viewCallback.onStart();
						}
						else{
							viewCallback.onStop();
						}
						pinching = true;
					}
					break;
				}
				else if(page == pageList.getSpreadCount() - 1 && dx > 0) {
					if(viewCallback.checkMove(0, drag, px, py)){
						if(pageList.isRightBinding()){
							viewCallback.onStop();
						}
						else{
							viewCallback.onStart();
						}
						pinching = true;
					}
					break;
				}
			}
			// Every other Began clears pinching, but only a zoomed drag starts the vertical
			// scroller and reports 11.
			pinching = false;
			if(isZoomed) {
				verticalScroller.startDrag(dx, dy, event.getTime());
				classify = 11;
			}
			break;
		case Changed:
			// Changed and Ended move the scroller only while zoomed and not pinching, and only
			// after checkMove(11, ...) approves; otherwise 0 is returned.
			if(isZoomed && pinching == false) {
				if(viewCallback.checkMove(11, drag, px, py)){
					verticalScroller.dragMove(dx, dy, event.getTime());
					classify = 11;
				}
			}
			break;
		case Ended:
			if(isZoomed && pinching == false) {
				if(viewCallback.checkMove(11, drag, px, py)){
					verticalScroller.dragTo(dx, dy, event.getTime());
					classify = 11;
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

    	// Taps turn pages only at scale 1 or below, and only when the tap has Ended.
    	if(!(getScale() > 1))
    	{
    		if(result.getState() == GestureState.Ended)
    		{
    			// The root layer's width is split into thirds. With a width of 900, px 250 is in
    			// the left third, px 650 is in the right third (above 600), and px 450 returns 0.
    			float direction = ((GenericLayerBase) scene.getRootLayer()).getBounds().getEnd().getX() / 3.0f;
    			float px = result.getPoint().x;
    			float py = result.getPoint().y;
    			if(px < direction)
    			{
    				if(!pageList.isRightBinding())
    				{
    					// When checkSwipe returns false, the || skips goNext but 6 is still
    					// returned; -1 is returned only when goNext runs and fails.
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
    			else if(px > direction * 2)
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

    	return classify;
    }

    @Override
    public SpreadLayer getPageAt(int page)
    {
    	// The layer that was current before this call is kept so it can be hidden over the new
    	// target at the end.
    	SpreadLayer former = null;
    	if(!layers.isEmpty()) {
    		former = layers.getFirst();	// 退避
    	}
    	for(Iterator<SpreadLayer> i = layers.iterator(); i.hasNext();)
    	{
    		SpreadLayer layer = i.next();
			int spn = layer.getSpread().getIndex();
    		// Only the target and its two neighbours survive: for page 5, spreads 4, 5 and 6 stay
    		// and all other layers are recycled.
    		if(spn != page && spn != page - 1 && spn != page + 1) {
    			// 前後でも参照されなくなったスプレッドは削除
    			i.remove();
    			layer.recycle();
    		}
    	}

    	// The previous neighbour is created hidden, except for spread 0. The next neighbour is
    	// added only if prepareView returns a layer.
    	if(page > 0 && indexOfPage(layers, page - 1) < 0)
    	{
    		// Create prev item
    		SpreadLayer layer = pageList.prepareView(page - 1, null, this);
    		layer.setHidden(true);
    		scene.addSublayer(layer);
    		layers.add(layer);
    	}

    	if(indexOfPage(layers, page + 1) < 0)
    	{
    		// Create next item
    		SpreadLayer layer = pageList.prepareView(page + 1, null, this);
    		if(layer != null) {
	    		layer.setHidden(true);
	    		scene.addSublayer(layer);
	    		layers.add(layer);
    		}
    	}

    	SpreadLayer layer;
    	// The target either is created and inserted at index 0 or is swapped to index 0, which
    	// keeps layers.getFirst() the current spread for getCurrentPage.
    	int index = indexOfPage(layers, page);
		if(index < 0)
		{
			layer = pageList.prepareView(page, null, this);
			scene.addSublayer(layer);
			layers.add(0, layer);
		}
		else
		{
			layer = layers.get(index);
			Collections.swap(layers, index, 0);
		}
		// The target is brought to front and shown; the former layer then goes above it and is
		// hidden, so in an animated scope it fades out over the target. The neighbours wait
		// hidden behind.
		scene.moveToFront(layer);
		layer.setHidden(false);

		if(former != null) {
			// When the target is already the former layer (same page), it stays visible.
			if(former != layer) {
				scene.moveToFront(former);
				former.setHidden(true);
			}
		}

    	return layer;
    }

    @Override
    public void refresh()
    {
    	// Recycles and empties all layers, so getCurrentPage returns 0 until getPageAt fills them
    	// again.
    	while(!layers.isEmpty()) {
    		SpreadLayer layer = layers.remove();
    		layer.recycle();
    	}
    }

	@Override
	public boolean goPrevious(boolean animated)
	{
		boolean handled = false;

		// With right binding, previous means a lower spread index; with left binding it means a
		// higher one. When no move is possible, onStart is signalled.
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

		// This mirrors goPrevious, and onStop is signalled when the move fails.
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
		// The check is against the book's page count; the book page is then mapped to its spread
		// index with findSpreadIndex.
		if(page >= 0 && page < pageList.getBookPageCount())
		{
			verticalScroller.stop();
			pinching = true;
			int index = pageList.findSpreadIndex(page);

			// The inactive scope makes the layer switch and the reset of the scene and scroller to
			// (0, 0) happen without animation when flush runs.
			AnimationScope.begin().active = false;
			getPageAt(index);
			scene.applyPosition(0, 0);
			verticalScroller.moveTo(0, 0);
			if(isZoomed() && pageSelection.isActive()) {
				cancelAnimation();
			}
			AnimationScope.flush();

			viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
			handled = true;
		}
		return handled;
	}

	public boolean moveToNextPage(boolean animated)
	{
		if(pageList != null) {
			// The move fails at the last spread: with 10 spreads and current spread 9, page 10 is
			// not below 10 and false is returned.
			int page = getCurrentPage() + 1;
			if(page < pageList.getSpreadCount()) {
				SpreadLayout2 spread = pageList.getSpread(page);
				pinching = true;
				AnimationScope.begin().active = animated;
				getPageAt(page);
				AnimationScope.flush();
				viewCallback.layoutPages(spread.getPageIndices(), getPageAtCenter());
				return true;
			}
		}
		return false;
	}

	public boolean moveToPreviousPage(boolean animated)
	{
		if(pageList != null) {
			// The move fails at spread 0, since page would be -1.
			int page = getCurrentPage() - 1;
			if(page >= 0) {
				SpreadLayout2 spread = pageList.getSpread(page);
				pinching = true;
				AnimationScope.begin().active = animated;
				getPageAt(page);
				AnimationScope.flush();
				viewCallback.layoutPages(spread.getPageIndices(), getPageAtCenter());
				return true;
			}
		}
		return false;
	}

    @Override
    public void layoutPages()
    {
    }

    @Override
    public int getCurrentPage()
	{
    	// Returns the spread index of the front layer, or 0 when no layer exists.
    	return layers.size() == 0 ? 0 : layers.getFirst().getSpread().getIndex();
	}

	@Override
	public void stopScroll() {
	}

	@Override
	public void beginSnap() {
	}

	@Override
    public void applyScrollOffset() {
		// The scene follows the vertical scroller only while zoomed.
		if(isZoomed()) {
			Vector2 position = verticalScroller.getPosition();
			float px = position.getX() + pageOrigin[0];
			float py = position.getY() + pageOrigin[1];
			scene.applyPosition(px, py);
		}
	}

    @Override
    public void endSnap() {
    	// Does nothing while zoomed in. Otherwise it drops running animations and puts both the
    	// scene and the scroller at the current spread's end x.
    	if(zoomer.getScale() > 1) {
    		return;
    	}

    	scene.removeAllAnimations();
    	int page = getCurrentPage();
    	float x = pageList.getSpread(page).getEnd().x;
		scene.moveTo(x, 0);
		verticalScroller.moveTo(x, 0);
		viewCallback.layoutPages(getPageSizes(), getPageAtCenter());
    }

    @Override
	public void updateLayout() {
	}

}
