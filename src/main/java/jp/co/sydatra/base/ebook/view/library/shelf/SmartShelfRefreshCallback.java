/*
 * Runs when the smart-shelf reload started by BookShelfArrayCallback finishes, and replays both
 * results to the caller: first the saved regular-shelf result through notifyObjectEvent, then the
 * smart result through notifyErrorEvent.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;

final class SmartShelfRefreshCallback extends NoOpListener {
	final BookShelfArrayCallback outer;
	final Object result;
	final EventObject event;

	SmartShelfRefreshCallback(BookShelfArrayCallback outer, Object result, EventObject event) {
		this.outer = outer;
		this.result = result;
		this.event = event;
	}

	@Override
	public final void notifyErrorEvent(final Object sender, final EventObject e) {
		// コールバック通知
		if (outer.callback != null) {
			outer.callback.notifyObjectEvent(result, event);
			outer.callback.notifyErrorEvent(sender, e);
		}
	}
}
