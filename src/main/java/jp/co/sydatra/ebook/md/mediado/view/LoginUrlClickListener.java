/*
 * Opens NetConfig.loginUrl in whichever installed app handles it when the first button on
 * LoginActivity is pressed.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.sydatra.base.ebook.net.NetConfig;

final class LoginUrlClickListener implements View.OnClickListener {
    /** ボタンを持つ Activity へのアクセッサ */
    final LoginActivity activity;

    /** コンストラクタ */
    LoginUrlClickListener(final LoginActivity activity) {
        this.activity = activity;
    }
    
    /** ボタンクリック時 */
	@Override
	public final void onClick(View view) {

		// ログインに飛ぶ URL.
		final String loginUrl1 = NetConfig.loginUrl;
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(NetConfig.loginUrl));
		// With no app that can handle the URI, startActivity throws ActivityNotFoundException.
		activity.startActivity(intent);
	}
}
