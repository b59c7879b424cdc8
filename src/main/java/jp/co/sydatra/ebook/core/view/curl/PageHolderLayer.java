/*
 * Holds two page bitmap sublayers, each anchored at its top-left like the holder, and stores the
 * layout passed to setBookStyle.
 */
package jp.co.sydatra.ebook.core.view.curl;

import jp.co.sydatra.ebook.core.view.TaskHandle;
import android.graphics.RectF;

import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.generic.GenericLayer;
import jp.co.sydatra.ebook.core.view.PageRenderer;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout;

public class PageHolderLayer extends GenericLayer {
	private final RectF bounds = new RectF();
	protected PageBitmapLayer pages[] = new PageBitmapLayer[2];
	protected SpreadLayout style;
	protected TaskHandle pageStates[] = new TaskHandle[2]; 
	private int pageIndex = 0;

	public PageHolderLayer() {
		setAnchorPoint(new Vector2(0f, 0f));
		
		// Both layers are created and attached once here, and the array size fixes a holder at two
		// pages.
		for (int i = 0; i < 2; i++) {
			pages[i] = new PageBitmapLayer();
			addSublayer(pages[i]);
			pages[i].setAnchorPoint(new Vector2(0f, 0f));
		}
	}
	
	public void setBookStyle(SpreadLayout style) {
		this.style = style;
	}

}
