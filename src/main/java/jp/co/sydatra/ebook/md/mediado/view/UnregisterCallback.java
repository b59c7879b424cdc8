/*
 * Shows the result of device unregistration on LoginActivity. Success and failure each show a
 * dialog that cannot be cancelled, with the matching message and an OK button that only closes it.
 * Cancellation shows nothing.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.view.MachineSelectCallback;
import jp.co.sydatra.ebook.md.mediado.R;

final class UnregisterCallback implements MachineSelectCallback {
    
    /** ダイアログが生成された Activity へのアクセッサ */
    final LoginActivity activity;

    /** コンストラクタ */
    UnregisterCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    /** 完了イベント */
	@Override
	public final void onSuccess() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Back cannot dismiss it; the user must press OK.
		builder.setCancelable(false);
		builder.setMessage(activity.getString(R.string.unregist_device_complete));
		builder.setPositiveButton(activity.getString(R.string.ok), null);
		builder.create().show();
	}
	
	/** エラー */
	@Override
	public final void onFailure() {
		// The same dialog as onSuccess, apart from the failure message.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setMessage(activity.getString(R.string.unregist_device_failed));
		builder.setPositiveButton(activity.getString(R.string.ok), null);
		builder.create().show();
	}
	
	/** キャンセルイベント */
	@Override
	public final void onCancel() {
	}
}
