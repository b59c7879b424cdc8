/*
 * Login listener for LauncherActivity that ends the activity on every outcome. Success first opens
 * LibraryActivity, and retry, error and unregistration finish it directly. An error with a message
 * shows an alert, and its OK button or a cancellation finishes the activity.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.app.AlertDialog;
import android.content.Intent;

import jp.co.sydatra.base.ebook.util.LoginListener;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.ebook.md.mediado.R;

final class LauncherFlowCallback implements LoginListener {
    final LauncherActivity activity;

    /** コンストラクタ */
    LauncherFlowCallback(final LauncherActivity activity) {
        this.activity = activity;
    }
    
    /** リトライ割り込み */
	@Override
	public final void onRetry() {
        activity.finish();
	}
	
    /** エラー割り込み */
	@Override
	public final void onError(int errVal) {
        activity.finish();
	}
	/** エラー割り込み（メッセージ付き） */
	@Override
	public final void onErrorWithMessage(int errVal, final String message) {
		
		// The text is the oem_login_false string followed by a space and the code, so an errVal of
		// 3 ends in ' 3'. The message argument does not appear in the dialog.
		new AlertDialog.Builder(activity)
		.setTitle(activity.getString(R.string.app_fullname))
		.setMessage( activity.getString(R.string.oem_login_false) + " " + errVal )
		.setPositiveButton(activity.getString(android.R.string.ok), new ClickFinishListener(activity))
		.setOnCancelListener(new CancelFinishListener(activity))
		.show();		
	}

    /** 成功（フローの完了時イベント） */
	@Override
	public final void onSuccess() {
        final Intent intent = new Intent(activity, LibraryActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /** 機種登録解除 */
	@Override
	public final void onUnregistered() {
        activity.finish();
	}
}
