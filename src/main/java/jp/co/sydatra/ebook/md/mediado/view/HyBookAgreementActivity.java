/*
 * Agreement screen whose contact action opens SendMailActivity. It passes the termsofuse extra on
 * as request_register, so the mail screen shows the register-request layout instead of the
 * reminder layout.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.content.Intent;

import jp.co.sydatra.base.ebook.view.preference.AgreementActivity;

/*********************************************
 *  アプリ用 AgreementActivity クラス
 ***********************************************/

public class HyBookAgreementActivity extends AgreementActivity {


	/**
	 * お問い合わせ（メールを送る）
	 */
	@Override
	public final void sendEmail() {
		final boolean flagRequest = getIntent().getBooleanExtra("termsofuse", false);
		Intent i = new Intent(this, SendMailActivity.class);
		i.putExtra("request_register", flagRequest);
		startActivity(i);
		
	}
	
}
