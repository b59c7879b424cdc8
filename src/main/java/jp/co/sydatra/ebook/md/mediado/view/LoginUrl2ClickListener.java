/*
 * Opens NetConfig.loginUrl2 in whichever installed app handles it when the second button on
 * LoginActivity is pressed.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.sydatra.base.ebook.net.NetConfig;

final class LoginUrl2ClickListener implements View.OnClickListener {
    /** ボタンを持つ Activity へのアクセッサ */
    final LoginActivity activity;

    /** コンストラクタ */
    LoginUrl2ClickListener(final LoginActivity activity) {
        this.activity = activity;
    }
    
    /** ボタンクリック時 */
	@Override
	public final void onClick(View view) {

		// ログインに飛ぶ URL.
		final String loginUrl2 = NetConfig.loginUrl2;
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(NetConfig.loginUrl2));
		// With no app that can handle the URI, startActivity throws ActivityNotFoundException.
		activity.startActivity(intent);
	}
}
