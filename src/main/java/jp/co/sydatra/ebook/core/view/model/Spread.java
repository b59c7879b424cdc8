/*
 * Groups SpreadPages whose bounds share one frame. unionItems covers them all, or stays empty when
 * there are none, and offsetBounds shifts that union by this spread's own left and top, the form
 * SpreadLayout2.getUnionBounds combines.
 */
package jp.co.sydatra.ebook.core.view.model;

import android.graphics.RectF;

public class Spread {
	SpreadLayout2 layout;
	SpreadPage items[] = new SpreadPage[0];
	RectF bounds = new RectF();
	
	Spread(SpreadLayout2 layout) {
		this.layout = layout;
	}
	
	public RectF unionItems(RectF rect) {
		rect.setEmpty();
		for (SpreadPage page : items) {
			rect.union(page.bounds);
		}
		return rect;
	}
	
	public SpreadLayout2 getLayout() {
		return layout;
	}
	
	public SpreadPage[] getItems() {
		return items;
	}
	
	public RectF offsetBounds(RectF rect) {
		unionItems(rect);
		rect.offset(bounds.left, bounds.top);
		return rect;
	}
	
	public RectF getBounds() {
		return bounds;
	}
	
	public RectF getOffsetBounds() {
		return offsetBounds(new RectF());
	}
}
