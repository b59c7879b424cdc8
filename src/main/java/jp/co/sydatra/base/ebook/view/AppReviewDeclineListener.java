package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.util.PrefsStore;

/**
 * 評価ダイアログ"いいえ"ボタンリスナー
 * app_review_dialog_shownはfalse
 * @hide
 *
 */
final class AppReviewDeclineListener implements DialogInterface.OnClickListener {

	/**
	 * コンストラクタ<br>
	 * @param dlg
	 */
	AppReviewDeclineListener( RateAppDialogFragment dlg ) {
		// The dialog is kept so onClick can dismiss it after clearing the same
		// flag the store button clears.
		this.dlg = dlg;
	}

	/** 評価ダイアログ */
	final RateAppDialogFragment dlg;

	/**
	 * 評価ダイアログ"いいえ"ボタンリスナー
	 */
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		/* 表示フラグfalse */
		PrefsStore.setBooleanPreference( "app_review_dialog_shown", false );
        /* 評価ダイアログを消去 */
		dlg.dismiss();
	}
	
}
