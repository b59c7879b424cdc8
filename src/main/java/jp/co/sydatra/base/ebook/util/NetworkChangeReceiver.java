/*
 * Remembers whether DirectoryHelper.ensureDirectory last returned true. On each broadcast it calls
 * the onNetworkRestored hook only when the result changes from false to true, and subclasses put
 * their work in that hook.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ネットワーク（再）接続への対応をします。
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private boolean connected;

	// 追加したいネットワーク依存処理
	protected void onNetworkRestored() {}

	public NetworkChangeReceiver() {
		final boolean isRevivable = DirectoryHelper.ensureDirectory();
		// The state is set when the receiver is built, so a receiver created while already true
		// does not fire on its first broadcast.
		connected = isRevivable;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final boolean isRevivable = DirectoryHelper.ensureDirectory();
		if (!connected && isRevivable) {
			onNetworkRestored();
		}
		connected = isRevivable;
	}
}
