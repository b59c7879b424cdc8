/*
 * Login listener for RootActivity. Errors appear as a modal message: either the oem_login_false
 * string with the code, or the given message text. Success goes on to the library-or-import
 * choice. Retry and unregistration do nothing, so the home screen stays up.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import jp.co.sydatra.base.ebook.util.LoginListener;
import jp.co.sydatra.ebook.md.mediado.R;

final class RootFlowCallback implements LoginListener {
    final RootActivity activity;

    /** コンストラクタ */
    RootFlowCallback(final RootActivity activity) {
        this.activity = activity;
    }
    
    /** リトライ割り込み */
	@Override
	public final void onRetry() {
	}
	
    /** エラー割り込み */
	@Override
	public final void onError(int errVal) {
		activity.showMessage(activity.getString(R.string.oem_login_false) + " " + errVal);
	}
	/** エラー割り込み（メッセージ付き） */
	@Override
	public final void onErrorWithMessage(int errVal, final String message) {
		activity.showMessage(message);
	}

    /** 成功（フローの完了時イベント） */
	@Override
	public final void onSuccess() {
		activity.openLibraryOrImport();		
    }

    /** 機種登録解除 */
	@Override
	public final void onUnregistered() {
	}
}
