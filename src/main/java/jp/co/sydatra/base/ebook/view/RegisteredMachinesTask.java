/*
 * Fetches the user's registered devices in the background and, if any come back, shows a
 * radio-list dialog for choosing one to unregister. onPreExecute shows a non-cancelable progress
 * dialog on context. doInBackground calls LoginService and packs the list, message and status into
 * a NetRegisteredMachineList. onPostExecute hides the progress and either builds the selection
 * dialog on dlg.context or reports onFailure. MachineRadioListener, UnregisterClickListener and
 * CancelClickListener all share the same MachineSelectDialog for the selected index, device list
 * and callback.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetRegisteredMachineList;

/**
 * Asynchronous task to look up devices (machines) registered to a user
 * <br>
 */
public final class RegisteredMachinesTask extends AsyncTask {
	
	/** 登録端末選択ダイアログ */
	final MachineSelectDialog dlg;
    /* Shows progress to the user */
    private ProgressDialog progressDialog;
    /* Context containing the task */
    private Context context;

	/**
	 * コンストラクタ<br>
	 * @param dlg
	 * @param context
	 */
	public RegisteredMachinesTask( MachineSelectDialog dlg, Context context ) {
		// The separate context is used only for the progress dialog; the selection dialog uses the
		// themed dlg.context.
		this.dlg = dlg;
        /* Set the context containing the task */
        this.context = context;
	}

	/* ログイン時に使うサービスを使用する */
	@Override
	protected final Object doInBackground( Object[] params ) {
		/* ログインサービス */
		LoginService loginSrv = new LoginService();
		/* 登録端末情報取得 */
        ArrayList arrMachine = loginSrv.getRegisteredMachines( null );
        /* 登録端末情報リスト作成 */
        NetRegisteredMachineList response = new NetRegisteredMachineList();
        // Message and status are read from the same LoginService instance after
        // getRegisteredMachines returns, and travel in the response with the list.
        response.setMachineArray( arrMachine );
        response.setMessage( loginSrv.getMessage() );
        response.setStatus( loginSrv.getStatusCode() );

        return response;
	}

	/**
	 * progressDialog was created in onPreExecute, which runs before doInBackground, so it exists
	 * here and is dismissed on every path. A null response, a null list or an empty list all lead
	 * to onFailure.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute( Object result ) {
		/* 応答取得 */
		NetRegisteredMachineList response = ( NetRegisteredMachineList )result;
        /* Hide the progress */
        progressDialog.dismiss();
		/* 処理結果がセットされていれば成功 */
        if ( response != null &&
                response.getMachineArray() != null &&
                response.getMachineArray().size() > 0 ) {

        	// Entries are appended to whatever dlg.machines already holds, and the radio button
        	// indices below follow the whole list.
        	dlg.machines.addAll( response.getMachineArray() );

            /* Show dialog to unregister a device */
        	/* 登録端末一覧ダイアログ表示 */
            AlertDialog.Builder d = new AlertDialog.Builder( dlg.context );
            /* ダイアログの内容をselect_unregist_deviceより作成させる */
            View v = LayoutInflater.from( dlg.context ).inflate( LayoutIds.select_unregist_device, null );
            
            /* 端末ID選択ラジオグループ */
            RadioGroup radiogroup = ( RadioGroup )v.findViewById( ViewIds.radio_group_select_device );
            /* リスナーを設定 */
            radiogroup.setOnCheckedChangeListener( new MachineRadioListener( dlg ) );
            /* 端末ID選択ラジオボタン */
            for ( int i = 0 ; i < dlg.machines.size() ; i ++ ) {
            	 RadioButton radiobutton = new RadioButton( dlg.context );
                 radiobutton.setText( ((RegisteredMachine)dlg.machines.get( i ) ).getMachineName() );
                 // Each button's id is its list index, so MachineRadioListener can store it
                 // directly and UnregisterClickListener can use it to index dlg.machines; for
                 // example, the third device gets id 2.
                 radiobutton.setId( i );
                 radiogroup.addView( radiobutton );
            }
            // Checking id 0 fires MachineRadioListener, so selectedIndex starts at the first
            // device.
            radiogroup.check( 0 );
           
            /* ダイアログView */
            d.setView( v );
            /* 解除ボタン */
            d.setPositiveButton(
                    dlg.context.getString( StringIds.unregister ),
                    new UnregisterClickListener( dlg ) );
            /* キャンセルボタン */
            d.setNegativeButton(
            		dlg.context.getString( StringIds.cancel ),
                    new CancelClickListener( dlg ) );
            /* 表示 */
            d.create().show();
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
        progressDialog.setMessage( context.getString( StringIds.process_get_registered_machines_info ) );
        /* Cannot be cancelled */
        progressDialog.setCancelable( false );
        /* Show the progress */
        progressDialog.show();
	}

}
