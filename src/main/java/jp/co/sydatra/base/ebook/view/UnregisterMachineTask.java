/*
 * Unregisters one device id in the background and reports the result through the
 * MachineSelectDialog callback. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground calls LoginService.unregistMachine with the first parameter and wraps the
 * boolean, message and status in a NetResult. onPostExecute hides the progress and calls onSuccess
 * or onFailure, or neither when no callback is set.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

/**
 * 端末登録解除非同期タスク<br>
 * 
 */
final class UnregisterMachineTask extends AsyncTask {

	/** 登録端末選択ダイアログ */
    final MachineSelectDialog dlg;
	/** プログレス */
    private ProgressDialog progressDialog;
    /** コンテキスト */
    private Context context;

	/**
	 * コンストラクタ<br>
	 * @param dlg
	 * @param context
	 */
	public UnregisterMachineTask( MachineSelectDialog dlg, Context context ) {
		this.dlg = dlg;
		/* コンテキストをタスク格納元で設定 */
		this.context = context;
	}

	/* サービスを用いて端末登録解除を行う */
	@Override
	protected final Object doInBackground( Object[] params ) {
		// The cast needs execute to be given a String array; UnregisterClickListener passes a
		// one-element array holding the machine id.
		String[] str = ( String[] )params;
		/* ログインサービス */
		LoginService loginSrv = new LoginService();
		/* 端末登録解除 */
        boolean bResult = loginSrv.unregistMachine( str[ 0 ], null );
        /* 結果 */
        NetResult response = new NetResult();
        // Only this boolean decides success in onPostExecute; message and status are carried but
        // not read there.
        response.setbResult( bResult );
        response.setMessage( loginSrv.getMessage() );
        response.setStatus( loginSrv.getStatusCode() );

        return response;
	}

	/**
	 * Runs on the UI thread after doInBackground, using the progress dialog created in
	 * onPreExecute.
	 */
	@Override
	protected final void onPostExecute( Object result ) {
		/* 応答取得 */
		NetResult response = ( NetResult )result;
		/* プログレスをOFF */
        progressDialog.dismiss();
		/* 処理成功 */
        if ( response.isbResult() ) {
        	if ( dlg.callback != null ) {
        		dlg.callback.onSuccess();
        	}
        }
        else {
        	/* 失敗 */
        	if ( dlg.callback != null ) {
        		dlg.callback.onFailure();
        	}
        }
	}

	@Override
	protected final void onPreExecute() {
		/* プログレス初期化 */
        progressDialog = new ProgressDialog( context );
        /* Circle style */
        progressDialog.setProgressStyle( 0 );
        /* Set the progress message */
        progressDialog.setMessage(
        		context.getString( StringIds.process_unregist_device ) );
        /* Cannot be cancelled */
        progressDialog.setCancelable( false );
        /* Show the progress */
        progressDialog.show();
	}

}
