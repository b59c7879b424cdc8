/*
 * Completes the reload chain: SmartBookShelfArrayHandler forwards through notifyErrorEvent after
 * rebuilding, and this handler then reports true to the original listener, if there is one.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;

final class ReloadHandler extends NoOpListener {
	final ReloadCallback outer;

	ReloadHandler(ReloadCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void notifyErrorEvent(final Object sender, final EventObject e) {
		if (outer.listener != null) {
			outer.listener.notifyBooleanValue(true);
		}
	}
}
