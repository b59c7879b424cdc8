/*
 * Base class for overlay popups. It builds a helper whose callbacks go to a PopupStateListener
 * pointing back at this controller, and toggleOverlay locks the screen orientation. The lock is
 * released by dismissAndNotify when the popup was showing, or by the state listener's callbacks.
 * The listener field is read when a callback fires, so it can be assigned after construction.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.Activity;

/**
 * オーバーレイウィンドウを扱う抽象クラスです。
 * 
 */
public abstract class PopupController {

	/**
	 * コールバックリスナー<br>
	 */
	public PopupCallback listener;

	/** 
	 * ポップアップの設定されたActivity<br>
	 */
	public Activity activity;

	/**
	 * オーバーレイウィンドウヘルパー<br>
	 */
	public com.b.a.l popupHelper;

	/**
	 * コンストラクタ<br>
	 * 
	 * @param activity
	 *            ポップアップの設定されたActivity
	 */
	public PopupController(Activity activity) {

		this.activity = activity;
		// The state listener keeps a reference to this controller and reads its activity and
		// listener fields at callback time, not at construction.
		popupHelper = new com.b.a.l(activity, new PopupStateListener(PopupController.this));
	}

	/**
	 * ポップアップHelperを破棄し、リスナー、アクティビティ などの参照をクリアします。<br>
	 */
	public final void release() {

		// Cleared before dismissing so that a popup still showing is hidden without onCancel
		// reaching the listener during release.
		listener = null;
		dismissAndNotify();
		activity = null;
		// After this every public method dereferences a null helper, so the controller must not be
		// used or released again.
		popupHelper = null;
	}

	/**
	 * オーバーレイを更新し、画面の向きを固定します。<br>
	 */
	public final void toggleOverlay() {

		if (popupHelper.c()) {
			popupHelper.b();
		}
		OrientationListener.lockOrientation(activity, true);
	}

	/**
	 * ポップアップを非表示にして、表示中だった場合はキャンセルを通知します。
	 */
	public final void dismissAndNotify() {

		// Captured before b() is called, so the orientation unlock and onCancel depend on the
		// state that existed before that call.
		boolean isShowing = popupHelper.c();

		popupHelper.b();

		if (isShowing) {
			OrientationListener.lockOrientation(activity, false);
			if (listener != null) {
				listener.onCancel();
			}
		}
	}
}
