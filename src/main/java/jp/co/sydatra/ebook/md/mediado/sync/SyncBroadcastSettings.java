package jp.co.sydatra.ebook.md.mediado.sync;

import jp.co.sydatra.base.ebook.hybooksync.BroadcastConfig;

/**
 * BroadcastConfig implementation of the object that is responsible for providing
 * configuration constants.
 *
 */
public final class SyncBroadcastSettings implements BroadcastConfig {

	@Override
	public final String getPermission() {

		// Permission string tied to this app's sync broadcasts.
		return "jp.co.sydatra.base.ebook.md.mediado.permission.broadcast";
	}

	@Override
	public final String getAction() {

		// Both receivers in HyBookApplication register for this action, so changing it changes
		// what they receive.
		return "jp.co.sydatra.base.ebook.md.mediado.syncbroadcast";
	}
}
