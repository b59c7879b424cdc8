/*
 * Mail request screen opened from the agreement screen. The request_register extra picks the
 * register-request or the reminder layout, the saved login id fills in the address field, and the
 * send button gets a SendMailClickListener. requestMail checks the network, then shows a blocking
 * progress dialog and runs MailRequestRunnable on a new thread.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.ebook.md.mediado.R;

/*********************************************
 *  アプリ用 SendMailActivity クラス
 ***********************************************/
public class SendMailActivity extends Activity {

	/**
	 * 利用者のメールアドレス入力欄
	 */
	EditText mailAddress = null;

	/**
	 * 通信可能なら処理中ダイアログを表示して送信処理を別スレッドで実行する
	 * @param address メールアドレス
	 * @param requestRegister 登録依頼かどうか
	 */
	final void requestMail(String address, boolean requestRegister) {
		// Without a network only an error dialog appears, and nothing runs.
		if (!NetworkUtil.isNetworkAvailable()) {
			new AlertDialog.Builder(this).setTitle(R.string.error)
					.setMessage(getString(R.string.error_network)).setPositiveButton("OK", null).show();
		} else {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getResources().getText(R.string.processing));
			dialog.setIndeterminate(true);
			// Cannot be cancelled, so the user cannot dismiss it while the request runs.
			dialog.setCancelable(false);
			dialog.show();
			// Created on the calling thread, so it is bound to that thread's Looper. The runnable
			// receives it along with the dialog, the address and the request flag.
			Handler handler = new Handler();
			new Thread(new MailRequestRunnable(this, requestRegister, address, handler, dialog)).start();
		}
	}

	/**
	 * このアクティビティが作成された時に呼び出されるイベントハンドラ
	 * @see android.app.Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// Both layouts must contain the description, mail and send views used below.
		final boolean flagRequest = getIntent().getBooleanExtra("request_register", false);
	    if (flagRequest) {
	    	setContentView(R.layout.preference_register_request);
	    } else {
	    	setContentView(R.layout.preference_reminder);
	    }

        // ログイン情報の取得
    final HashMap loginInfo = PrefsStore.getLoginCredentials();
    final String id = (String)loginInfo.get("loginId");
    final TextView textViewDescription = (TextView) findViewById(R.id.textViewDescription);
	// With a single argument, setTextSize uses sp units.
	textViewDescription.setTextSize(16);

	   mailAddress = (EditText) findViewById(R.id.editTextMail);
	  	// An empty or missing login id leaves the field as the layout defines it.
	  	if(id != null && id.length() > 0) {
	  		// ログインIDをメールアドレス欄に初期入力する
		   mailAddress.setText(id);
	  	}
	  	
	   Button sendButton = (Button) findViewById(R.id.buttonSend);
	   sendButton.setOnClickListener(new SendMailClickListener(this, flagRequest));
			
	}
	
}
