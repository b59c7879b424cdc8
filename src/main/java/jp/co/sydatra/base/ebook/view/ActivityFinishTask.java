/*
 * Finishes the HostActivity given to the constructor whenever the NetworkChangeReceiver base class
 * calls onNetworkRestored.
 */
package jp.co.sydatra.base.ebook.view;

import jp.co.sydatra.base.ebook.util.NetworkChangeReceiver;

/**
 * ActivityFinishTask
 * Activityを閉じる単純リスナー
 *
 */
final class ActivityFinishTask extends NetworkChangeReceiver {

	/** 終了対象アクティビティ */
	final HostActivity activity;

	/**
	 * コンストラクタ<br>
	 * @param activity
	 */
	ActivityFinishTask( HostActivity activity ) {
		this.activity = activity;
	}

	/**
	 * ホストActivityを閉じる
	 */
	@Override
	protected final void onNetworkRestored() {
		activity.finish();
	}
	
}
