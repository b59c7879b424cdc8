/*
 * Dialog button listener that finishes the given LauncherActivity when a button is pressed.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.content.DialogInterface;

final class ClickFinishListener implements DialogInterface.OnClickListener {
    /** ダイアログが生成された Activity へのアクセッサ */
    final LauncherActivity activity;

    /** コンストラクタ */
    ClickFinishListener(final LauncherActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button finishes the activity.
		activity.finish();
	}
}
