package jp.co.sydatra.ebook.md.mediado.view;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
    /** ダイアログが生成された Activity へのアクセッサ */
    final LauncherActivity activity;

    /** コンストラクタ */
    CancelFinishListener(final LauncherActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onCancel(final DialogInterface dialog) {
		activity.finish();
	}
}
