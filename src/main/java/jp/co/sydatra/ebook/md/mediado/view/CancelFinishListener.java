package jp.co.sydatra.ebook.md.mediado.view;

import android.content.DialogInterface;

import jp.co.sydatra.ebook.md.mediado.HyBookApplication;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
    /** ダイアログが生成された Activity へのアクセッサ */
    final LauncherActivity activity;

    final ResultRunnable runnable;

    /** コンストラクタ */
    CancelFinishListener(final LauncherActivity activity) {
        this.activity = activity;
        this.runnable = null;
    }

    CancelFinishListener(ResultRunnable runnable)
    {
        this.activity = null;
        this.runnable = runnable;
    }
    
    /**
     * From LauncherActivity's dialog it finishes that activity. Cancelling the mail success dialog
     * with back finishes activities just as OK does.
     */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		if (activity != null) {
			activity.finish();
		} else {
			HyBookApplication.getInstance().finishActivities();
		}
	}
}
