/*
 * Handles the rate-later button of the review dialog by keeping app_review_dialog_shown true and
 * storing a next-check time one week from now in PrefsStore.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.util.PrefsStore;

/**
 * 評価ダイアログ"あとで評価"ボタンリスナー
 * app_review_dialog_shownはtrue
 * @hide
 *
 */
final class AppReviewLaterListener implements DialogInterface.OnClickListener {

	/**
	 * コンストラクタ<br>
	 * @param dlg
	 */
	AppReviewLaterListener( RateAppDialogFragment dlg ) {
		this.dlg = dlg;
	}

	/** 評価ダイアログ */
	final RateAppDialogFragment dlg;

	/**
	 * 評価ダイアログ"あとで評価"ボタンリスナー
	 */
	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		/* 次回チェック時間 */
        long dismissTime = System.currentTimeMillis();
        // 7*24*60*60*1000 is 604,800,000 ms, one week; that product fits in int, so it does not
        // overflow before being added to the long.
        dismissTime += ( 7 * 24 * 60 * 60 * 1000 );
        /* 表示フラグtrue */
		PrefsStore.setBooleanPreference( "app_review_dialog_shown", true );
		/* チェック時間として1週間後に設定 */
		PrefsStore.setLongPreference( "app_review_dialog_cheked_time", dismissTime );
	}

}
