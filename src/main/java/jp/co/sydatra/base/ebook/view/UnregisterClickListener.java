/*
 * Unregister button of the device-selection dialog: it closes the dialog and, when selectedIndex
 * is below the list size, starts UnregisterMachineTask with the chosen device's id.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

/**
 * 登録端末選択ダイアログ解除ボタンリスナー<br>
 * @hide
 *
 */
final class UnregisterClickListener implements DialogInterface.OnClickListener {

	/**
	 * コンストラクタ<br>
	 * @param dlg
	 */
	UnregisterClickListener( MachineSelectDialog dlg ) {
		this.dlg = dlg;
	}

	/** 登録端末選択ダイアログ */
	final MachineSelectDialog dlg;

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		/* ダイアログ閉じる */
        dialog.dismiss();
        /* 選択indexがリスト範囲内の場合 */
        if ( dlg.selectedIndex < dlg.machines.size() ) {
        	/* Invoke the AsyncTask to unregister the device */
        	UnregisterMachineTask task = new UnregisterMachineTask( dlg, dlg.context );
        	// selectedIndex is the radio id, which equals the list position; with two devices and
        	// index 1, the second device's id is sent. An out-of-range index does nothing and
        	// calls no callback.
        	task.execute( new String[]{ ( ( RegisteredMachine )dlg.machines.get( dlg.selectedIndex ) ).getMachineId() } );
        }
	}
	
}
