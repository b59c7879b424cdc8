/*
 * Carries the shelf id through the smart-shelf reload and hands it to the original listener once
 * SmartBookShelfArrayHandler forwards completion; without a listener, nothing happens.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;

final class ShelfIdHandler extends NoOpListener {
	final ShelfIdCallback outer;
	final int shelfId;

	ShelfIdHandler(ShelfIdCallback outer, int shelfId) {
		this.outer = outer;
		this.shelfId = shelfId;
	}

	@Override
	public final void notifyErrorEvent(final Object sender, final EventObject e) {
		// コールバック通知
		if (outer.listener != null) {
			outer.listener.notifyIntValue(shelfId);
		}
	}
}
