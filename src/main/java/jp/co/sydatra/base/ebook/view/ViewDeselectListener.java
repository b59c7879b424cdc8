/*
 * Clears a view's selected state when its popup is dismissed and sets the owning
 * SideMenuFragment's popupWindow field to null, so the view's selection and the popup close
 * together.
 */
package jp.co.sydatra.base.ebook.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * ViewDeselectListener
 * 選択解除リスナー
 * 選択状態とポップアップ表示がパラレルなので、ポップアップ窓の消失と同時にViewの選択解除も同時に行う<br>
 * @hide
 *
 */
final class ViewDeselectListener implements PopupWindow.OnDismissListener {

	/** 閉じ対象View */
	final View view;
	/** 制御対象SideMenuFragment */
	final SideMenuFragment owner;
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param view 選択解除対象
	 */
	ViewDeselectListener( SideMenuFragment sideMenuFragment, View view ) {
		this.owner = sideMenuFragment;
		this.view = view;
	}

	/**
	 * 選択解除イベント<br>
	 * 
	 * Viewの選択解除
	 */
	@Override
	public final void onDismiss() {
		this.view.setSelected( false );
		this.owner.popupWindow = null;
	}
	
}
