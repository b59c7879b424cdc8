/*
 * Keeps a SpreadLayer for each spread whose origin rect meets a visible rect, with the layers in
 * ascending spread index. loadVisibleItems drops layers that left the rect and scans outward from
 * both ends of the rest, rebuilding through reloadVisibleItems when none remain. Both methods
 * switch off the current AnimationScope while attaching, then flush it.
 */
package jp.co.sydatra.ebook.core.view.container;

import android.graphics.RectF;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.ebook.core.view.curl.SpreadLayer;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout2;

public abstract class SequentialContainer extends BaseContainer {
	public SequentialContainer(ContainerHost scene) {
		super(scene);
	}
	
	@Override
	public SpreadLayer getPageAt(int i) {
		SpreadLayer spread = pageList.prepareView(i, null, this);
		int j;
		// Inserts before the first layer with a higher spread index, in both the scene and the
		// list; for example, i 6 among 2, 5, 8 gives j 2.
		for (j = 0; j < layers.size();) {
			if (i < layers.get(j).getSpread().getIndex()) break;
			else ++j;
		}
		scene.insertSublayerAt(spread, j);
		layers.add(j, spread);
		return spread;
	}
	
	@Override
	public void refresh() {
		while (!layers.isEmpty()) {
			layers.remove().recycle();
		}
	}
	
	public void loadVisibleItems(RectF kfrRect) {
		if (pageList == null) return;
		AnimationScope.current().active = false;
		int count = pageList.getSpreadCount();
		for (int i = 0; i < layers.size(); ++i) {
			SpreadLayer item = layers.get(i);
			RectF rect = item.getSpread().getOriginRect();
			if (RectF.intersects(rect, kfrRect) == false) {
				item.recycle();
				layers.remove(item);
				// Steps back after a removal so the layer shifted into slot i is still checked.
				--i;
			}
		}
		if (layers.size() == 0) {
			reloadVisibleItems(kfrRect);
		} else {
			// Sorted order makes the first and last layers the index range; the loops then scan
			// every spread outside it, not only the adjacent ones.
			SpreadLayer item = layers.getFirst();
			int maxBackwardIndex = item.getSpread().getIndex();
			item = layers.getLast();
			int maxForwardIndex = item.getSpread().getIndex();
			int i = maxBackwardIndex - 1;
			for (; i >= 0; --i) {
				SpreadLayout2 layout = pageList.getSpread(i);
				if (layout == null) continue;
				if (RectF.intersects(layout.getOriginRect(), kfrRect)) {
					item = pageList.prepareView(i, null, this);
					// The attach position flips with right binding. The forward loop below uses
					// the opposite choice.
					if (pageList.isRightBinding()) {
						getPageInfo().insertSublayerAt(item, 0);
					} else {
						getPageInfo().addSublayer(item);
					}
					// Prepending while counting down keeps the list ascending.
					layers.add(0, item);
				}
			}
			i = maxForwardIndex + 1;
			for (; i < count; ++i) {
				SpreadLayout2 layout = pageList.getSpread(i);
				if (layout == null) continue;
				if (RectF.intersects(layout.getOriginRect(), kfrRect)) {
					item = pageList.prepareView(i, null, this);
					if (pageList.isRightBinding()) {
						getPageInfo().addSublayer(item);
					} else {
						getPageInfo().insertSublayerAt(item, 0);
					}
					layers.add(item);
				}
			}
		}
		AnimationScope.flush();
	}

		public void reloadVisibleItems(RectF kfrRect) {
			// Clears the layers before the null check, so a missing pageList still leaves the list
			// empty.
			refresh();
			if (pageList == null) return;
			AnimationScope.current().active = false;
			int count = pageList.getSpreadCount();
			for (int i = 0; i < count; i++) {
				SpreadLayout2 layout = pageList.getSpread(i);
				if (layout == null) continue;
				RectF rect = layout.getOriginRect();
				if (RectF.intersects(rect, kfrRect)) {
					SpreadLayer item = pageList.prepareView(i, null, this);
					if (pageList.isRightBinding()) {
						getPageInfo().addSublayer(item);
					} else {
						getPageInfo().insertSublayerAt(item, 0);
					}
					layers.add(item);
				} else if (rect.left > kfrRect.right) {
					break;
				}
			}
			AnimationScope.flush();
		}
}
