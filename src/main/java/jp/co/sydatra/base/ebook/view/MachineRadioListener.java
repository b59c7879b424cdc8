/*
 * Records the checked radio id as MachineSelectDialog.selectedIndex. RegisteredMachinesTask gives
 * each button its list position as its id, so this id is the device index.
 */
package jp.co.sydatra.base.ebook.view;

import android.widget.RadioGroup;

/**
 * 登録端末選択ラジオボタンリスナー<br>
 * @hide
 *
 */
final class MachineRadioListener implements RadioGroup.OnCheckedChangeListener {

	/**
	 * コンストラクタ<br>
	 * @param dlg
	 */
	MachineRadioListener( MachineSelectDialog dlg ) {
		this.dlg = dlg;
	}

	/** 登録端末選択ダイアログ */
	final MachineSelectDialog dlg;

	@Override
	public final void onCheckedChanged( RadioGroup group, int checkedId ) {
		dlg.selectedIndex = checkedId;
	}

}
