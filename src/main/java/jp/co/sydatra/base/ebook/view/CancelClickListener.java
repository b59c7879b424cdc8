/*
 * Cancel button of the registered-device selection dialog: it closes the dialog and, if the
 * MachineSelectDialog has a callback, reports onCancel to it.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

/**
 * 登録端末選択ダイアログキャンセルボタンリスナー<br>
 * @hide
 *
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	/**
	 * コンストラクタ<br>
	 * @param dlg
	 */
	CancelClickListener( MachineSelectDialog dlg ) {
		this.dlg = dlg;
	}

	/** 登録端末選択ダイアログ */
	final MachineSelectDialog dlg;

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		/* ダイアログ閉じる */
        dialog.dismiss();
        /* 解除なし */
        if ( dlg.callback != null ) {
        	dlg.callback.onCancel();
        }
	}
	
}
