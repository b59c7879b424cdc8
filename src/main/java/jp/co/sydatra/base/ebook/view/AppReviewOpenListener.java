/*
 * Handles the store button of the review dialog: it clears app_review_dialog_shown, opens
 * dlg.marketUrl with an ACTION_VIEW intent started from the dialog fragment, then dismisses the
 * dialog.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.sydatra.base.ebook.util.PrefsStore;

/**
 * 評価ダイアログ ストア表示ボタンリスナー
 * app_review_dialog_shownはfalse
 * @hide
 *
 */
final class AppReviewOpenListener implements DialogInterface.OnClickListener {

	/**
	 * コンストラクタ<br>
	 * @param dlg
	 */
	AppReviewOpenListener( RateAppDialogFragment dlg ) {
		this.dlg = dlg;
	}

	/** 評価ダイアログ */
	final RateAppDialogFragment dlg;

	/**
	 * 評価ダイアログ ストア表示ボタンリスナー
	 */
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		/* 表示フラグfalse */
		PrefsStore.setBooleanPreference( "app_review_dialog_shown", false );
		/* アプリ評価URL */
		Uri uri = Uri.parse( dlg.marketUrl );
		/* オープンアプリ評価 */
		Intent intent = new Intent( Intent.ACTION_VIEW, uri );
        // The flag has already been written above, so it stays cleared even if startActivity
        // throws; dismiss only runs after a successful start.
        dlg.startActivity(intent);
        /* 評価ダイアログ消去 */
        dlg.dismiss();
	}

}
