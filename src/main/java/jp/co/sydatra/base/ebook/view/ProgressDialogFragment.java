/*
 * DialogFragment that shows a non-cancelable spinner ProgressDialog with the title and message
 * stored by newInstance. The dialog is built on the first onCreateDialog call and reused on later
 * calls while the fragment lives. getDialog returns that same instance, and onDestroy clears the
 * reference.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * ProgressDialogFragment
 * プログレスダイアログのインスタンスを保持して管理<br>
 * ダイアログは生成パラメータのタイトルとメッセージの表示のみ行う<br>
 * @hide
 *
 */
public final class ProgressDialogFragment extends DialogFragment {

	/**ダイアログ(表示指定用)*/
	private ProgressDialog progressDialog;
	
	/**
	 * ダイアログ生成<br>
	 * @param title タイトル
	 * @param message メッセージ
	 * @return ダイアログフラグメント
	 */
	public static ProgressDialogFragment newInstance( String title, String message ) {
		// Title and message go into the argument bundle, which the framework keeps when it
		// recreates the fragment, and onCreateDialog reads them back from there.
		Bundle args = new Bundle();
		args.putString( "title", title );
		args.putString( "message", message );
		ProgressDialogFragment frag = new ProgressDialogFragment();
		frag.setArguments( args );
		return frag;
	}
	
	@Override
	public final Dialog getDialog() {
		// Returns the held ProgressDialog, so the result is null before onCreateDialog and after
		// onDestroy.
		return this.progressDialog;
	}

	/**
	 * ダイアログ生成時イベント<br>
	 * @param savedInstanceState 状態保持
	 */
	@Override
	public final Dialog onCreateDialog( Bundle savedInstanceState ) {
		
		ProgressDialog instanceDialog;
		/* ダイアログを既に保持していた場合 */
		if ( progressDialog != null ) {
			instanceDialog = this.progressDialog;
		}
		/* ダイアログ初回生成時 */
		else {
			/* ダイアログ設定 */
			this.progressDialog = new ProgressDialog( getActivity() );
			this.progressDialog.setTitle( getArguments().getString( "title" ) );
			this.progressDialog.setMessage( getArguments().getString( "message" ) );
			// The setCancelable(false) below is the fragment's setting, which stops the back key
			// and outside touches from dismissing the dialog.
			this.progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
			/* キャンセル不可 */
			setCancelable( false );
			/* ダイアログ設定 */
			instanceDialog = this.progressDialog;
		}
		
		return instanceDialog;
	}

	/**
	 * ダイアログフラグメントが破棄<br>
	 * 保持しているダイアログもクリア<br>
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		/* ダイアログクリア */
		this.progressDialog = null;
	}
	
}
